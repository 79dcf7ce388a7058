/*
 * Tests the profile tab as a sign-up form for guests and as an editable profile for logged-in
 * users, against the stub API. openProfile waits until the gender spinner has its three items,
 * then idles once more so the other spinners can fill. choose selects a spinner item by its text,
 * and pickDate accepts the date dialog's preset date. Sign-up is expected to validate fields in a
 * fixed order: text errors on the fields first, then snackbar refusals for the date and spinner
 * choices.
 */
package com.telletra.panetacademy

import android.content.DialogInterface
import android.content.Intent
import android.app.AlertDialog
import android.widget.Spinner
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.ui.main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class ProfileTest : AppTest() {
    private fun openProfile(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("key-fragment-type", "KEY_FRAGMENT_PROFILE")
        val main = launch(MainActivity::class.java, intent)
        // A gender adapter with three items marks the point where the register details have
        // arrived; this is checked before any choice is made.
        waitUntil("the register details") { main.findViewById<Spinner>(R.id.spinnerSelectGender).adapter?.count == 3 }
        idleFor(1)
        return main
    }

    private fun MainActivity.choose(spinner: Int, item: String) {
        val view = findViewById<Spinner>(spinner)
        // Selects by label rather than by position. first throws NoSuchElementException if no item
        // matches.
        view.setSelection((0 until view.adapter.count).first { view.adapter.getItem(it) == item })
        idleFor(1)
    }

    private fun MainActivity.pickDate() {
        tap(R.id.tvDateOfBirth)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun signUpSendsTheFormThenShowsServerMessageAndClearsIt() {
        val main = openProfile()
        assertEquals("Join us", main.title)
        main.type(R.id.etFName, "Lea")
        main.type(R.id.etLName, "Ward")
        main.type(R.id.etEmail, "lea@example.com")
        main.type(R.id.etMobile, "0790000003")
        main.pickDate()
        // The preset date the dialog started with, shown in day/month/year form.
        assertEquals("10/10/2014", main.text(R.id.tvDateOfBirth))
        main.choose(R.id.spinnerSelectGender, "Female")
        main.choose(R.id.spinnerSelectUniversity, "Coastal State University")
        main.choose(R.id.spinnerSelectMajor, "Medicine")
        main.choose(R.id.spinnerSelectYears, "Second Year")
        main.tap(R.id.tvSignUp)
        waitUntil("the reply") { main.snackbar() != null }
        // The server's reply names the email address that was entered. After this reply the form
        // is expected to be cleared.
        assertEquals("Your account has been created, your login details were sent to lea@example.com", main.snackbar())
        assertEquals("", main.text(R.id.etFName))
        assertEquals("", main.text(R.id.tvDateOfBirth))
    }

    @Test
    fun loggedInProfileIsFilledAndUpdateStoresReturnedUser() {
        logIn()
        val main = openProfile()
        assertEquals("Profile", main.title)
        assertEquals("student@example.com", main.text(R.id.etEmail))
        // The logged-in user's major is expected to be selected in the spinner already when the
        // screen opens.
        assertEquals("Computer Science", main.findViewById<Spinner>(R.id.spinnerSelectMajor).selectedItem)
        main.type(R.id.etFName, "Adnan")
        main.tap(R.id.tvSignUp)
        waitUntil("the update") { main.snackbar() == "Your information has been successfully updated" }
        // The user returned by the update is expected to replace the one stored under
        // USERLOGINRESULT.
        assertEquals("Adnan", Hawk.get<User>("USERLOGINRESULT").first_name)
    }

    @Test
    fun signUpChecksFieldsInOrder() {
        val main = openProfile()
        // Each attempt taps Sign up and reads the error on one field. The fields are filled one at
        // a time, so every attempt fails on the next unchecked one.
        fun fieldError(id: Int): String? {
            main.tap(R.id.tvSignUp)
            return main.findViewById<TextView>(id).error?.toString()
        }
        // Once all text fields pass, refusals arrive as snackbars instead. Idling lets the
        // snackbar show before it is read.
        fun refusal(): String? = main.tap(R.id.tvSignUp).let { idle(); main.snackbar() }
        assertEquals("Please fill in this field", fieldError(R.id.etFName))
        main.type(R.id.etFName, "Lea")
        assertEquals("Please fill in this field", fieldError(R.id.etLName))
        main.type(R.id.etLName, "Ward")
        assertEquals("Please fill in this field", fieldError(R.id.etEmail))
        main.type(R.id.etEmail, "lea.example.com")
        // A value without an @ passes the empty check but fails the format check.
        assertEquals("Please enter a valid email", fieldError(R.id.etEmail))
        main.type(R.id.etEmail, "lea@example.com")
        assertEquals("Please fill in this field", fieldError(R.id.etMobile))
        main.type(R.id.etMobile, "0790000003")
        assertEquals("Please select your date of birth", refusal())
        main.pickDate()
        assertEquals("Please select your gender", refusal())
        main.choose(R.id.spinnerSelectGender, "Female")
        assertEquals("Please select your university", refusal())
        main.choose(R.id.spinnerSelectUniversity, "North Valley University")
        assertEquals("Please select your major", refusal())
        main.choose(R.id.spinnerSelectMajor, "Civil Engineering")
        assertEquals("Please select your year", refusal())
    }
}
