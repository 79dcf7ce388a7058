package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.lectures_model.Lecture

/**
 * Shows each lecture's thumbnail, name and duration, with the same doctor and topic names on
 * every row; a tap hands the lecture to the listener.
 */
class ShowListLecturesAdapter(
    private val listener: OnSelectLecture,
    private val activity: Activity,
    private val list: List<Lecture>,
    private val glide: RequestManager,
    private val doctorName: String,
    private val topicName: String
) : RecyclerView.Adapter<ShowListLecturesAdapter.ViewHolder>() {

    interface OnSelectLecture {
        fun onSelectLecture(lecture: Lecture)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
        val tvDoctor: TextView = itemView.findViewById(R.id.tvDoctor)
        val tvTopic: TextView = itemView.findViewById(R.id.tvTopic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_lecture, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lecture = list[position]
        holder.tvName.text = lecture.name
        holder.tvDuration.text = lecture.duration
        holder.tvDoctor.text = doctorName
        holder.tvTopic.text = topicName
        glide.load(lecture.thumbnail_size295).into(holder.ivItem)
        holder.itemView.setOnClickListener { listener.onSelectLecture(lecture) }
    }

    override fun getItemCount(): Int = list.size
}
