/*
 * Bundles the gender, university and year option lists; University and Year types come from the
 * courses model package.
 */
package com.telletra.panetacademy.data.model.register_detials

import com.telletra.panetacademy.data.model.courses_model.University
import com.telletra.panetacademy.data.model.courses_model.Year

data class RegisterDetailsModel(
    val gender: List<Gender>,
    val universities: List<University>,
    val years: List<Year>
)
