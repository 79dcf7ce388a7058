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
import com.telletra.panetacademy.data.model.courses_model.University

/**
 * Shows each university's logo and name; a tap hands the university to the listener.
 */
class ShowUniversityAdapter(
    private val listener: OnSelectUniversity,
    private val activity: Activity,
    private val list: List<University>,
    private val glide: RequestManager
) : RecyclerView.Adapter<ShowUniversityAdapter.ViewHolder>() {

    interface OnSelectUniversity {
        fun onSelectUniversity(university: University)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_university, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val university = list[position]
        holder.tvName.text = university.name
        glide.load(university.logo).into(holder.ivItem)
        holder.itemView.setOnClickListener { listener.onSelectUniversity(university) }
    }

    override fun getItemCount(): Int = list.size
}
