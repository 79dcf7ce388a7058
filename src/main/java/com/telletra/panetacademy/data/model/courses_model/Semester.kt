/*
 * Immutable id and name pair with value-based equality from the data class.
 */
package com.telletra.panetacademy.data.model.courses_model

data class Semester(
    val id: Int,
    val name: String
)
