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
import com.telletra.panetacademy.data.model.courses_model.Major

/**
 * Shows each major's logo and name; a tap hands the major to the listener.
 */
class ShowMajorAdapter(
    private val listener: OnSelectMajor,
    private val activity: Activity,
    private val list: List<Major>,
    private val glide: RequestManager
) : RecyclerView.Adapter<ShowMajorAdapter.ViewHolder>() {

    interface OnSelectMajor {
        fun onSelectMajor(major: Major)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_major, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val major = list[position]
        holder.tvName.text = major.name
        glide.load(major.logo).into(holder.ivItem)
        holder.itemView.setOnClickListener { listener.onSelectMajor(major) }
    }

    override fun getItemCount(): Int = list.size
}
