/*
 * Pairs a numeric id with a name for one gender option.
 */
package com.telletra.panetacademy.data.model.register_detials

data class Gender(
    val id: Int,
    val name: String
)
