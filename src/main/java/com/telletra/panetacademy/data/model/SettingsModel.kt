package com.telletra.panetacademy.data.model

/**
 * The academy's contact details shown on the contact screen.
 */
data class SettingsModel(
    val email: String,
    val phone_number: String
)
