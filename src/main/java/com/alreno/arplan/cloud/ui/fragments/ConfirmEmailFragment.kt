/*
 * Asks the user to confirm the address a password-reset email goes to, then has AuthManager send
 * it. The address arrives through the arguments, is read in onCreate and is shown underlined in
 * the title. Continue passes it to AuthManager.sendUpdatePasswordEmail with two callbacks: success
 * opens the RESET_PASSWORD inform screen in the parent container, and failure shows a toast. Back
 * pops the parent container's stack.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener

class ConfirmEmailFragment : Fragment() {
    companion object {
        const val EMAIL = "com.alreno.arplan.bundle.extra.EMAIl"
        const val TAG = "ConfirmEmailFragment"

        fun newInstance(email: String): ConfirmEmailFragment {
            return ConfirmEmailFragment().apply {
                arguments = Bundle().apply {
                    putString(EMAIL, email)
                }
            }
        }
    }

    private var email: String? = null

    /**
     * Skipped when there is no parent fragment; otherwise the parent is cast to
     * ContainerDialogFragment.
     */
    private val successEmailSendCallback: (String) -> Unit = { destinationEmail ->
        parentFragment?.let {
            (it as ContainerDialogFragment).showInformFragment(InformFragment.Type.RESET_PASSWORD, destinationEmail, TAG)
        }
    }

    /**
     * Shows nothing when the fragment has no context or the message is null.
     */
    private val failureEmailSendCallback: (String?) -> Unit = {
        context?.let { nonNullContext->
            it?.let{message->
                Toast.makeText(nonNullContext, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun applyUnderlineSpan(): SpannableStringBuilder {
        val initialText = getString(R.string.confirm_email_sending)

        return SpannableStringBuilder(email)
            .apply {
                setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                insert(this.length, ".")
                insert(0, initialText)
                insert(initialText.length, " ")
            }
    }

    private fun setUpTitle() {
        // Without an email the title keeps its layout text, so applyUnderlineSpan only runs with a
        // non-null email.
        email?.let {
            requireView().findViewById<TextView>(R.id.fragmentConfirmEmailTv)
                .text = applyUnderlineSpan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        email = arguments?.getString(EMAIL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTitle()

        requireView().findViewById<View>(R.id.fragmentConfirmEmailIvBack)
            .setOnDelayedClickListener { parentFragment?.let { (it as ContainerDialogFragment).popBack() } }

        requireView().findViewById<View>(R.id.fragmentConfirmEmailBtnContinue).setOnDelayedClickListener {
            // Without an email, Continue does nothing.
            email?.let{ AuthManager.sendUpdatePasswordEmail(it, successEmailSendCallback, failureEmailSendCallback) }
        }
    }
}
