/*
 * Hosts the menu fragment when launched with "key-fragment-type" set to "KEY_FRAGMENT_MENU",
 * following the same extras-to-fragment flow as PagesActivity. Its back transition slides the
 * opposite way, to the right. It is the listener MenuFragment requires in onAttach, and it turns
 * the fragment's back request into onBackPressed.
 */
package com.telletra.panetacademy.ui.page_view_activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.menu_fragment.MenuFragment

class PagesActivityFromLTR : BaseActivity(), OnFragmentInteractionListener {
    var newFragment: Fragment? = null
    var container: FrameLayout? = null
    var type: String? = null
    var bundle: Bundle? = null

    private fun createFragment(type: String?) {
        if (type == "KEY_FRAGMENT_MENU") {
            val fragment = MenuFragment()
            // The menu fragment receives the launching extras unchanged as its arguments.
            fragment.arguments = intent.extras
            newFragment = fragment
        }
    }

    ////////  Lifecycle Methods ////////
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the hosted menu fragment see results of activities started from it.
        for (fragment: Fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides toward the right, the reverse of PagesActivity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pages)
        container = findViewById(R.id.container)
        bundle = intent.extras
        if (bundle != null) {
            if (bundle!!.containsKey("key-fragment-type")) {
                type = bundle!!.getString("key-fragment-type")
                createFragment(type)
                // Keeps the menu fragment instance across configuration changes.
                newFragment!!.retainInstance = true
                val transaction = supportFragmentManager.beginTransaction()
                // Commits the replace at once, tolerating a state that has already been saved.
                transaction.replace(R.id.container, newFragment!!).commitNowAllowingStateLoss()
            }
        }

    }

    /**
     * Called by MenuFragment's back button through the listener it captured in onAttach.
     */
    override fun onFragmentInteraction() {
        onBackPressed()
    }
}
