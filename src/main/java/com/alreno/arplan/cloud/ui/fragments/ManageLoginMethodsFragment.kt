/*
 * Shows the sign-in methods inside a parent ContainerDialogFragment and acts on each button tap
 * according to the style the button has at that moment. PROCEED starts a sign-in, ADD starts
 * reauthentication and then linking, and DELETE opens either account deletion or unlink
 * confirmation. Results come back in two ways: as fragment results under the log-in and
 * reauthentication keys, or through callbacks passed to AuthManager, including those run from
 * onActivityResult. Each sign-in success switches the screen into signed-in mode: close icon,
 * dismiss listener, second subtitle, and methods refreshed with true. A tap records isAddAccount
 * and target before it launches a child flow, and onFragmentResult reads them later.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.google.firebase.auth.FirebaseUser
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveBaseActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.ui.views.AuthMethodsView
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

/**
 * Fragment with two modes, chosen by currentAuthMethod: null means no method is in use (back
 * arrow, proceed buttons); set means signed in (close icon, add/delete buttons). Build it with
 * newInstance so that its arguments are set.
 */
class ManageLoginMethodsFragment : Fragment(), FragmentResultListener {

    /**
     * Container data read from the arguments in onCreate; it stays null when there are no
     * arguments or the stored Parcelable is of another type.
     */
    private var data: SignIn2ContainerDataImpl? = null

    /**
     * Null until a sign-in succeeds; the success paths set it to EMAIL, FACEBOOK or GOOGLE.
     * onViewCreated reads it to pick between the no-sign-in mode and the signed-in mode.
     */
    private var currentAuthMethod: AuthMethod? = null

    /**
     * Set by ADD taps (true) and DELETE taps (false). Only the reauthentication result reads it,
     * and linking runs only when it is true.
     */
    private var isAddAccount: Boolean = false
    /**
     * The method the last ADD or DELETE tap was for. For example, an ADD tap on Google stores true
     * and GOOGLE, so a successful reauthentication result then calls linkGoogle.
     */
    private var target: AuthMethod? = null

