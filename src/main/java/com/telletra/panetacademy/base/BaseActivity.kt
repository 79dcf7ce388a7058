/*
 * Gives activities that extend it feedback and image loading: long snackbars on the content view,
 * hiding the soft keyboard, and Glide requests tied to this activity's lifecycle.
 */
package com.telletra.panetacademy.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.Snackbar

open class BaseActivity : AppCompatActivity() {

    fun showSnackBar(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    fun hideKeyboardFrom(context: Context, view: View) {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view only supplies its window's token, so any view attached to that window will do.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun initGlide(): RequestManager = Glide.with(this)
}
