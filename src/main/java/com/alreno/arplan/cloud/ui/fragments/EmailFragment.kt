/*
 * Collects an email address and asks AuthManager to send a password-reset email to it. An optional
 * prefilled address comes in through the arguments Bundle and is read in onCreate. The text
 * field's EmailTextWatcher reports validity to emailValidationCallback, which shows or hides the
 * hint and enables Continue. Continue sends the trimmed text; success makes the parent
 * ContainerDialogFragment show an InformFragment of type RESET_PASSWORD, and failure shows a
 * toast.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alreno.arplan.R
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.utils.EmailTextWatcher
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils

import android.widget.EditText

class EmailFragment : Fragment() {

    companion object {

        const val TAG = "EmailFragment"
        const val EMAIL = "com.alreno.arplan.bundle.extra.EMAIl"

        /**
         * The address is stored under EMAIL, which is the only key onCreate reads back.
         */
        fun newInstance(email: String) =
            EmailFragment().apply {
                arguments = Bundle().apply { putString(EMAIL, email) }
            }
    }

    private var email: String? = null

    /**
     * Calls requireView, so it must only run while the view exists; on valid input it hides the
     * description and on invalid input shows it, then syncs the Continue button.
     */
    private val emailValidationCallback = { isValid: Boolean ->
        if (isValid) requireView().findViewById<View>(R.id.fragmentEmailTvDescription).visibility = View.INVISIBLE
        else requireView().findViewById<View>(R.id.fragmentEmailTvDescription).visibility = View.VISIBLE
        checkWatchers()
    }

    /**
     * The parent must be a ContainerDialogFragment or the cast throws; TAG is passed so the next
     * screen knows where it came from.
     */
    private val successEmailSendCallback: (String) -> Unit = { email: String ->
        parentFragment?.run {
            (this as ContainerDialogFragment).showInformFragment(InformFragment.Type.RESET_PASSWORD, email, TAG)
        }
    }

    /**
     * With no context or a null message nothing is shown.
     */
    private val failureEmailSendCallback: (String?) -> Unit = { errorMessage: String? ->
        val context = context
        if (context != null && errorMessage != null) Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private val emailTextWatcher = EmailTextWatcher(emailValidationCallback)

    private fun checkWatchers() {
        // Continue stays enabled exactly while the watcher's last result is valid.
        requireView().findViewById<View>(R.id.fragmentEmailBtnContinue).isEnabled = emailTextWatcher.isEmailValid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            email = getString(EMAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "email_fragment_created")
        // Initial state before any validation: Continue is enabled only when an address was passed
        // in.
        requireView().findViewById<View>(R.id.fragmentEmailBtnContinue).isEnabled = email != null
        requireView().findViewById<EditText>(R.id.fragmentEmailEtEmail).apply {
            // The watcher is attached before setText, so the prefilled address passes through it
            // like typed input.
            addTextChangedListener(emailTextWatcher)
            setText(email)
        }
        requireView().findViewById<View>(R.id.fragmentEmailIvBack).setOnClickListener {
            parentFragment?.run { (this as ContainerDialogFragment).popBack() }
        }
        requireView().findViewById<View>(R.id.fragmentEmailBtnContinue).apply {
            setOnDelayedClickListener {
                ActivityContextUtils.firebase_event(this@EmailFragment.context, "email_fragment_continue_click")
                // Text is trimmed, so surrounding spaces never reach the request.
                AuthManager.sendUpdatePasswordEmail(requireView().findViewById<EditText>(R.id.fragmentEmailEtEmail).text.toString().trim(), successEmailSendCallback, failureEmailSendCallback)
            }
        }
    }
}
