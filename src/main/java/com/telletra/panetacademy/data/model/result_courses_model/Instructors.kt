/*
 * Describes one instructor, combining its own id, name and image with Major and University objects
 * from the courses model.
 */
package com.telletra.panetacademy.data.model.result_courses_model

import com.telletra.panetacademy.data.model.courses_model.Major
import com.telletra.panetacademy.data.model.courses_model.University

data class Instructors(
    val id: Int,
    val image: String,
    val major: Major,
    val name: String,
    val university: University
)
