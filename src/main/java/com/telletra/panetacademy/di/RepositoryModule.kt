/*
 * Registers ApiRepository, ApiHelper and MainRepository as Koin singletons, each with one
 * dependency resolved by get(); ApiRepository also receives the Android context.
 */
package com.telletra.panetacademy.di

import com.telletra.panetacademy.network.ApiHelper
import com.telletra.panetacademy.network.ApiRepository
import com.telletra.panetacademy.network.MainRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val repositoryModule = module {
    single { ApiRepository(androidContext(), get()) }
    single { ApiHelper(get()) }
    single { MainRepository(get()) }

}
