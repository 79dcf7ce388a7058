/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is stored in Hawk
 * under "FCM_TOKEN". A message that carries a notification payload is shown as a local
 * notification whose intent opens MainActivity.
 */
package com.telletra.panetacademy.fcm

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.utils.NotificationHelperUtils
import com.orhanobut.hawk.Hawk

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Hawk.put("FCM_TOKEN", s)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notificationHelperUtils = NotificationHelperUtils(this)
        // Data-only messages have no notification block and produce nothing; title and body are
        // passed on unchanged, nullable or not.
        if (remoteMessage.notification != null) {
            notificationHelperUtils.buildNotificationWithIntent(
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body,
                Intent(
                    applicationContext,
                    MainActivity::class.java
                )
            )
        }
    }
}
