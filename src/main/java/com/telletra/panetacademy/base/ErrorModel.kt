package com.telletra.panetacademy.base

/**
 * The body of an error reply; the first message is shown to the user.
 */
data class ErrorModel(var message: List<String>? = null)
