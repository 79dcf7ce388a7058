package com.telletra.panetacademy.base

/**
 * The states of one request, reported by ApiRepository in this order: onLoading, then one of the
 * others.
 */
abstract class BaseDataRequestCallback {
    abstract fun onLoading()
    abstract fun onSuccess()
    abstract fun onError(code: Int, message: String?)
    abstract fun onNoInternet()
}
