package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.lectures_model.Lecture

/**
 * Shows each lecture's thumbnail, name and duration, with the same doctor and topic names on
 * every row; a tap hands the lecture to the listener.
 */
class ShowListLecturesAdapter(
    listener: OnSelectLecture,
    activity: Activity,
    list: List<Lecture>,
    glide: RequestManager,
    private val doctorName: String,
    private val topicName: String
) : ItemAdapter<Lecture>(activity, list, glide, { it.name }, { it.thumbnail_size295 },
    { listener.onSelectLecture(it) }, R.layout.item_lecture) {

    interface OnSelectLecture {
        fun onSelectLecture(lecture: Lecture)
    }

    override fun bind(view: View, item: Lecture) {
        view.findViewById<TextView>(R.id.tvDuration).text = item.duration
        view.findViewById<TextView>(R.id.tvDoctor).text = doctorName
        view.findViewById<TextView>(R.id.tvTopic).text = topicName
    }
}
