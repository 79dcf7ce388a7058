package com.telletra.panetacademy.adapter

import android.app.Activity
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.data.model.courses_model.Major

/**
 * Shows each major's name and image; a tap hands the major to the listener.
 */
class ShowMajorAdapter(
    listener: OnSelectMajor,
    activity: Activity,
    list: List<Major>,
    glide: RequestManager
) : ItemAdapter<Major>(
    activity, list, glide, { it.name }, { it.logo }, { listener.onSelectMajor(it) }
) {

    interface OnSelectMajor {
        fun onSelectMajor(major: Major)
    }
}
