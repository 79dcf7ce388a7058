package com.telletra.panetacademy.adapter

import android.app.Activity
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.data.model.result_courses_model.Course

/**
 * Shows each course's name and image; a tap hands the course to the listener.
 */
class ShowListCoursesAdapter(
    listener: OnSelectCourse,
    activity: Activity,
    list: List<Course>,
    glide: RequestManager
) : ItemAdapter<Course>(
    activity, list, glide, { it.name }, { it.image }, { listener.onSelectCourse(it) }
) {

    interface OnSelectCourse {
        fun onSelectCourse(course: Course)
    }
}
