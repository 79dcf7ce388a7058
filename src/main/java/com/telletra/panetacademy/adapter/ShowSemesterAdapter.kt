package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.courses_model.Semester

/**
 * Shows each semester's name; a tap hands the semester to the listener.
 */
class ShowSemesterAdapter(
    private val listener: OnSelectSemester,
    private val activity: Activity,
    private val list: List<Semester>
) : RecyclerView.Adapter<ShowSemesterAdapter.ViewHolder>() {

    interface OnSelectSemester {
        fun onSelectSemester(semester: Semester)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_semester, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val semester = list[position]
        holder.tvName.text = semester.name
        holder.itemView.setOnClickListener { listener.onSelectSemester(semester) }
    }

    override fun getItemCount(): Int = list.size
}
