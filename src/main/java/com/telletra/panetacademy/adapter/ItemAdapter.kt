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

/**
 * The rows the app's lists share: each item's name, and its image where a RequestManager is
 * handed in; a tap hands the item to onSelect.
 */
open class ItemAdapter<T>(
    private val activity: Activity,
    private val list: List<T>,
    private val glide: RequestManager?,
    private val name: (T) -> String,
    private val image: (T) -> String?,
    private val onSelect: (T) -> Unit,
    private val layout: Int = if (glide == null) R.layout.item_name_row else R.layout.item_image_row
) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvName).text = name(item)
        glide?.load(image(item))?.into(holder.itemView.findViewById<ImageView>(R.id.ivItem))
        holder.itemView.setOnClickListener { onSelect(item) }
        bind(holder.itemView, item)
    }

    /** Fills a row's other views, for a layout that has more than the name and image. */
    open fun bind(view: View, item: T) {}

    override fun getItemCount(): Int = list.size
}
