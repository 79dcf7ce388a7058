/*
 * Posts app notifications on one channel and reports whether the app is in the foreground. On
 * Android O and later the init block creates that channel at construction, and both builders post
 * to its id. getManager fetches the NotificationManager on first use and caches it for the posting
 * methods. Each notification takes its id from the current time. A separate method plays the
 * default notification sound alone.
 */
package com.telletra.panetacademy.utils

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.telletra.panetacademy.R
import java.util.Objects

class NotificationHelperUtils(base: Context?): ContextWrapper(base) {
    var notificationManager: NotificationManager? = null
    val channelId: String = "panetacademyid"
    val channelName: String = "panetacademy"

    /**
     * Property initializers and init blocks run in declaration order, so channelId and channelName
     * are already set when createChannel reads them.
     */
    init {
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
           createChannel()
    }
    @TargetApi(
        Build.VERSION_CODES.O
    )
    /**
     * From Android O the channel's settings, not the builder calls, decide the sound, vibration,
     * lights and importance of its notifications. Creating an existing channel again is allowed
     * but does not change its importance, lights or vibration.
     */
    fun createChannel() {
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lightColor = Color.BLUE
        // The pattern alternates wait and vibrate times in milliseconds, starting with a wait: 500
        // off, 500 on, and so on.
        notificationChannel.vibrationPattern = longArrayOf(500, 500, 500, 500, 500)
        getManager()!!.createNotificationChannel(notificationChannel)
    }


    /**
     * Looks up the system service on the first call and returns the cached instance after that.
     */
    fun getManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager
    }

    fun buildNotification(title: String?, message: String?) {
        // An empty Intent with request code 0 means every notification from this method shares the
        // same PendingIntent.
        val intent = Intent()
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, immutableFlag())
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, channelId)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setTicker(title)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(sound)
            .setWhen(System.currentTimeMillis())
            .setVibrate(longArrayOf(500, 500, 500, 500, 500))
            .setLights(Color.BLUE, 3000, 3000)

        // The millisecond clock is cut to its low 32 bits, so the id can be negative. Two
        // notifications posted in the same millisecond share an id, and the later one replaces the
        // earlier.
        val id = System.currentTimeMillis().toInt() /* ID of notification  */
        getManager()!!.notify(id, builder.build())
    }

    fun buildNotificationWithIntent(
        title: String?,
        message: String?,
        intent: Intent?
    ) {
        val defaultSound = RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_NOTIFICATION
        )
        // PendingIntents are matched by request code and intent filter, ignoring extras. The
        // notification's id is the request code, so FLAG_UPDATE_CURRENT leaves the extras of
        // earlier notifications as they were.
        val id = System.currentTimeMillis().toInt() /* ID of notification */
        val contentIntent =
            PendingIntent.getActivity(
                this,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag()
            )
        // Unlike buildNotification, this uses the round launcher icon, green lights and
        // DEFAULT_ALL; before O, DEFAULT_ALL puts the system defaults in place of the sound,
        // vibration and lights set here.
        val builder = NotificationCompat.Builder(this, channelId)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher_round
                )
            )
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setTicker(title)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setWhen(System.currentTimeMillis())
            .setVibrate(longArrayOf(500, 500, 500, 500, 500))
            .setLights(Color.GREEN, 3000, 3000)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
        getManager()!!.notify(id, builder.build())
    }

    /**
     * FLAG_IMMUTABLE exists from API 23; below that the method returns 0, so an OR with
     * FLAG_UPDATE_CURRENT leaves that flag as it is.
     */
    private fun immutableFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    /**
     * Returns false as soon as a process with foreground importance lists this app's package.
     * Otherwise it returns true, including when no process is in the foreground.
     */
    fun isAppIsInBackground(mContext: Context): Boolean {
        val taskList = (Objects.requireNonNull(mContext.getSystemService(Context.ACTIVITY_SERVICE)) as ActivityManager).runningAppProcesses
        for (processInfo in taskList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == mContext.packageName) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Plays the default notification sound once, without posting a notification; any failure is
     * printed and swallowed.
     */
    fun playNotificationSound() {
        try {
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(
                this, alarmSound
            )
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
