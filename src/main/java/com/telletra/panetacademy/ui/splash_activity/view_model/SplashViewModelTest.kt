/*
 * Exposes the repository's about-us call as LiveData. The block runs on the IO dispatcher once an
 * observer is active, and emits a loading Resource first, then a success Resource with the
 * response or an error Resource.
 */
package com.telletra.panetacademy.ui.splash_activity.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dnet.eom.base.BaseResponse
import com.telletra.panetacademy.data.Resource
import com.telletra.panetacademy.network.MainRepository
import kotlinx.coroutines.Dispatchers

class SplashViewModelTest  constructor(apiRepository: MainRepository): ViewModel() {

     val repository: MainRepository = apiRepository

     fun getAboutUs(): LiveData<Resource<BaseResponse<String>>> = liveData(Dispatchers.IO) {
          emit(Resource.loading(data = null))
          try {
               emit(Resource.success(data = repository.getAboutUs()))
          } catch (exception: Exception) {
               // A null exception message falls back to a fixed text, so the error Resource always
               // carries a message.
               emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
          }
     }
}
