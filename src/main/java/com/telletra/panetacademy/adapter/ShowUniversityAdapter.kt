package com.telletra.panetacademy.adapter

import android.app.Activity
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.data.model.courses_model.University

/**
 * Shows each university's name and image; a tap hands the university to the listener.
 */
class ShowUniversityAdapter(
    listener: OnSelectUniversity,
    activity: Activity,
    list: List<University>,
    glide: RequestManager
) : ItemAdapter<University>(
    activity, list, glide, { it.name }, { it.logo }, { listener.onSelectUniversity(it) }
) {

    interface OnSelectUniversity {
        fun onSelectUniversity(university: University)
    }
}
