/*
 * Hosts three bottom-navigation tabs, home, courses and profile, and swaps the chosen tab's
 * fragment into one frame. onCreate reads an optional tab type from the intent extras before
 * setupNavigation runs, because setupNavigation uses that type to pick the first tab. A
 * SelectItemHome event on the EventBus switches back to home, and that subscription lasts from
 * onStart to onDestroy. Activity results are forwarded to every attached fragment.
 */
package com.telletra.panetacademy.ui.main_activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.data.event_bus.SelectItemHome
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.courses_fragment.CoursesFragment
import com.telletra.panetacademy.ui.home_fragment.HomeFragment
import com.telletra.panetacademy.ui.page_view_activity.PagesActivityFromLTR
import com.telletra.panetacademy.ui.profile_fragment.ProfileFragment
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() , OnFragmentInteractionListener {

    var type: String? = null
    /**
     * One home instance is reused on each home selection, while courses and profile get a fresh
     * instance each time they are chosen.
     */
    private val homeFragment : HomeFragment = HomeFragment()
    private val coursesFragment : CoursesFragment = CoursesFragment()
    var bundle: Bundle? = null

    fun showFragment(fragment: Fragment) {
        // The replace is applied at once, and no exception is thrown if the activity state was
        // already saved, as when an event arrives while the activity is stopped.
        fragment.retainInstance = true
        supportFragmentManager.beginTransaction().replace(R.id.frame_content, fragment).commitNowAllowingStateLoss()
    }

    fun setupNavigation() {
        title = ""
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.home_main -> {
                        setTitle(R.string.home)
                        showFragment(homeFragment)
                    }
                    R.id.home_courses -> {
                        setTitle(R.string.courses)
                        showFragment(CoursesFragment.newInstance())
                    }
                    R.id.home_profile -> {
                        // A missing flag counts as not logged in; it changes only the title, and
                        // the same profile fragment is shown either way.
                        val isLogged : Boolean = Hawk.get("ISLOGGED", false)
                        if (isLogged)
                            setTitle(R.string.profile)
                        else
                            setTitle(R.string.join_us)
                        showFragment(ProfileFragment.newInstance())
                    }
                }
                return true
            }
        })


        // With this empty listener, a second tap on the current tab skips the selection listener,
        // so its fragment is not rebuilt.
        navigation.setOnNavigationItemReselectedListener { }


        // Setting selectedItemId fires the selection listener above, so that listener must be
        // registered first. Home is already the selected item, where setting it again would only
        // reach the reselect listener, so a null, home or unknown type shows home directly.
        when(type) {
            "KEY_FRAGMENT_COURSES" -> navigation.selectedItemId = R.id.home_courses
            "KEY_FRAGMENT_PROFILE" -> navigation.selectedItemId = R.id.home_profile

                else -> {
                    setTitle(R.string.home)
                    showFragment(homeFragment)
                }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment currently in the manager gets the result, whichever one started the
        // request.
        for (f in supportFragmentManager.fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val intent = intent
        bundle = intent.extras
        if (bundle != null) {
            when {
                // Without this key, type stays null and setupNavigation shows home.
                bundle!!.containsKey("key-fragment-type") -> {
                    type = bundle!!.getString("key-fragment-type")
                }

            }
        }
        setupNavigation()
        ivMenu.setOnClickListener {
            startActivity(Intent(this, PagesActivityFromLTR::class.java).putExtra("key-fragment-type", "KEY_FRAGMENT_MENU"))
        }
    }

    override fun onFragmentInteraction() {
        onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering twice when onStart runs again after a stop, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectItemHome(event: SelectItemHome) {
        // If another tab is current, this runs the selection listener, which sets the home title
        // and shows homeFragment; if home is current, only the empty reselect listener runs.
        navigation.setSelectedItemId(R.id.home_main)
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

}
