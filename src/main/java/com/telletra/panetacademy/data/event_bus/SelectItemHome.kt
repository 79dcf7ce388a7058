package com.telletra.panetacademy.data.event_bus

/**
 * Posted on the EventBus to bring the main screen back to its home tab.
 */
class SelectItemHome
