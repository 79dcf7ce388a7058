package com.telletra.panetacademy.adapter

import android.app.Activity
import com.telletra.panetacademy.data.model.MenuModel

/**
 * Shows each menu entry's title; a tap hands the menu entry to the listener.
 */
class ShowMenuItemsAdapter(
    listener: OnMenuItem,
    activity: Activity,
    list: List<MenuModel>
) : ItemAdapter<MenuModel>(
    activity, list, null, { it.title }, { null }, { listener.onMenuItemClick(it) }
) {

    interface OnMenuItem {
        fun onMenuItemClick(menuModel: MenuModel)
    }
}
