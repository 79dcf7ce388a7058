/*
 * Suspend pass-through to ApiHelper's about-us call, adding no caching or mapping.
 */
package com.telletra.panetacademy.network

import com.dnet.eom.base.BaseResponse

class MainRepository(private val apiHelper: ApiHelper){

    suspend fun getAboutUs(): BaseResponse<String> = apiHelper.getAboutUs()
}
