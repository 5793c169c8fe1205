/*
 * Shows an email and password form and runs one of three auth flows (enter, link an email,
 * reauthenticate), chosen by a Type passed through the fragment arguments. newInstance stores the
 * Type, onCreate reads it back, and onViewCreated sets up the form and wires the Continue button
 * to the matching AuthManager call. Success callbacks notify the host activity, post a fragment
 * result with BUNDLE_KEY set to true, and pop or dismiss the parent ContainerDialogFragment. The
 * Continue button's enabled state is recomputed by checkWatchers whenever the email or password
 * text changes. setUpEditTextsValidationEnabled must run before setUpKnownEmail, because the
 * latter removes the watcher the former installs.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.firebase.auth.FirebaseUser
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.manageSyncServiceForInitWork
import com.alreno.arplan.cloud.sync.startSyncServiceForGetCloudInfoWork
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.archive.activities.ArchiveBaseActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.SignUpListener
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.ui.views.PasswordEditText
import com.alreno.arplan.cloud.utils.EmailTextWatcher
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.MockTextWatcher
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class LogInSignUpFragment : Fragment() {

    /**
     * Picks which AuthManager call Continue makes and how the form is prepared: REAUTHENTICATION
     * switches both fields to mock validation, and LINK hides the forgot-password link.
     */
    enum class Type {
        ENTER, LINK, REAUTHENTICATION
    }

    companion object {

        const val TAG = "LogInSignUpFragment"

        /**
         * Arguments key under which newInstance stores the Type and from which onCreate reads it.
         */
        const val TYPE = "com.alreno.arplan.bundle.extra.AUTHORIZATION_TYPE"

        /**
         * The Type travels in the arguments Bundle rather than a constructor parameter, so it is
         * still there when the system re-creates the fragment and onCreate runs again.
         */
        fun newInstance(type: Type): LogInSignUpFragment {
            val logInSignUpFragment = LogInSignUpFragment()
            val bundle = Bundle()
            bundle.putSerializable(TYPE, type)
            logInSignUpFragment.arguments = bundle
            return logInSignUpFragment
        }

        /**
         * Request keys for fragment results posted on parentFragmentManager; listeners receive a
         * Bundle with BUNDLE_KEY set to true after a successful login or reauthentication.
         */
        const val REQUEST_CODE_LOG_IN = "com.alreno.arplan.bundle.extra.REQUEST_CODE_LOG_IN"
        const val REQUEST_CODE_REAUTHENTICATION =
            "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION"
        const val BUNDLE_KEY = "isSuccess"

        const val BUNDLE_KEY_1 = "authMethod"
    }

    /**
     * Stays null if no arguments were given; then no email watcher is attached, the forgot link
     * keeps its layout visibility and Continue does nothing.
     */
    private var type: Type? = null

    /**
     * Kept as a field so setUpKnownEmail can detach this exact instance and
     * isEmailValidationPassed can read its state later.
     */
    private var emailTextWatcher: TextWatcher? = null

    /**
     * Continue is enabled only when both checks pass; with a valid email but a failing password it
     * is disabled. A missing password view counts as failed, and the method returns early once the
     * fragment has no view.
     */
    private fun checkWatchers() {
        val fragmentLogInSignUpBtnContinue = view?.findViewById<AppCompatButton>(R.id.fragmentLogInSignUpBtnContinue) ?: return
        val passwordValidationPassed =
            view?.findViewById<PasswordEditText>(R.id.fragmentLogInSignUpPetPassword)?.isValidationPassed()
                ?: false
        if ( isEmailValidationPassed() ) {
            fragmentLogInSignUpBtnContinue.isEnabled = passwordValidationPassed
        } else {
            fragmentLogInSignUpBtnContinue.isEnabled = false
        }
    }

    /**
     * With no watcher, or one of another type, email counts as valid. Because setUpKnownEmail sets
     * the text before detaching the watcher, the watcher has already seen the known email when it
     * is read here.
     */
    private fun isEmailValidationPassed(): Boolean {
        return if( emailTextWatcher is EmailTextWatcher )
            (emailTextWatcher as EmailTextWatcher).isEmailValid
        else{
            if( emailTextWatcher is MockTextWatcher )
            (emailTextWatcher as MockTextWatcher).isValid
            else
                true
        }
    }

    private fun setFragmentTitle(){
        val title = getString(R.string.enter_your_credentials)
        view?.findViewById<TextView>(R.id.fragmentLogInSignUpTvTitle)?.text = title
    }

    /**
     * Shows the email hint only while the input is invalid. INVISIBLE keeps the hint's layout
     * space, so the form does not shift as it toggles. Every result also re-runs checkWatchers so
     * the button follows the email state.
     */
    private val emailValidationCallback: (isValidate: Boolean) -> Unit = { isValid ->
        view?.findViewById<TextView>(R.id.fragmentLogInSignUpTvEmailDescription)?.visibility = if( isValid ) View.INVISIBLE else View.VISIBLE
        checkWatchers()
    }

    /**
     * For reauthentication both fields get mock validation, the password view through
     * setValidationType and the email through MockTextWatcher. Every other type uses real email
     * validation.
     */
    private fun setUpEditTextsValidationEnabled(){
        type?.let {
            emailTextWatcher = when( it ){
                Type.REAUTHENTICATION -> {
                    view?.findViewById<PasswordEditText>(R.id.fragmentLogInSignUpPetPassword)?.setValidationType(PasswordEditText.ValidationType.MOCK)
                    MockTextWatcher(emailValidationCallback)
                }
                else -> EmailTextWatcher(emailValidationCallback)
            }
            view?.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail)?.addTextChangedListener(emailTextWatcher)
        }
    }

    /**
     * Only LINK hides the forgot-password link; onSignUpFailure can show it again.
     */
    private fun setUpForgotPasswordViewEnabling(){
        type?.let {
            when( it ){
                Type.LINK -> view?.findViewById<TextView>(R.id.fragmentLogInSignUpTvForgot)?.visibility = View.GONE
                else -> {}
            }
        }
    }

    /**
     * A stored email fills and locks the field. setText runs while the watcher is still attached,
     * so validity and the hint update before the watcher is removed.
     */
    private fun setUpKnownEmail(){
        val knownEmail = SyncDataFileManager.getKnownEmail()
        if( knownEmail.isNotEmpty() ) {
            view?.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail)?.setText(knownEmail)
            view?.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail)?.isEnabled = false
            view?.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail)?.removeTextChangedListener(emailTextWatcher)
        }
    }

    /**
     * Sets type to null when the Bundle lacks the key, which leaves the Continue button inert.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getSerializable(TYPE) as Type?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_log_in_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the watcher must exist before setUpKnownEmail can remove it.
        setFragmentTitle()
        setUpEditTextsValidationEnabled()
        setUpKnownEmail()
        setUpForgotPasswordViewEnabling()

        //region successLogInCallback
        val successLogInCallback: (user: FirebaseUser) -> Unit = { user ->
            if( SyncDataFileManager.getKnownEmail().isEmpty() )
                SyncDataFileManager.addKnownEmail(user.email ?: "")
            parentFragment?.let { fragment ->
                fragment.context?.let { context->
                    if ( context is ToolbarDrawerActivity ) {
                        // Before this, the user's email is saved as the known email only on the
                        // first login, with an empty string when Firebase gives none. A
                        // ToolbarDrawerActivity host then shows the signed-in state, archive hosts
                        // refresh sync badges, and ArchiveActivity begins uploading.
                        context.setUpSignInActiveFragment(user)
                        if( context is ArchiveBaseActivity ){
                            context.updateAdapterItemsSyncStatuses()
                        }
                        if( context is ArchiveActivity ){
                            context.startUploading()
                        }
                    } else {
                        // A CloudManagerActivity host is told the linking succeeded, and its
                        // dialog is closed here.
                        if( context is CloudManagerActivity ){
                            context.emailLinkingSuccessCallback()
                            if( fragment is ContainerDialogFragment )
                                fragment.dismiss()
                        }
                    }
                    if( fragment is ContainerDialogFragment ){
                        // ENTER posts the result and pops back to the waiting listener screen if
                        // one is on the dialog's back stack, or else just closes the dialog. Other
                        // types always post the result and pop one step.
                        if( type == Type.ENTER ){
                            if( fragment.isBackStackContainsChild("logInSignUpFragmentResultListener") ) {
                                // send "isSuccess"-pair for result:
                                val result = Bundle()
                                result.putBoolean(BUNDLE_KEY, true)
                                parentFragmentManager.setFragmentResult(REQUEST_CODE_LOG_IN, result)

                                // pop the dialog's back stack to the result listener
                                fragment.popBackTo("logInSignUpFragmentResultListener")
                            }else {
                                fragment.dismiss()
                            }
                        }else{
                            // send "isSuccess"-result:
                            Bundle().apply {
                                putBoolean(BUNDLE_KEY, true)
                                parentFragmentManager.setFragmentResult(REQUEST_CODE_LOG_IN, this)
                            }
                            // pop the backStack for the dialog (with the "LogInSignUp"-fragment)
                            fragment.popBack()
                        }
                    }
                    // Sync work starts after every successful login or link whose parent has a
                    // context that is an Activity, whatever the type.
                    if( context is Activity ){
                        context.manageSyncServiceForInitWork()
                        context.startSyncServiceForGetCloudInfoWork()
                    }
                }
            }
        }
        //endregion

        //region failureLogInSignUpCallback
        val failureLogInSignUpCallback: (message: String?) -> Unit = { message ->
            context?.let {
                // Null or empty failure messages are dropped without feedback.
                if( !message.isNullOrEmpty() ){
                    Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        //endregion

        //region SignUp-callbacks
         val signUpListener = object : SignUpListener {
             // Switches the dialog to the email-validation notice, passing TAG to identify this
             // fragment as the source.
             override fun onEmailSent( email: String ) {
                 parentFragment?.let {
                     if( it is ContainerDialogFragment ){
                         it.showInformFragment( InformFragment.Type.VALIDATE_EMAIL, email, TAG )
                     }
                 }
             }
             override fun onEmailSentFailure( errorMessage: String? ) {
                 context?.let {
                     if( !errorMessage.isNullOrEmpty() ){
                         Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
                     }
                 }

             }
             override fun onSignUpFailure( errorMessage: String? ) {
                 context?.let {
                     if( !errorMessage.isNullOrEmpty() ){
                         // When the address is already registered, the forgot link is shown again,
                         // even in LINK mode where it was hidden, so the user can recover the
                         // password.
                         if( errorMessage == ErrorMessages.firebaseEmailAlreadyInUseErrorMessage )
                             view.findViewById<TextView>(R.id.fragmentLogInSignUpTvForgot).visibility = View.VISIBLE
                         Toast.makeText(it, errorMessage, Toast.LENGTH_SHORT).show()
                     }
                 }
             }
             // A finished sign-up only closes the dialog; unlike login, no fragment result is
             // posted and no sync starts.
             override fun onSignUpSuccess(user: FirebaseUser) {
                 parentFragment?.let {
                     if( it is ContainerDialogFragment ){
                         it.dismiss()
                     }
                 }
             }
         }
        //endregion

        //region reauthenticateSuccessCallback
        val reauthenticateSuccessCallback: () -> Unit = {
            // send "isSuccess"-reauthenticated-result:
            Bundle().apply {
                // The result is posted before the parent is checked, so a listener gets it
                // whatever the parent is.
                putBoolean(BUNDLE_KEY, true)
                parentFragmentManager.setFragmentResult(REQUEST_CODE_REAUTHENTICATION, this)
            }

            parentFragment?.let { fragment ->
                if( fragment is ContainerDialogFragment ){
                    if( fragment.isBackStackContainsChild("logInSignUpFragmentResultListener") ) {
                        // pop the dialog's back stack to the result listener
                        fragment.popBackTo("logInSignUpFragmentResultListener")
                    }else {
                        // With no listener screen on the back stack, a CloudManagerActivity host
                        // is notified directly before the dialog is dismissed.
                        context?.let { context->
                            if( context is CloudManagerActivity ){
                                context.successReauthenticate()
                            }
                        }

                        // dismiss the dialog
                        fragment.dismiss()
                    }
                }
            }
        }
        //endregion

        view.findViewById<ImageView>(R.id.fragmentLogInSignUpIvBack).setOnClickListener {
            // The back arrow pops the dialog's inner back stack one step; other parents ignore the
            // tap.
            parentFragment?.let {
                when( it ){
                    is ContainerDialogFragment -> {
                        it.popBack()
                    }
                    is ContainerDialogFragment -> {
                        it.popBack()
                    }
                }
            }
        }
        // Forgot-password opens the email-entry screen when the field is empty, the confirm screen
        // for a valid address, and otherwise shows a toast asking for a valid address.
        view.findViewById<TextView>(R.id.fragmentLogInSignUpTvForgot).setOnClickListener {
            parentFragment?.let { parent->
                val emailString = view.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail).text.toString().trim()
                if( emailString.isEmpty() ){
                    (parent as ContainerDialogFragment).showEmailFragment(emailString)
                }else{
                    if ( isEmailValidationPassed() )
                        (parent as ContainerDialogFragment).showConfirmEmailFragment(emailString)
                    else {
                        context?.let {
                            val message = getString(R.string.please_enter_a_valid_email_address)
                            it.toast(message)
                        }
                    }
                }
            }
        }
        // The password view validates itself, so this watcher only re-runs checkWatchers after
        // each edit.
        view.findViewById<PasswordEditText>(R.id.fragmentLogInSignUpPetPassword).addCustomTextWatcher(
            object : TextWatcher{
            override fun beforeTextChanged( p0: CharSequence?, p1: Int, p2: Int, p3: Int ) {}
            override fun onTextChanged( p0: CharSequence?, p1: Int, p2: Int, p3: Int ) {
                checkWatchers()
            }
            override fun afterTextChanged( p0: Editable? ) {}
        })
        view.findViewById<View>(R.id.fragmentLogInSignUpBtnContinue).setOnDelayedClickListener {
            // Both inputs are trimmed, so leading and trailing spaces never reach AuthManager,
            // including in the password.
            val emailString = view.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail).text.toString().trim()
            val passwordString = view.findViewById<PasswordEditText>(R.id.fragmentLogInSignUpPetPassword).text.toString().trim()
                    // A null type matches else, and the tap does nothing.
                    when (type) {
                        Type.ENTER -> {
                            AuthManager.enterWithCredentials(
                                email = emailString,
                                password = passwordString,
                                signUpListener = signUpListener,
                                successCallback = successLogInCallback,
                                failureCallback = failureLogInSignUpCallback
                            )
                        }

                        // LINK and ENTER share the success and failure callbacks and the sign-up
                        // listener; LINK also passes the view's context.
                        Type.LINK -> {
                            view.context.let { cont->
                                AuthManager.linkEmail(
                                    context = cont,
                                    email = emailString,
                                    password = passwordString,
                                    successCallback = successLogInCallback,
                                    failureCallback = failureLogInSignUpCallback,
                                    signUpListener = signUpListener
                                )
                            }
                        }

                        // Reauthentication uses its own success callback, so no known email is
                        // saved, no host refresh happens and no sync starts.
                        Type.REAUTHENTICATION -> {
                            view.context.let { cont ->
                                // reauthenticate user:
                                AuthManager.reauthenticateUser(
                                    cont, emailString, passwordString,
                                    reauthenticateSuccessCallback,
                                    failureLogInSignUpCallback
                                )
                            }
                        }
                        else -> {}
                    }
        }
    }

}
