/*
 * Lets the user set a new password in a form made of two PasswordEditText fields inside a parent
 * ContainerDialogFragment. Each edit of the first field copies its text into the second as the
 * value to compare against. Every change in either field reruns checkWatchers, which enables
 * Continue only when the checks pass. Continue sends the trimmed first field to
 * AuthManager.updatePassword. On success the parent either returns to the log-in/sign-up entry on
 * its back stack or closes, and a toast confirms the change. On failure a non-null message is
 * shown as a toast.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.ui.views.PasswordEditText
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils

class UpdatePasswordFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_update_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "update_password_fragment_created")
        view.findViewById<ImageView>(R.id.fragmentUpdatePasswordIvBack).setOnClickListener {
            // A parent that is not a ContainerDialogFragment makes the cast throw, and a null
            // parent does nothing.
            parentFragment?.let {
                (it as ContainerDialogFragment).dismiss()
            }
        }
        view.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet1).addCustomTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Keeps the second field's comparison value equal to the first field's current
                // text before the recheck, so editing the first field after the second can change
                // the second field's result.
                view.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet2).setComparablePassword(s)
                checkWatchers()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        view.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet2).addCustomTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkWatchers()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        view.findViewById<View>(R.id.fragmentUpdatePasswordBtnContinue).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "update_password_continue_clicked")
            // Only the first field's text is sent, trimmed, so "  abc1 " becomes "abc1". The
            // second field only decides whether the button is enabled.
            AuthManager.updatePassword(
                view.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet1).text.trim().toString(),
                passwordChangedSuccessCallback, passwordChangedFailureCallback)
        }
    }

    // Continue is enabled only when both password fields pass validation
    private fun checkWatchers() {
        // Does nothing if the view or the button is missing.
        view?.findViewById<AppCompatButton>(R.id.fragmentUpdatePasswordBtnContinue)?.let {
            var isIt1Valid = false
            var isIt2Valid = false
            view?.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet1)?.let {
                isIt1Valid = it.isValidationPassed()
            }
            // The second field is only checked when the first passes. For example, an invalid
            // first field leaves isIt2Valid false, so the button is disabled whatever the second
            // field holds.
            if (isIt1Valid) {
                view?.findViewById<PasswordEditText>(R.id.fragmentUpdatePasswordPet2)?.let {
                    isIt2Valid = it.isValidationPassed()
                }
            }
            it.isEnabled = isIt1Valid && isIt2Valid
        }
    }

    private val passwordChangedSuccessCallback: () -> Unit = {
        (parentFragment as? ContainerDialogFragment)?.let {
            // When the dialog was reached through the log-in/sign-up entry, it returns there
            // instead of closing the whole dialog.
            if (it.isBackStackContainsChild("logInSignUpFragmentResultListener")) {
                it.popBackTo("logInSignUpFragmentResultListener")
            } else {
                it.dismiss()
            }
        }
        context?.let {
            // Shown only while the fragment still has a context, after the navigation above.
            Toast.makeText(
                it, getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT
            ).show()
        }
    }
    private val passwordChangedFailureCallback: (String?) -> Unit = { message ->
        context?.let {
            // A null message shows nothing.
            message?.let { text ->
                Toast.makeText(
                    it, text, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
