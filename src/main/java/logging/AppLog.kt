package logging

import android.util.Log

/**
 * The app's log of API calls.
 */
class AppLog private constructor() {
    fun log(message: String) {
        Log.d("AppLog", message)
    }

    companion object {
        private val instance = AppLog()

        fun get(): AppLog = instance
    }
}
