package com.telletra.panetacademy.adapter

import android.app.Activity
import com.telletra.panetacademy.data.model.courses_model.Semester

/**
 * Shows each semester's name; a tap hands the semester to the listener.
 */
class ShowSemesterAdapter(
    listener: OnSelectSemester,
    activity: Activity,
    list: List<Semester>
) : ItemAdapter<Semester>(
    activity, list, null, { it.name }, { null }, { listener.onSelectSemester(it) }
) {

    interface OnSelectSemester {
        fun onSelectSemester(semester: Semester)
    }
}
