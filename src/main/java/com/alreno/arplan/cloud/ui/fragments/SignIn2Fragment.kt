/*
 * Shows a sign-in screen inside a ContainerDialogFragment, hands Facebook and Google sign-in to
 * AuthManager, and routes each outcome through the parent dialog and the host activity. onCreate
 * copies the arguments into three fields once. onViewCreated then uses those fields to set which
 * buttons are visible, the title and the click handlers. Facebook results arrive through callbacks
 * passed in directly, while Google results come back through onActivityResult, which forwards them
 * to AuthManager with a second pair of callbacks. On success the next step depends on the host
 * activity type and on whether loginType is REAUTHENTICATION: publish a fragment result, pop back,
 * dismiss, or move on to the LINK flow.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseUser
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveBaseActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.ui.views.SignInButton
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class SignIn2Fragment : Fragment() {

    /**
     * Defaults to false, so the manage-login-methods link is hidden unless the arguments turn it
     * on.
     */
    private var isManageAccountsButtonEnable: Boolean = false
    /**
     * Stays null when there are no arguments; then the email button does nothing and the title is
     * left as the layout sets it.
     */
    private var loginType: LogInSignUpFragment.Type? = null
    /**
     * Starts empty and is replaced in onCreate only by a non-empty list, so with no usable
     * arguments enableAuthButtons makes no button visible.
     */
    private var authMethods = listOf<AuthMethod>()


    //region Companion
    companion object {
        // Stores the data under the same key that onCreate reads back; if the two strings differ,
        // the fragment silently falls back to its field defaults.
        fun newInstance(data: SignIn2ContainerDataImpl) = SignIn2Fragment().apply {
            arguments = bundleOf(
                "com.alreno.arplan.bundle.extra.CONTAINER_CHILD" to data
            )
        }
    }
    //endregion


    //region Override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast gives null when arguments are missing or hold another Parcelable type, and
        // the apply block is then skipped.
        val data = (arguments?.getParcelable<Parcelable>("com.alreno.arplan.bundle.extra.CONTAINER_CHILD")) as? SignIn2ContainerDataImpl
        data?.apply {
            // An empty list is ignored, so authMethods keeps its current value instead of being
            // overwritten.
            if (data.data.isNotEmpty()) authMethods = data.data
            loginType = serializableOverload
            isManageAccountsButtonEnable = isManageAccountsButtonEnabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_in_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "sign_in_2_fragment_created")

        // enable buttons
        enableAuthButtons()
        // manage accounts button
        enableManageLoginMethodsButton()

        // Must run after the view exists because it uses requireView.
        setTitleDependsOnLoginType()

        // actions
        // close current fragment
        requireView().findViewById<View>(R.id.fragmentSignIn2IvClose).setOnDelayedClickListener {
            // Closing works only when the parent is a ContainerDialogFragment; with no parent or
            // any other parent the click has no effect.
            parentFragment?.let {
                if (it !is ContainerDialogFragment) return@let
                it.dismiss()
            }
        }

        requireView().findViewById<View>(R.id.fragmentSignIn2BtnFacebook).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_2_facebook_click")
            // Success and failure are reported through the two callback properties below, not
            // through onActivityResult.
            AuthManager.logInWithFacebook(
                this@SignIn2Fragment,
                successFacebookSignInCallback,
                failureFacebookSignInCallback
            )
        }
        requireView().findViewById<View>(R.id.fragmentSignIn2BtnGoogle).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_2_google_click")
            // No callbacks are passed here; the outcome returns through this fragment's
            // onActivityResult, which hands it to AuthManager.
            AuthManager.logInWithGoogle(this@SignIn2Fragment, view.context)
        }
        requireView().findViewById<View>(R.id.fragmentSignIn2BtnEmail).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_2_email_click")
            parentFragment?.let {
                if (it !is ContainerDialogFragment) return@let
                // If loginType is null, the email click does nothing after logging the event.
                loginType?.let { type -> it.showLogInSignUpFragment(type) }
            }
        }


        // Unlike the other buttons, this one uses a plain click listener rather than
        // setOnDelayedClickListener.
        requireView().findViewById<TextView>(R.id.fragmentSignIn2TvManageLoginMethods).setOnClickListener {
            ActivityContextUtils.firebase_event(context, "sign_in_2_manage_login_click")
            parentFragment?.let {
                if (it !is ContainerDialogFragment) return@let
                it.showManageLoginMethodsFragment()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded together with the callbacks that report success as
        // AuthMethod.GOOGLE.
        AuthManager.onActivityResult(requestCode, resultCode, data, successOnActivityResultCallback, failureOnActivityResultCallback)
    }
    //endregion


    //region Auth callbacks
    private val successFacebookSignInCallback: (FirebaseUser) -> Unit = { user: FirebaseUser ->
        parentFragment?.let {
            // Reads this fragment's own context and branches on the host activity type; any other
            // activity type leads to no action.
            context?.let { context ->
                when (context) {
                    is ToolbarDrawerActivity -> {
                        context.setUpSignInActiveFragment(user)
                        if (context is ArchiveBaseActivity) {
                            context.updateAdapterItemsSyncStatuses()
                        }
                        if (it is ContainerDialogFragment) {
                            // For reauthentication, success is published under the
                            // reauthentication key with FACEBOOK and the dialog pops back to its
                            // previous child; for other types, the dialog is dismissed.
                            if (loginType == LogInSignUpFragment.Type.REAUTHENTICATION) {
                                parentFragmentManager.setFragmentResult(
                                    "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                                    bundleOf(
                                        "isSuccess" to true,
                                        "authMethod" to AuthMethod.FACEBOOK
                                    )
                                )
                                it.popBack()
                            } else
                                it.dismiss()
                        }
                    }
                    is CloudManagerActivity -> {
                        // Under CloudManagerActivity, the success result is published before the
                        // parent type or loginType is checked, so it is sent even when the parent
                        // is not a ContainerDialogFragment.
                        parentFragmentManager.setFragmentResult(
                            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                            bundleOf(
                                "isSuccess" to true,
                                "authMethod" to AuthMethod.FACEBOOK
                            )
                        )
                        if (it is ContainerDialogFragment) {
                            // Outside reauthentication, the user is moved on to the LINK flow of
                            // LogInSignUpFragment instead of the dialog closing.
                            if (loginType == LogInSignUpFragment.Type.REAUTHENTICATION) {
                                // When a child tagged "logInSignUpFragmentResultListener" is on
                                // the back stack, popping back returns to it after the result is
                                // set; otherwise the activity is told directly through
                                // successReauthenticate.
                                if (it.isBackStackContainsChild("logInSignUpFragmentResultListener"))
                                    it.popBack()
                                else
                                    context.successReauthenticate()
                            }
                            else
                                it.showLogInSignUpFragment(LogInSignUpFragment.Type.LINK)
                        }

                    }
                }
            }

        }
    }

    /**
     * Only under CloudManagerActivity is a failure result (isSuccess false, no authMethod)
     * published and the dialog popped back; for any host, a non-empty error is shown as a short
     * toast, but only while a parent fragment exists.
     */
    private val failureFacebookSignInCallback: (String?) -> Unit = { error: String? ->
        parentFragment?.let {
            context?.let { context ->
                if (context is CloudManagerActivity) {
                    parentFragmentManager.setFragmentResult("com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION", bundleOf("isSuccess" to false))
                    if (it is ContainerDialogFragment) it.popBack()
                }
                // A null or empty error shows no toast.
                if (!error.isNullOrEmpty()) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Follows the same branches as the Facebook success callback but reports GOOGLE, and takes the
     * context from the parent fragment rather than from this fragment.
     */
    private val successOnActivityResultCallback: (FirebaseUser) -> Unit = { user: FirebaseUser ->
        parentFragment?.let {
            it.context?.let { context ->
                when (context) {
                    is ToolbarDrawerActivity -> {
                        context.setUpSignInActiveFragment(user)
                        if (context is ArchiveBaseActivity) {
                            context.updateAdapterItemsSyncStatuses()
                        }
                        if (it is ContainerDialogFragment) {
                            if (loginType == LogInSignUpFragment.Type.REAUTHENTICATION) {
                                parentFragmentManager.setFragmentResult(
                                    "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                                    bundleOf(
                                        "isSuccess" to true,
                                        "authMethod" to AuthMethod.GOOGLE
                                    )
                                )
                                it.popBack()
                            } else
                                it.dismiss()
                        }
                    }
                    is CloudManagerActivity -> {
                        parentFragmentManager.setFragmentResult(
                            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                            bundleOf(
                                "isSuccess" to true,
                                "authMethod" to AuthMethod.GOOGLE
                            )
                        )
                        if (it is ContainerDialogFragment) {
                            if (loginType == LogInSignUpFragment.Type.REAUTHENTICATION) {
                                if (it.isBackStackContainsChild("logInSignUpFragmentResultListener"))
                                    it.popBack()
                                else
                                    context.successReauthenticate()
                            }
                            else
                                it.showLogInSignUpFragment(LogInSignUpFragment.Type.LINK)
                        }

                    }
                }
            }

        }
    }

    /**
     * Unlike the Facebook failure path, this publishes no fragment result and does not pop back;
     * only a null message is skipped, so an empty string still produces a toast.
     */
    private val failureOnActivityResultCallback: (String?) -> Unit = { failure: String? ->
        if (failure != null) context?.toast(failure)
    }
    //endregion


    // methods
    private fun enableAuthButtons() {
        // Only ever sets VISIBLE, so a method missing from the list keeps its layout visibility;
        // duplicate entries just repeat the same call, and other enum values are ignored.
        authMethods.forEach {
            when (it) {
                AuthMethod.FACEBOOK -> requireView().findViewById<SignInButton>(R.id.fragmentSignIn2BtnFacebook).setVisibility(View.VISIBLE)
                AuthMethod.GOOGLE -> requireView().findViewById<SignInButton>(R.id.fragmentSignIn2BtnGoogle).setVisibility(View.VISIBLE)
                AuthMethod.EMAIL -> requireView().findViewById<SignInButton>(R.id.fragmentSignIn2BtnEmail).setVisibility(View.VISIBLE)
                else -> {}
            }
        }
    }

    private fun enableManageLoginMethodsButton() {
        if (!isManageAccountsButtonEnable)
            // INVISIBLE hides the link but keeps its space in the layout, unlike GONE.
            requireView().findViewById<TextView>(R.id.fragmentSignIn2TvManageLoginMethods).setVisibility(View.INVISIBLE)
    }

    private fun setTitleDependsOnLoginType() {
        // Only REAUTHENTICATION replaces the title; a null or any other type leaves the layout's
        // text.
        loginType?.let {
            when (it) {
                LogInSignUpFragment.Type.REAUTHENTICATION -> {
                    requireView().findViewById<TextView>(R.id.fragmentSignIn2TvTitle).setText(R.string.confirm_is_that_you)
                }
                else -> {}
            }
        }
    }


}
