/*
 * Prepares app-wide services when the process starts. Hawk storage is built first, then Koin
 * starts with the network, repository and view-model modules, bound to this application's context.
 */
package com.telletra.panetacademy

import android.app.Application
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.di.networkModule
import com.telletra.panetacademy.di.repositoryModule
import com.telletra.panetacademy.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class PanetAcademyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        startKoin {
            androidContext(this@PanetAcademyApplication)
            modules(networkModule, repositoryModule, viewModelModule)
        }
    }
}
