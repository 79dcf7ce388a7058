/*
 * Holds one course record; instructor and topic are nullable and default to null.
 */
package com.telletra.panetacademy.data.model.result_courses_model

data class Course(
    val description: String,
    val id: Int,
    val image: String,
    val instructor: Instructors? = null,
    val name: String,
    val topic: Topic? = null,
    val lectures_count: Int
)
