/*
 * Argument-free callback that ContactUsFragment requires its host Activity to implement.
 */
package com.telletra.panetacademy.listeners

interface OnFragmentInteractionListener {
    fun onFragmentInteraction()
}
