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
import com.telletra.panetacademy.data.model.result_courses_model.Course

/**
 * Shows each course's image and name; a tap hands the course to the listener. isHome tells
 * whether the list is on the home screen; the rows look the same on both screens.
 */
class ShowCoursesAdapter(
    private val listener: OnSelectCourse,
    private val activity: Activity,
    private val list: List<Course>,
    private val glide: RequestManager,
    private val isHome: Boolean
) : RecyclerView.Adapter<ShowCoursesAdapter.ViewHolder>() {

    interface OnSelectCourse {
        fun onSelectCourse(course: Course)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_course, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = list[position]
        holder.tvName.text = course.name
        glide.load(course.image).into(holder.ivItem)
        holder.itemView.setOnClickListener { listener.onSelectCourse(course) }
    }

    override fun getItemCount(): Int = list.size
}
