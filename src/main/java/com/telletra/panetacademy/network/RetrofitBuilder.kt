/*
 * Builds a Retrofit with a fixed base URL and Gson JSON conversion. apiService is created once,
 * when the object is first accessed.
 */
package com.telletra.panetacademy.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
    val apiService: ApiService = getRetrofit().create(ApiService::class.java)

    /**
     * Each call builds a new Retrofit instance; apiService keeps only the first one.
     */
    fun getRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl("https://dashboard.coursehub.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
