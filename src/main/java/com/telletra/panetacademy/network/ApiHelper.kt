package com.telletra.panetacademy.network

import com.dnet.eom.base.BaseResponse

/**
 * Pass-through that uses the suspend about-us endpoint, not the Observable one.
 */
class ApiHelper(private val apiService: ApiService) {

    suspend fun getAboutUs(): BaseResponse<String> = apiService.getAboutUsTest()
}
