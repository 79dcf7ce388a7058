package com.telletra.panetacademy.adapter

import android.app.Activity
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.data.model.result_courses_model.Instructors

/**
 * Shows each instructor's name and image; a tap hands the instructor to the listener.
 */
class ShowInstructorsAdapter(
    listener: OnSelectInstructor,
    activity: Activity,
    list: List<Instructors>,
    glide: RequestManager
) : ItemAdapter<Instructors>(
    activity, list, glide, { it.name }, { it.image }, { listener.onSelectInstructor(it) }
) {

    interface OnSelectInstructor {
        fun onSelectInstructor(instructor: Instructors)
    }
}
