/*
 * Immutable id and name pair, shaped like Semester but a separate type.
 */
package com.telletra.panetacademy.data.model.courses_model

data class Year(
    val id: Int,
    val name: String
)
