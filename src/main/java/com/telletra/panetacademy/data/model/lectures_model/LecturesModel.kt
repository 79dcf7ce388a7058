/*
 * Groups a named list of Lecture entries with image, count and total duration; lectures_count is
 * stored separately, not computed from the list.
 */
package com.telletra.panetacademy.data.model.lectures_model

import com.telletra.panetacademy.data.model.result_courses_model.Topic

data class LecturesModel(
    val description: String,
    val id: Int,
    val image: String,
    val lectures: List<Lecture>,
    val lectures_count: Int,
    val name: String,
    val topic: Topic? = null,
    val total_lectures_duration: String
)
