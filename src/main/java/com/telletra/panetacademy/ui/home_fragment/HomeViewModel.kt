/*
 * Holds no logic of its own and only passes the injected ApiRepository on to BaseViewModel.
 */
package com.telletra.panetacademy.ui.home_fragment

import com.telletra.panetacademy.base.BaseViewModel
import com.telletra.panetacademy.network.ApiRepository

class HomeViewModel(apiRepository: ApiRepository) : BaseViewModel(apiRepository)
