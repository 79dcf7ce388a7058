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
import com.telletra.panetacademy.data.model.result_courses_model.Instructors

/**
 * Shows each instructor's image and name; a tap hands the instructor to the listener.
 */
class ShowInstructorsAdapter(
    private val listener: OnSelectInstructor,
    private val activity: Activity,
    private val list: List<Instructors>,
    private val glide: RequestManager
) : RecyclerView.Adapter<ShowInstructorsAdapter.ViewHolder>() {

    interface OnSelectInstructor {
        fun onSelectInstructor(instructor: Instructors)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_instructor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val instructor = list[position]
        holder.tvName.text = instructor.name
        glide.load(instructor.image).into(holder.ivItem)
        holder.itemView.setOnClickListener { listener.onSelectInstructor(instructor) }
    }

    override fun getItemCount(): Int = list.size
}
