/*
 * Shows a settings-style menu whose entries depend on the stored login flag, and routes each tap
 * to a web page, a contact screen, another activity or logout. The host activity is captured in
 * onAttach and must implement OnFragmentInteractionListener. onCreateView inflates the layout,
 * then onActivityCreated fills the list and wires the back button. Clicks come back from
 * ShowMenuItemsAdapter through onMenuItemClick and are matched on the numeric id given when the
 * list was built. The splash view model's progress and message streams drive the dialog and
 * snackbar while logout runs.
 */
package com.telletra.panetacademy.ui.menu_fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.adapter.ShowMenuItemsAdapter
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.MenuModel
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.telletra.panetacademy.ui.login_activity.LoginActivity
import com.telletra.panetacademy.ui.main_activity.MainActivity
import com.telletra.panetacademy.ui.splash_activity.view_model.SplashViewModel
import com.telletra.panetacademy.ui.web_view.WebViewActivity
import com.telletra.panetacademy.utils.Constants
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.menu_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class MenuFragment : BaseFragment(), ShowMenuItemsAdapter.OnMenuItem {
    companion object {
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    private val splashViewModel: SplashViewModel by viewModel()

    private var listener: OnFragmentInteractionListener? = null
    private var adapter: ShowMenuItemsAdapter? = null

    //////// Implementation ////////

    override fun onMenuItemClick(menuModel: MenuModel) {
        // Ids match the MenuModel ids set in setupViews, not list positions. A logged-out user
        // sees 0,1,2,3,4 and a logged-in user sees 0,1,4,5, so a given id always means the same
        // action.
        when (menuModel.id) {
            0 -> {
                // Reads the URL stored under the ABOUT_US key and opens it in the in-app web view,
                // titled with the tapped item's label.
                val url: String = Hawk.get(Constants.SharedPrefKeys.ABOUT_US)
                openWebPage(url, menuModel.title)
            }

            1 -> {
                switchToNewFragment("KEY_FRAGMENT_CONTACT_US")

            }

            2 -> {
                val intent = Intent(requireContext(), MainActivity::class.java)
                // Uses the same extra key that the page activities read to pick which fragment to
                // host.
                intent.putExtra("key-fragment-type", "KEY_FRAGMENT_PROFILE")
                startActivity(intent)
            }

            3 -> {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }

            4 -> {
                val url: String = Hawk.get(Constants.SharedPrefKeys.TERMS)
                openWebPage(url, menuModel.title)
            }

            5 -> {
                // Progress and result messages from logout arrive through the LiveData observers
                // registered in setupViews.
                splashViewModel.logout(requireActivity())
            }
        }
    }

    //////// Helping Methods ////////
    private fun navigateBack() {
        listener?.onFragmentInteraction()
    }

    private fun setupBackButton() {
        ivBack.setOnClickListener {
            navigateBack()
        }
    }

    private fun setupViews() {
        tvTitle.text = getString(R.string.menu)
        ivMenu.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        val menuList = ArrayList<MenuModel>()
        menuList.add(MenuModel(0, getString(R.string.about_us)))
        menuList.add(MenuModel(1, getString(R.string.contact_us)))
        // The default of false means a missing flag counts as logged out, so join and login are
        // shown and logout is hidden.
        if (!Hawk.get<Boolean>(Constants.SharedPrefKeys.ISLOGGED, false)) {
            menuList.add(MenuModel(2, getString(R.string.join_us)))
            menuList.add(MenuModel(3, getString(R.string.login)))
        }
        menuList.add(MenuModel(4, getString(R.string.terms)))
        // This is the opposite test to the one above, so logout and the join/login pair never
        // appear together.
        if (Hawk.get(Constants.SharedPrefKeys.ISLOGGED, false)) {
            menuList.add(MenuModel(5, getString(R.string.logout)))
        }
        // Passing this lets the adapter call onMenuItemClick on tap.
        adapter = ShowMenuItemsAdapter(this, requireActivity(), menuList)
        rv.adapter = adapter
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        splashViewModel.progressLiveData.observe(viewLifecycleOwner, Observer {
            showProgressDialog(it)
        })
        splashViewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            showSnackBar(it)
        })
    }

    private fun openWebPage(url: String, pageTitle: String) {
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra(Constants.GlobalVar.URL_WEBSITE, url)
        intent.putExtra(Constants.GlobalVar.TITLE_PAGE, pageTitle)
        startActivity(intent)
    }

    ////////  Lifecycle Methods ////////

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        setupBackButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement the listener fail immediately with an exception rather than
        // ignoring back taps later.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.menu_fragment, container, false)

    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding a detached activity.
        listener = null
    }

}
