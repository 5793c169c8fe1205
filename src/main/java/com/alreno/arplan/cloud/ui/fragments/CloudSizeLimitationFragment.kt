/*
 * Shows a notice that cloud storage is over its size limit, and its OK button closes or steps back
 * in the parent ContainerDialogFragment. The choice depends on the Caller that opened it.
 * newInstance stores the Caller in the arguments and onCreate reads it into caller. onViewCreated
 * then uses caller twice: to pick the message text and to pick the navigation when OK is clicked.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener

/**
 * Built through newInstance, so the caller reaches the fragment through its arguments Bundle.
 */
class CloudSizeLimitationFragment : Fragment() {

    /**
     * Selects both message and OK behaviour: ARCHIVE gets the second text and a dismiss,
     * LOADING_FRAGMENT pops back, and CLOUD_MANAGER decides from the activity's sync state.
     */
    enum class Caller {
        CLOUD_MANAGER, ARCHIVE, LOADING_FRAGMENT
    }

    companion object {
        private const val CALLER = "com.alreno.arplan.bundle.extra.CALLER"

        fun newInstance(caller: Caller): CloudSizeLimitationFragment {
            return CloudSizeLimitationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CALLER, caller)
                }
            }
        }
    }

    /**
     * Stays null if the arguments hold no Caller; then the text keeps its layout value and OK does
     * nothing.
     */
    private var caller: Caller? = null

    private fun setUpRippleEffectForButton(context: Context) {
        requireView().findViewById<AppCompatButton>(R.id.fragmentCloudSizeLimitationBtnOk)
            .background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_rounded_medium_large)
    }

    private fun setUpTextDependsOnCaller() {
        // CLOUD_MANAGER and LOADING_FRAGMENT fall into else and share the default text; only
        // ARCHIVE gets the alternate one.
        caller?.let {
            when(it) {
                Caller.ARCHIVE -> {
                    requireView().findViewById<TextView>(R.id.fragmentCloudSizeLimitationTv)
                        .text = getString(R.string.cloud_size_limitation_text_2)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.fragmentCloudSizeLimitationTv)
                        .text = getString(R.string.cloud_size_limitation_text)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // as? yields null instead of throwing when the key is missing or holds another type.
        caller = arguments?.getSerializable(CALLER) as? Caller
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_size_limitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTextDependsOnCaller()
        setUpRippleEffectForButton(view.context)

        requireView().findViewById<View>(R.id.fragmentCloudSizeLimitationBtnOk)
            .setOnDelayedClickListener {

                // Ignored when detached from a parent; each branch casts the parent to
                // ContainerDialogFragment, which throws for any other fragment type.
                parentFragment?.let { parent ->
                    caller?.let {
                        when(it) {
                            Caller.CLOUD_MANAGER -> {
                                val context = parent.context ?: return@let
                                val containerFragment = parent as ContainerDialogFragment

                                // If the parent's context is not CloudManagerActivity, the click
                                // does nothing.
                                if (context is CloudManagerActivity) {
                                    // Return to the loading screen only while sync is still running
                                    if (context.isSyncEnded) {
                                        containerFragment.dismiss()
                                    } else if (containerFragment.isBackStackContainsChild("LoadingFragment")) {
                                        context.setCloudSizeLimitationFragmentVisible(false)
                                        containerFragment.popBack()
                                    } else {
                                        containerFragment.dismiss()
                                    }
                                }
                            }

                            Caller.LOADING_FRAGMENT -> (parent as ContainerDialogFragment).popBack()

                            else -> (parent as ContainerDialogFragment).dismiss()
                        }
                    }
                }
            }
    }
}
