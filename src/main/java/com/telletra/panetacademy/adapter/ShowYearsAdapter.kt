package com.telletra.panetacademy.adapter

import android.app.Activity
import com.telletra.panetacademy.data.model.courses_model.Year

/**
 * Shows each year's name; a tap hands the year to the listener.
 */
class ShowYearsAdapter(listener: OnSelectYears, activity: Activity, list: List<Year>) :
    ItemAdapter<Year>(activity, list, null, { it.name }, { null }, { listener.onSelectYears(it) }) {

    interface OnSelectYears {
        fun onSelectYears(year: Year)
    }
}
