/*
 * Immutable university record that nests its Major list directly inside itself.
 */
package com.telletra.panetacademy.data.model.courses_model

data class University(
    val id: Int,
    val logo: String,
    val majors: List<Major>,
    val name: String
)
