/*
 * Holds one lecture's details; uri is optional and defaults to null when omitted.
 */
package com.telletra.panetacademy.data.model.lectures_model

data class Lecture(
    val description: String,
    val duration: String,
    val id: Int,
    val name: String,
    val thumbnail_size295: String,
    val thumbnail_size640: String,
    val uri: String? = null
)
