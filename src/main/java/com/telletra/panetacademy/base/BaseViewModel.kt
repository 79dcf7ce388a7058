package com.telletra.panetacademy.base

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.network.ApiRepository
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.utils.Constants.SharedPrefKeys

/**
 * Progress and messages of a screen's requests, which the screen observes.
 */
open class BaseViewModel(apiRepository: ApiRepository) : ViewModel() {
    val progressLiveData = MutableLiveData<Boolean>()
    val messageLiveData = MutableLiveData<String>()

    fun showProgressDialog(show: Boolean) {
        progressLiveData.value = show
    }

    fun showSnackBar(message: String) {
        messageLiveData.value = message
    }

    /**
     * Clears the stored session and returns to the login screen with a new task.
     */
    fun logOut(activity: Activity) {
        Hawk.delete(SharedPrefKeys.USER_TOKEN)
        Hawk.delete(SharedPrefKeys.ISLOGGED)
        Hawk.delete(SharedPrefKeys.USERLOGINRESULT)
        Hawk.delete(SharedPrefKeys.USER_COURSES)
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finishAffinity()
    }
}