    companion object {
        /**
         * The key used here must match the one onCreate reads, or data stays null.
         */
        fun newInstance(data: SignIn2ContainerDataImpl): ManageLoginMethodsFragment {
            return ManageLoginMethodsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", data)
                }
            }
        }
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing value or one of another type into null instead of
        // throwing.
        arguments?.let { bundle ->
            data = bundle.getParcelable<Parcelable>("com.alreno.arplan.bundle.extra.CONTAINER_CHILD") as? SignIn2ContainerDataImpl
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_login_methods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs an analytics event through ActivityContextUtils each time the view is created.
        firebase_event("manage_login_fragment_created")

        // The view can be created again while the fragment lives on, so a sign-in that succeeded
        // earlier leaves currentAuthMethod set and rebuilds the signed-in mode.
        if (currentAuthMethod == null) {
            requireView<View>(R.id.fragmentManageLoginMethodsRvBackContainer).setOnDelayedClickListener(popBackImageListener)
            requireView<TextView>(R.id.fragmentManageLoginMethodsTvSubtitle).text = getString(R.string.manage_login_methods_subtitle)
            setUpBackButton()
            val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
            // The second argument differs between modes: false here, true in signed-in mode.
            requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(alreadySyncedAuthMethods, false)
        } else {
            requireView<View>(R.id.fragmentManageLoginMethodsRvBackContainer).setOnDelayedClickListener(dismissImageListener)
            requireView<TextView>(R.id.fragmentManageLoginMethodsTvSubtitle).text = getString(R.string.manage_login_methods_subtitle_2)
            setUpCloseButton()
            val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
            requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(alreadySyncedAuthMethods, true)
        }

        // The style is read when the button is tapped, not when the listener is set, so a later
        // updateMethods call or style change decides which branch runs.
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).emailClickListener = {
            when (requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).emailButtonStyle) {
                AuthMethodsView.ButtonStyle.PROCEED -> {
                    firebase_event("manage_login_email_proceed_click")
                    parentFragment?.let {
                        if (it is ContainerDialogFragment) {
                            // The listener is registered before the child is shown so that the
                            // child's result reaches onFragmentResult. Tying it to this fragment's
                            // lifecycle means it only receives results while the fragment is
                            // started, and it is removed when the fragment is destroyed.
                            parentFragmentManager.setFragmentResultListener("com.alreno.arplan.bundle.extra.REQUEST_CODE_LOG_IN", this@ManageLoginMethodsFragment, this@ManageLoginMethodsFragment)
                            it.showLogInSignUpFragment(LogInSignUpFragment.Type.ENTER)
                        }
                    }
                }
                AuthMethodsView.ButtonStyle.ADD -> {
                    firebase_event("manage_login_email_add_click")

                    // The email result comes back under the log-in key, not the reauthentication
                    // key, so these two values are not read for email.
                    isAddAccount = true
                    target = AuthMethod.EMAIL

                    parentFragment?.let {
                        if (it is ContainerDialogFragment) {
                            parentFragmentManager.setFragmentResultListener("com.alreno.arplan.bundle.extra.REQUEST_CODE_LOG_IN", this@ManageLoginMethodsFragment, this@ManageLoginMethodsFragment)
                            it.showLogInSignUpFragment(LogInSignUpFragment.Type.LINK)
                        }
                    }
                }
                AuthMethodsView.ButtonStyle.DELETE -> {
                    firebase_event("manage_login_email_delete_click")

                    isAddAccount = false
                    target = AuthMethod.EMAIL

                    parentFragment?.let {
                        if (it is ContainerDialogFragment) {
                            val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                            // With a single known method, removing it means removing the account,
                            // so deletion is offered. Otherwise only EMAIL is unlinked; for
                            // example, known methods [EMAIL, GOOGLE] give size 2 and lead to the
                            // confirm-unlink screen with listOf(EMAIL).
                            if (alreadySyncedAuthMethods.size == 1) {
                                it.showDeleteAccountFragment()
                                firebase_event("manage_login_email_show_delete_account")
                            } else {
                                // This local data shadows the data field; the field is left
                                // unchanged.
                                val data = SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_UNLINK, listOf(AuthMethod.EMAIL), LogInSignUpFragment.Type.REAUTHENTICATION, false)
                                it.showConfirmUnlinkAccountFragment(data)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).facebookClickListener = {
            when (requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).facebookButtonStyle) {
                AuthMethodsView.ButtonStyle.PROCEED -> {
                    firebase_event("manage_login_facebook_proceed_click")
                    // The sign-in result arrives directly through the two callbacks passed here,
                    // not as a fragment result.
                    AuthManager.logInWithFacebook(this, successFacebookLoginCallback, errorCallback)
                }
                AuthMethodsView.ButtonStyle.ADD -> {
                    firebase_event("manage_login_facebook_add_click")

                    isAddAccount = true
                    target = AuthMethod.FACEBOOK

                    // Unlike the email branch, nothing checks the parent's type here; the cast at
                    // the end throws ClassCastException for any parent other than
                    // ContainerDialogFragment.
                    parentFragment?.let {
                        val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                        // All known methods are passed so that the user can reauthenticate with
                        // any method already on the account before a new one is linked.
                        val data = SignIn2ContainerDataImpl(
                            ContainerDialogFragment.ChildType.SIGN_IN_2,
                            alreadySyncedAuthMethods,
                            LogInSignUpFragment.Type.REAUTHENTICATION,
                            false
                        )

                        // The listener is registered under the reauthentication key before the
                        // child is shown; onFragmentResult then performs the link if the
                        // reauthentication succeeded.
                        parentFragmentManager.setFragmentResultListener(
                            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                            this@ManageLoginMethodsFragment,
                            this@ManageLoginMethodsFragment
                        )

                        (it as ContainerDialogFragment).showSignIn2Fragment(data)
                    }
                }
                AuthMethodsView.ButtonStyle.DELETE -> {
                    firebase_event("manage_login_facebook_delete_click")

                    isAddAccount = false
                    target = AuthMethod.FACEBOOK

                    parentFragment?.let {
                        if (it is ContainerDialogFragment) {
                            val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                            if (alreadySyncedAuthMethods.size == 1) {
                                it.showDeleteAccountFragment()

                                firebase_event("manage_login_facebook_show_delete_account")
                            } else {
                                val data = SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_UNLINK, listOf(AuthMethod.FACEBOOK), LogInSignUpFragment.Type.REAUTHENTICATION, false)
                                it.showConfirmUnlinkAccountFragment(data)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).googleClickListener = {
            when (requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).googleButtonStyle) {
                AuthMethodsView.ButtonStyle.PROCEED -> {
                    firebase_event("manage_login_google_proceed_click")
                    // No callbacks are passed here; the success path is
                    // successOnActivityResultCallback, which onActivityResult hands to
                    // AuthManager.
                    AuthManager.logInWithGoogle(this, view.context)
                }
                AuthMethodsView.ButtonStyle.ADD -> {
                    firebase_event("manage_login_google_add_click")

                    isAddAccount = true
                    target = AuthMethod.GOOGLE

                    parentFragment?.let {
                        val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                        // Built the same way as in the Facebook ADD branch, so reauthentication
                        // offers every known method.
                        val data = SignIn2ContainerDataImpl(
                            ContainerDialogFragment.ChildType.SIGN_IN_2,
                            alreadySyncedAuthMethods,
                            LogInSignUpFragment.Type.REAUTHENTICATION,
                            false
                        )

                        parentFragmentManager.setFragmentResultListener(
                            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                            this@ManageLoginMethodsFragment,
                            this@ManageLoginMethodsFragment
                        )

                        (it as ContainerDialogFragment).showSignIn2Fragment(data)
                    }
                }
                AuthMethodsView.ButtonStyle.DELETE -> {
                    firebase_event("manage_login_google_delete_click")

                    isAddAccount = false
                    target = AuthMethod.GOOGLE

                    parentFragment?.let {
                        if (it is ContainerDialogFragment) {
                            val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                            if (alreadySyncedAuthMethods.size == 1) {
                                it.showDeleteAccountFragment()

                                firebase_event("manage_login_google_show_delete_account")
                            } else {
                                val data = SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_UNLINK, listOf(AuthMethod.GOOGLE), LogInSignUpFragment.Type.REAUTHENTICATION, false)
                                it.showConfirmUnlinkAccountFragment(data)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // endregion

    // region Private Methods

    private fun firebase_event(event: String) {
        // context is null while the fragment is detached; it is passed on unchanged.
        ActivityContextUtils.firebase_event(context, event)
    }

    // Looks up a child of the fragment's root view; fails if the root view or the child is missing
    private fun <T : View> requireView(id: Int): T = view!!.findViewById(id)

    /**
     * Refreshes the methods view in signed-in mode from the argument data's list; nothing happens
     * if data or its list is null.
     */
    private fun enableAuthButtons() {
        data?.data?.let { authMethods ->
            requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(authMethods, true)
        }
    }

    /**
     * Used in no-sign-in mode; taps do nothing when the parent is not a ContainerDialogFragment.
     */
    private val popBackImageListener =  View.OnClickListener {
        parentFragment?.let {
            if (it is ContainerDialogFragment) it.popBack()
        }
    }

    /**
     * Used in signed-in mode; it closes the whole container dialog instead of going back one step.
     */
    private val dismissImageListener = View.OnClickListener {
        parentFragment?.let {
            if (it is ContainerDialogFragment) it.dismiss()
        }
    }

    /**
     * Runs after a Facebook sign-in. The host activity is notified only if it is a
     * ToolbarDrawerActivity, and sync statuses are refreshed only if it is also an
     * ArchiveBaseActivity. The callback then performs the same switch to signed-in mode as the
     * log-in result. It needs the fragment's view to exist when it runs, because requireView
     * unwraps view with !!.
     */
    private val successFacebookLoginCallback: (FirebaseUser) -> Unit = { firebaseUser ->
        context?.let {
            if (it is ToolbarDrawerActivity) {
                it.setUpSignInActiveFragment(firebaseUser)
                if (it is ArchiveBaseActivity) it.updateAdapterItemsSyncStatuses()
            }
            Toast.makeText(it, getString(R.string.login_successful), Toast.LENGTH_SHORT).show()
        }

        val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(alreadySyncedAuthMethods, true)
        currentAuthMethod = AuthMethod.FACEBOOK

        setUpCloseButton()
        requireView<View>(R.id.fragmentManageLoginMethodsRvBackContainer).setOnDelayedClickListener(dismissImageListener)

        requireView<TextView>(R.id.fragmentManageLoginMethodsTvSubtitle).text = getString(R.string.manage_login_methods_subtitle_2)
    }

    /**
     * After a link succeeds, only the Facebook button is changed (to DELETE, enabled); the known
     * methods are not read again here.
     */
    private val successFacebookLinkCallback: (FirebaseUser) -> Unit = { _ ->
        context?.let {
            Toast.makeText(it, getString(R.string.linking_account_success), Toast.LENGTH_SHORT).show()
        }

        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).facebookButtonStyle = AuthMethodsView.ButtonStyle.DELETE
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).setFacebookButtonEnabled(true)
    }

    /**
     * A null message shows no toast, and nothing is shown while the fragment has no context.
     */
    private val errorCallback: (String?) -> Unit = { message ->
        context?.let { ctx ->
            message?.let {
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The back arrow marks no-sign-in mode, where a tap goes back one step.
     */
    private fun setUpBackButton() {
        requireView<ImageView>(R.id.fragmentManageLoginMethodsIvBack).setImageResource(R.drawable.arrow_96)
    }

    /**
     * The close icon marks signed-in mode, where a tap dismisses the dialog.
     */
    private fun setUpCloseButton() {
        requireView<ImageView>(R.id.fragmentManageLoginMethodsIvBack).setImageResource(R.drawable.close_120)
    }

    /**
     * Every activity result is forwarded. AuthManager decides which results it handles and reports
     * success through successOnActivityResultCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(
            requestCode, resultCode, data,
            successOnActivityResultCallback,
            errorCallback
        )
    }

    /**
     * Same steps as the Facebook success callback, but it records GOOGLE as the current method.
     */
    private val successOnActivityResultCallback: (FirebaseUser) -> Unit = { firebaseUser ->
        context?.let {
            if (it is ToolbarDrawerActivity) {
                it.setUpSignInActiveFragment(firebaseUser)
                if (it is ArchiveBaseActivity) it.updateAdapterItemsSyncStatuses()
            }
            Toast.makeText(it, getString(R.string.login_successful), Toast.LENGTH_SHORT).show()
        }

        val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
        requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(alreadySyncedAuthMethods, true)

        currentAuthMethod = AuthMethod.GOOGLE

        setUpCloseButton()
        requireView<View>(R.id.fragmentManageLoginMethodsRvBackContainer).setOnDelayedClickListener(dismissImageListener)

        requireView<TextView>(R.id.fragmentManageLoginMethodsTvSubtitle).text = getString(R.string.manage_login_methods_subtitle_2)
    }

    /**
     * A missing "isSuccess" entry reads as false, so the result is ignored.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "com.alreno.arplan.bundle.extra.REQUEST_CODE_LOG_IN" -> {
                // A successful email log-in moves the screen into signed-in mode in the same order
                // as the success callbacks: refresh, icon, listener, subtitle.
                if (result.getBoolean("isSuccess")) {
                    currentAuthMethod = AuthMethod.EMAIL

                    val alreadySyncedAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                    requireView<AuthMethodsView>(R.id.fragmentManageLoginMethodsAmv).updateMethods(alreadySyncedAuthMethods, true)

                    setUpCloseButton()
                    requireView<View>(R.id.fragmentManageLoginMethodsRvBackContainer).setOnDelayedClickListener(dismissImageListener)

                    requireView<TextView>(R.id.fragmentManageLoginMethodsTvSubtitle).text = getString(R.string.manage_login_methods_subtitle_2)
                }
            }
            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION" -> {
                if (result.getBoolean("isSuccess")) {
                    // A successful reauthentication sets EMAIL as the current method before any
                    // linking starts.
                    currentAuthMethod = AuthMethod.EMAIL
                    // Only an ADD tap leaves isAddAccount true, so a reauthentication that
                    // followed a DELETE tap links nothing. An EMAIL target falls through to the
                    // empty else branch.
                    if (isAddAccount) target?.let { target ->
                        when (target) {
                            AuthMethod.FACEBOOK -> {
                                // The Facebook link reports back through
                                // successFacebookLinkCallback, which switches that button to
                                // DELETE.
                                AuthManager.linkFacebook(this, successFacebookLinkCallback, errorCallback)
                            }
                            AuthMethod.GOOGLE -> {
                                AuthManager.linkGoogle(this)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    // endregion
}
