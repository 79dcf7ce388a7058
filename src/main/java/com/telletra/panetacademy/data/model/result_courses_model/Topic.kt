/*
 * Pairs a topic id with its name; used by Course and ResultCoursesModel.
 */
package com.telletra.panetacademy.data.model.result_courses_model

data class Topic(
    val id: Int,
    val name: String
)
