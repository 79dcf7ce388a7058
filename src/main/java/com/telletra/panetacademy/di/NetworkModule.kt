/*
 * Assembles the app's Retrofit instance. createNetworkClient reads the base URL from the
 * api.base.url system property, falling back to a fixed default. It builds an OkHttp client with
 * logging, 30-second timeouts and a header interceptor, then pairs that client with lenient Gson
 * and an RxJava call adapter. The interceptor adds JSON content headers to every request, plus an
 * Authorization header when enabled and a token is stored in Hawk.
 */
package com.telletra.panetacademy.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.hawk.Hawk
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

// Logging network requests
val loggingLevel = HttpLoggingInterceptor.Level.NONE

fun createLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level = loggingLevel
    return interceptor
}

// Providing Gson library
fun createGson(): Gson = GsonBuilder().setLenient().create()

// Providing the OkHttp library plus the Interceptors
fun createOkHttpClient(addAuthHeader: Boolean = true): okhttp3.OkHttpClient {
    // Logging is added before the headers interceptor, so at a level above NONE the logged request
    // would not yet carry the added headers.
    val builder = okhttp3.OkHttpClient.Builder()
        .addInterceptor(createLoggingInterceptor())

    configureTimeouts(builder)
    builder.addInterceptor(headersInterceptor(addAuthHeader))
    return builder.build()
}

fun createNetworkClient(): Retrofit {
    return createRetrofit(
        System.getProperty("api.base.url", "https://dashboard.service.example/api/"),
        createOkHttpClient(),
        createGson()
    )
}

fun createRetrofit(baseUrl: String, httpClient: OkHttpClient, gson: Gson): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

fun configureTimeouts(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    builder.connectTimeout(30, TimeUnit.SECONDS)
    builder.readTimeout(30, TimeUnit.SECONDS)
    builder.writeTimeout(30, TimeUnit.SECONDS)
    return builder
}


fun headersInterceptor(addAuthHeader: Boolean = true) = object : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val request = original.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json,*/*")
        // The token is read from Hawk on each request, so a token saved or cleared after the
        // client is built applies to the next call; it is sent exactly as stored, with no prefix.
        if (addAuthHeader && Hawk.get<String>("USER_TOKEN", null) != null)
            request.addHeader("Authorization", Hawk.get<String>("USER_TOKEN"))

        return chain.proceed(request.build())
    }
}
