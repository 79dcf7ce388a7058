package com.telletra.panetacademy.data.model

import com.telletra.panetacademy.data.model.result_courses_model.Course

/**
 * The signed-in user; academic_id is the id of the user's year.
 */
data class User(
    val first_name: String,
    val last_name: String,
    val username: String,
    val email: String,
    val phone_number: String,
    val date_of_birth: String,
    val gender: Int,
    val university_id: Int,
    val major_id: Int,
    val academic_id: Int,
    val courses: List<Course>
)
