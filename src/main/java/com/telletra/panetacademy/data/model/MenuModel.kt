/*
 * A menu entry: an id and the title its row shows.
 */
package com.telletra.panetacademy.data.model

data class MenuModel(
    val id: Int,
    val title: String
)
