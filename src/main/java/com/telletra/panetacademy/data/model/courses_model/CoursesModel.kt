/*
 * Immutable container grouping the semester, university and year lists in one value.
 */
package com.telletra.panetacademy.data.model.courses_model

data class CoursesModel(
    val semesters: List<Semester>,
    val universities: List<University>,
    val years: List<Year>
)
