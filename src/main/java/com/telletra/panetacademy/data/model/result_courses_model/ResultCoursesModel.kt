/*
 * Bundles course, instructor and topic lists into one result object.
 */
package com.telletra.panetacademy.data.model.result_courses_model

data class ResultCoursesModel(
    val courses: List<Course>,
    val instructors: List<Instructors>,
    val topics: List<Topic>
)
