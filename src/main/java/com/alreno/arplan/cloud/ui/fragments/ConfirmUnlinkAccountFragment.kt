/*
 * Asks the user to confirm unlinking one sign-in method, shown as a child of
 * ContainerDialogFragment. The method is the first entry of the SignIn2ContainerDataImpl given to
 * newInstance; onCreate reads it and onViewCreated turns it into the title. Yes does not unlink at
 * once: it listens for the reauthentication result and has the container show a sign-in screen in
 * REAUTHENTICATION mode. Only a result with isSuccess true calls AuthManager.unlinkAccount. Its
 * callbacks then close the dialog or step it back, depending on the host activity, or show the
 * error as a toast.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.alreno.arplan.R
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class ConfirmUnlinkAccountFragment : Fragment(), FragmentResultListener {

    companion object {
        /**
         * The bundle key here must match the one read back in onCreate, or authMethod stays null.
         */
        fun newInstance(data: SignIn2ContainerDataImpl) = ConfirmUnlinkAccountFragment().apply {
            arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", data) }
        }
    }


    /**
     * Null when arguments are missing, hold another type or an empty list; then setUpTitle
     * dismisses the dialog and onFragmentResult skips the unlink.
     */
    private var authMethod: AuthMethod? = null

    /**
     * Inside run, context is the container's host: a CloudManagerActivity gets its auth method
     * view rebuilt before the dialog closes, a ToolbarDrawerActivity gets popBack instead of
     * dismiss, and any other host gets nothing.
     */
    private val unlinkSuccessCallback: () -> Unit = {
        (parentFragment as? ContainerDialogFragment)?.run{
            context?.let { context ->
                when(context){
                    is CloudManagerActivity -> {
                        // reinit auth methods
                        context.reinitAuthMethodsView()
                        // dismiss
                        dismiss()
                    }
                    is ToolbarDrawerActivity -> {
                        // dismiss
                        popBack()
                    }
                }
            }
        }
    }
    /**
     * The dismiss happens whether or not a message came; the toast needs both a non-null message
     * and this fragment still having a context.
     */
    private val unlinkFailureCallback: (msg: String?) -> Unit = { msg ->
        // dismiss
        (parentFragment as? ContainerDialogFragment)?.dismiss()
        // show msg
        msg?.let {
            context?.let {
                Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setUpRippleEffectsForButtons(context: Context) {
        requireView().findViewById<AppCompatButton>(R.id.fragmentConfirmUnlinkAccountBtnNo).background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_left_rounded_transparent)
        requireView().findViewById<AppCompatButton>(R.id.fragmentConfirmUnlinkAccountBtnYes).background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_right_rounded_transparent)
    }


    /**
     * For example, GOOGLE formats confirm_unlink_account_text with the google string; a null or
     * unlisted method gives no title, and the dialog is dismissed instead.
     */
    private fun setUpTitle(context: Context) {
        val title = when(authMethod){
            AuthMethod.FACEBOOK -> context.getString(R.string.confirm_unlink_account_text, getString(R.string.facebook))
            AuthMethod.GOOGLE -> context.getString(R.string.confirm_unlink_account_text, getString(R.string.google))
            AuthMethod.EMAIL -> context.getString(R.string.confirm_unlink_account_text, getString(R.string.email))
            else -> null
        }
        if (title==null){
            (parentFragment as? ContainerDialogFragment)?.dismiss()
        }else{
            requireView().findViewById<TextView>(R.id.fragmentConfirmUnlinkAccountTv).text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get data
        arguments?.let {
            // Reading as Parcelable and then using a safe cast turns a value of the wrong type
            // into null instead of an exception.
            val signIn2ContainerData = it.getParcelable<Parcelable>("com.alreno.arplan.bundle.extra.CONTAINER_CHILD") as? SignIn2ContainerDataImpl
            signIn2ContainerData?.let{
                // Only the first method in the list is used.
                if (it.data.isNotEmpty()){
                    authMethod = it.data[0]
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirm_unlink_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup title
        setUpTitle(view.context)
        // setup buttons
        setUpRippleEffectsForButtons(view.context)

        // Follows the same host split as the success callback, but with no view refresh.
        requireView().findViewById<View>(R.id.fragmentConfirmUnlinkAccountBtnNo).setOnDelayedClickListener {
            // dismiss
            (parentFragment as? ContainerDialogFragment)?.run{
                context?.let { context ->
                    when (context) {
                        is CloudManagerActivity -> {
                            // dismiss
                            dismiss()
                        }
                        is ToolbarDrawerActivity -> {
                            // dismiss
                            popBack()
                        }
                    }
                }
            }
        }
        requireView().findViewById<View>(R.id.fragmentConfirmUnlinkAccountBtnYes).setOnDelayedClickListener {
            // show re-auth
            (parentFragment as? ContainerDialogFragment)?.let { containerDialogFragment ->
                parentFragmentManager.setFragmentResultListener("com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION", this, this)
                // show another fragment
                containerDialogFragment.showSignIn2Fragment(
                    SignIn2ContainerDataImpl(
                        ContainerDialogFragment.ChildType.SIGN_IN_2,
                        SyncDataFileManager.getKnownAuthMethods(),
                        LogInSignUpFragment.Type.REAUTHENTICATION,
                        false
                    )
                )
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION") {
            // getBoolean falls back to false, so a missing flag or a failed reauthentication
            // leaves the dialog as it is.
            if (result.getBoolean("isSuccess")) {
                // do unlink
                authMethod?.let { authMethod ->
                    context?.let { context ->
                        AuthManager.unlinkAccount(
                            context, authMethod,
                            unlinkSuccessCallback, unlinkFailureCallback
                        )
                    }
                }
            }
        }
    }

}
