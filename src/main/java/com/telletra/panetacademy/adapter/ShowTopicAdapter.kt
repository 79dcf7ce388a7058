package com.telletra.panetacademy.adapter

import android.app.Activity
import com.telletra.panetacademy.data.model.result_courses_model.Topic

/**
 * Shows each topic's name; a tap hands the topic to the listener.
 */
class ShowTopicAdapter(
    listener: OnSelectTopic,
    activity: Activity,
    list: List<Topic>
) : ItemAdapter<Topic>(
    activity, list, null, { it.name }, { null }, { listener.onSelectTopic(it) }
) {

    interface OnSelectTopic {
        fun onSelectTopic(topic: Topic)
    }
}
