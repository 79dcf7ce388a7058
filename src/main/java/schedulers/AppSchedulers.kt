/*
 * Gives the app one place to get RxJava's Android main-thread scheduler.
 */
package schedulers

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

object AppSchedulers {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
