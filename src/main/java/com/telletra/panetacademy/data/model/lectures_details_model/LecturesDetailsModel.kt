/*
 * Immutable detail record for one lecture, nesting its related lectures as Lecture items.
 */
package com.telletra.panetacademy.data.model.lectures_details_model

import com.telletra.panetacademy.data.model.lectures_model.Lecture

/**
 * Every property is declared non-null, and duration and both thumbnail sizes are kept as plain
 * Strings rather than numeric types.
 */
data class LecturesDetailsModel(
    val description: String,
    val duration: String,
    val id: Int,
    val instructor: String,
    val uri: String,
    val name: String,
    val related_lectures: List<Lecture>,
    val thumbnail: String,
    val thumbnail_size295: String,
    val thumbnail_size640: String,
    val topic: String
)
