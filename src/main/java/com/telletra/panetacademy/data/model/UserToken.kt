/*
 * The token type and access token the server returns for a session.
 */
package com.telletra.panetacademy.data.model

data class UserToken(
    val token_type: String,
    val access_token: String
)
