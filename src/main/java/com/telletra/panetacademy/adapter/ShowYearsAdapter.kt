package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.courses_model.Year

/**
 * Shows each year's name; a tap hands the year to the listener.
 */
class ShowYearsAdapter(
    private val listener: OnSelectYears,
    private val activity: Activity,
    private val list: List<Year>
) : RecyclerView.Adapter<ShowYearsAdapter.ViewHolder>() {

    interface OnSelectYears {
        fun onSelectYears(year: Year)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_year, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val year = list[position]
        holder.tvName.text = year.name
        holder.itemView.setOnClickListener { listener.onSelectYears(year) }
    }

    override fun getItemCount(): Int = list.size
}
