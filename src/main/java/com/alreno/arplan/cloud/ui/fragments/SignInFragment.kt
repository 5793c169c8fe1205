/*
 * Shows the sign-in choices (Google, Facebook, email) inside a parent ContainerDialogFragment and
 * logs an analytics event when created and on each click. Activity results are passed to
 * AuthManager along with the same success and failure callbacks that the Facebook login gets
 * directly. On success the parent dialog closes, the host activity gets the user and sync work is
 * started. On failure a non-empty message is shown as a toast. The email button asks the parent to
 * show LogInSignUpFragment in ENTER mode instead.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseUser
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.manageSyncServiceForInitWork
import com.alreno.arplan.cloud.sync.startSyncServiceForGetCloudInfoWork
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class SignInFragment : Fragment() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code.
        AuthManager.onActivityResult(requestCode, resultCode, data, successSignInCallback, failureSignInCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "sign_in_fragment_created")
        view.findViewById<View>(R.id.fragmentSignInIvClose).setOnDelayedClickListener {
            // A null parent does nothing, but a parent of any other type makes the cast throw.
            parentFragment?.let {
                (it as ContainerDialogFragment).dismiss()
            }
        }
        view.findViewById<View>(R.id.fragmentSignInBtnGoogle).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_google_click")
            AuthManager.logInWithGoogle(this, view.context)
        }
        view.findViewById<View>(R.id.fragmentSignInBtnFacebook).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_facebook_click")
            AuthManager.logInWithFacebook(this, successSignInCallback, failureSignInCallback)
        }
        view.findViewById<View>(R.id.fragmentSignInBtnEmail).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_email_click")
            parentFragment?.let {
                (it as ContainerDialogFragment).showLogInSignUpFragment(LogInSignUpFragment.Type.ENTER)
            }
        }
    }

    fun updateViewSize() {
        // Does nothing before the view is created or after it is destroyed.
        view?.requestLayout()
    }

    /**
     * The parent is dismissed first, and a detached fragment with a null context skips the rest.
     */
    private val successSignInCallback: (FirebaseUser) -> Unit = { user ->
        (parentFragment as? ContainerDialogFragment)?.dismiss()
        context?.let {
            if (it is ToolbarDrawerActivity) {
                it.setUpSignInActiveFragment(user)
            }
            // This check is separate from the one above, so a ToolbarDrawerActivity host gets the
            // user and also starts both sync steps, in this order.
            if (it is Activity) {
                it.manageSyncServiceForInitWork()
                it.startSyncServiceForGetCloudInfoWork()
            }
        }
    }
    /**
     * Null or empty messages, or a fragment no longer attached, produce no toast.
     */
    private val failureSignInCallback: (String?) -> Unit = {
        context?.let { ctx ->
            if (!it.isNullOrEmpty()) {
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
