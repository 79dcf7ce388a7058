/*
 * Builds the Retrofit client and ApiService once, when these top-level values load, and exposes
 * that instance through Koin.
 */
package com.telletra.panetacademy.di

import com.telletra.panetacademy.network.ApiService
import org.koin.dsl.module

val retrofit = createNetworkClient()
val apiService: ApiService =
    retrofit.create(com.telletra.panetacademy.network.ApiService::class.java)

val networkModule = module {
    single { apiService }
}
