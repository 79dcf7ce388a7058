package com.dnet.eom.base

/**
 * The API's envelope: the server's messages and, on success, the payload.
 */
data class BaseResponse<T>(
    val message: List<String>? = null,
    val data: T? = null
)
