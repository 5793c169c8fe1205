/*
 * Asks the user to confirm account deletion inside a ContainerDialogFragment and deletes the
 * account only after re-authentication succeeds. Confirming while online registers this fragment
 * as the listener for the re-authentication result and asks the parent dialog to show the sign-in
 * screen in re-authentication mode. When that result arrives, a success makes the host activity
 * clear cloud data and delete the user, and the dialog is dismissed whether or not it succeeded.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class DeleteAccountFragment : Fragment(), FragmentResultListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityContextUtils.firebase_event(context, "delete_account_fragment_created")

        setUpRippleEffectsForButtons(view.context)

        // Cancel dismisses the whole parent dialog, not just this screen.
        requireView().findViewById<View>(R.id.fragmentDeleteAccountBtnCancel).setOnDelayedClickListener {
            (parentFragment as ContainerDialogFragment?)?.dismiss()
        }
        requireView().findViewById<View>(R.id.fragmentDeleteAccountBtnYes).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "delete_account_yes_click_dialog")
            parentFragment?.let { parentFragment ->
                parentFragment.context?.let { context ->
                    if(AlrenoNetworkCallback.of(context).isInternetConnectionAvailable) {
                        if (parentFragment is ContainerDialogFragment) {
                            // The sign-in screen receives the auth methods already known to
                            // SyncDataFileManager, together with the REAUTHENTICATION type.
                            val authMethods = SyncDataFileManager.getKnownAuthMethods()
                            val data = SignIn2ContainerDataImpl(
                                ContainerDialogFragment.ChildType.SIGN_IN_2,
                                authMethods,
                                LogInSignUpFragment.Type.REAUTHENTICATION,
                                false
                            )

                            // Wait for the re-authentication result before deleting the account
                            parentFragmentManager.setFragmentResultListener(
                                "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION",
                                this, this
                            )
                            // The listener is registered on parentFragmentManager, which for a
                            // child fragment is the parent dialog's child manager, before the
                            // screen switch. That way a result set under the same key by the
                            // re-authentication screen reaches onFragmentResult. Because this
                            // fragment is the lifecycle owner, delivery waits until it is at least
                            // started.
                            parentFragment.showSignIn2Fragment(data)
                        }
                    }
                    else {
                        // When offline, the dialog closes after the toast. This cast throws if the
                        // parent is not a ContainerDialogFragment.
                        context.toast(ErrorMessages.networkErrorMessage)
                        (parentFragment as ContainerDialogFragment).dismiss()
                    }
                }
            }
        }
    }
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if(requestKey == "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION") {
            // A result without an isSuccess entry reads as false, so it counts as a failure and
            // only dismisses the dialog.
            if(result.getBoolean("isSuccess")) {
                // Deletion is handed to the host activity, and any context other than these two
                // activities deletes nothing.
                context?.let { context ->
                    when(context) {
                        is CloudManagerActivity -> context.clearCloudAndDeleteUser()
                        is ToolbarDrawerActivity -> context.clearCloudAndDeleteUser()
                    }
                }
            }

            (parentFragment as? ContainerDialogFragment)?.dismiss()
        }
    }

    /**
     * Gives Cancel a bottom-left and Yes a bottom-right rounded ripple background. It uses
     * requireView, so it only works once the view exists, as it does in onViewCreated.
     */
    private fun setUpRippleEffectsForButtons(context: Context) {
        requireView().apply {
            findViewById<AppCompatButton>(R.id.fragmentDeleteAccountBtnCancel).background =
                ContextCompat.getDrawable(context, R.drawable.ripple_bottom_left_rounded_transparent)
            findViewById<AppCompatButton>(R.id.fragmentDeleteAccountBtnYes).background =
                ContextCompat.getDrawable(context, R.drawable.ripple_bottom_right_rounded_transparent)
        }
    }
}
