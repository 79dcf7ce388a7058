/*
 * Contact-us screen. It shows the support phone and email from cached settings, validates four
 * input fields and hands them to ContactUsViewModel. onActivityCreated runs setup, observers and
 * click listeners in that order. The view model's LiveData drive the UI: progress swaps a spinner
 * for the submit button, errors show a snackbar, and success shows a toast and calls the host's
 * listener. The back icon calls the same listener. The host Activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.telletra.panetacademy.ui.contact_us_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseFragment
import com.telletra.panetacademy.data.model.SettingsModel
import com.telletra.panetacademy.listeners.OnFragmentInteractionListener
import com.orhanobut.hawk.Hawk
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.Validator

class ContactUsFragment : BaseFragment() {
    /**
     * Koin resolves the view model lazily on first access and scopes it to this fragment.
     */
    private val viewModel: ContactUsViewModel by viewModel()
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private var listener: OnFragmentInteractionListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.contact_us_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window belongs to the Activity, so this background stays after the fragment is gone.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.ic_background_screen)
        setupViews()
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again if it is recreated.
        observeLiveData()
        setClickListeners()
    }

    private fun setClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { notifyListener() }
        // tvLogin serves as the submit button, and the progress observer hides it while a request
        // is running.
        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener { submitContactForm() }
        // The phone and email that setupViews shows: the cached settings', or the layout's fixed
        // values when none are cached.
        requireView().findViewById<TextView>(R.id.tvMobile).setOnClickListener { makeCall((it as TextView).text.toString()) }
        // The address is read from the view when clicked, so it matches whatever setupViews
        // displayed.
        requireView().findViewById<TextView>(R.id.tvEmail).setOnClickListener {
            sendMail(
                (it as TextView).text.toString()
            )
        }
    }

    private fun observeLiveData() {
        // Success path: the repository's message is shown as a toast and the host is notified,
        // just as a tap on back would.
        viewModel.liveDataContactUs.observe(viewLifecycleOwner,
            Observer<String> { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                notifyListener()
            })
        viewModel.messageLiveData
            .observe(viewLifecycleOwner, Observer<String> { message -> showSnackBar(message) })
        // While status is true the submit button is gone, so a second submission cannot start
        // until loading ends.
        viewModel.progressLiveData.observe(
            viewLifecycleOwner, Observer<Boolean> { status: Boolean ->
                if (status) {
                    requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.GONE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tvLogin).visibility =
                        View.VISIBLE
                }
            })
    }

    private fun setupViews() {
        // Hawk returns null when "SETTINGS" was never stored, and the layout's own phone and email
        // then stay in place.
        val settingsModel: SettingsModel? = Hawk.get("SETTINGS")
        if (settingsModel != null) {
            requireView().findViewById<TextView>(R.id.tvEmail).text = settingsModel.email
            requireView().findViewById<TextView>(R.id.tvMobile).text = settingsModel.phone_number
        }
        // The shared toolbar shows the screen title and a back icon instead of the menu icon.
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.contact_us)
        requireView().findViewById<ImageView>(R.id.ivMenu).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
    }

    /**
     * The fields are checked in order: name, email, email format, mobile, message. Only the first
     * failure gets an error and nothing is sent. For example, a filled name with email "abc" that
     * Validator rejects marks only etEmail, and mobile is not checked. Values are not trimmed, so
     * input made only of spaces passes the empty checks.
     */
    private fun submitContactForm() {
        val name = requireView().findViewById<EditText>(R.id.etUsername).text.toString()
        val email = requireView().findViewById<EditText>(R.id.etEmail).text.toString()
        val mobile = requireView().findViewById<EditText>(R.id.etMobile).text.toString()
        val message = requireView().findViewById<EditText>(R.id.etMessage).text.toString()
        if (name.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etUsername).error =
                getString(R.string.enter_data)
        } else if (email.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etEmail).error =
                getString(R.string.enter_data)
        } else if (!Validator.isValidEmail(email)) {
            requireView().findViewById<EditText>(R.id.etEmail).error =
                getString(R.string.please_enter_valid_email)
        } else if (mobile.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etMobile).error =
                getString(R.string.enter_data)
        } else if (message.isEmpty()) {
            requireView().findViewById<EditText>(R.id.etMessage).error =
                getString(R.string.enter_data)
        } else {
            // The Activity is passed so the view model's callbacks can look up localized error
            // strings.
            viewModel.contactUs(requireActivity(), name, email, mobile, message)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throwing here makes a host without the listener fail as soon as it attaches, not at the
        // first back or success.
        listener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Clicks or LiveData events arriving after onDetach find listener null and are ignored.
     */
    private fun notifyListener() {
        if (listener != null) {
            listener!!.onFragmentInteraction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ContactUsFragment {
            return ContactUsFragment()
        }
    }
}
