/*
 * Immutable major record holding an integer university_id beside its own id.
 */
package com.telletra.panetacademy.data.model.courses_model

data class Major(
    val id: Int,
    val name: String,
    val logo: String,
    val university_id: Int
)
