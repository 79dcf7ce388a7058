package com.telletra.panetacademy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.data.model.MenuModel

/**
 * Shows each menu entry's title; a tap hands the entry to the listener.
 */
class ShowMenuItemsAdapter(
    private val listener: OnMenuItem,
    private val activity: Activity,
    private val list: List<MenuModel>
) : RecyclerView.Adapter<ShowMenuItemsAdapter.ViewHolder>() {

    interface OnMenuItem {
        fun onMenuItemClick(menuModel: MenuModel)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menuModel = list[position]
        holder.tvName.text = menuModel.title
        holder.itemView.setOnClickListener { listener.onMenuItemClick(menuModel) }
    }

    override fun getItemCount(): Int = list.size
}
