package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.result_courses_model.Topic

/**
 * Shows each topic's name; a tap hands the topic to the listener.
 */
class ShowTopicAdapter(
    private val listener: OnSelectTopic,
    private val activity: Activity,
    private val list: List<Topic>
) : RecyclerView.Adapter<ShowTopicAdapter.ViewHolder>() {

    interface OnSelectTopic {
        fun onSelectTopic(topic: Topic)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = list[position]
        holder.tvName.text = topic.name
        holder.itemView.setOnClickListener { listener.onSelectTopic(topic) }
    }

    override fun getItemCount(): Int = list.size
}
