/*
 * Asks the user to confirm a cloud download or upload, and on OK moves the parent
 * ContainerDialogFragment to its next step. The Type arrives through the arguments and chooses the
 * icon and text. OK first checks network availability. For an upload it then checks the cloud size
 * limit: when exceeded it shows CloudSizeLimitationFragment with the CLOUD_MANAGER caller,
 * otherwise the loading screen. Without a connection it shows a network error toast and dismisses
 * the dialog, as Back does.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast

class ConfirmLoadingFragment : Fragment() {
    enum class Type {
        DOWNLOADING, UPLOADING
    }

    companion object {
        const val LOADING_TYPE = "com.alreno.arplan.bundle.extra.LOADING_TYPE"

        fun newInstance(type: Type): ConfirmLoadingFragment {
            return ConfirmLoadingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(LOADING_TYPE, type)
                }
            }
        }
    }

    /**
     * Null when the arguments hold no Type; OK then acts only when offline.
     */
    private var type: Type? = null

    /**
     * Only DOWNLOADING gets the download icon and text; UPLOADING and a null type both fall into
     * else.
     */
    private fun prepareViewsDependsOnType() {
        if (type == Type.DOWNLOADING) {
            requireView().findViewById<ImageView>(R.id.fragmentDownloadingUploadingIv).setImageResource(R.drawable.download_160)
            requireView().findViewById<TextView>(R.id.fragmentDownloadingUploadingTv).text = getString(R.string.downloading_confirmation)
        } else {
            requireView().findViewById<ImageView>(R.id.fragmentDownloadingUploadingIv).setImageResource(R.drawable.loading_160)
            requireView().findViewById<TextView>(R.id.fragmentDownloadingUploadingTv).text = getString(R.string.uploading_confirmation)
        }
    }

    private fun setUpRippleEffectsForButtons(context: Context)  {
        requireView().findViewById<AppCompatButton>(R.id.fragmentDownloadingUploadingBtnBack)
            .background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_left_rounded_transparent)

        requireView().findViewById<AppCompatButton>(R.id.fragmentDownloadingUploadingBtnOk)
            .background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_right_rounded_transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // as Type? treats a missing key as null but throws if the key holds a value of another
        // type.
        type = arguments?.getSerializable(LOADING_TYPE) as Type?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareViewsDependsOnType()
        setUpRippleEffectsForButtons(view.context)

        requireView().findViewById<View>(R.id.fragmentDownloadingUploadingBtnBack)
            .setOnDelayedClickListener {
                parentFragment?.let { (it as ContainerDialogFragment).dismiss() }
            }

        requireView().findViewById<View>(R.id.fragmentDownloadingUploadingBtnOk)
            .setOnDelayedClickListener {
                // Ignored when detached or when the parent has no context; otherwise the network
                // check runs before the type is looked at.
                parentFragment?.let { parent ->
                    val parentContext = parent.context ?: return@let
                    if(AlrenoNetworkCallback.of(parentContext).isInternetConnectionAvailable) {

                        type?.let {
                            when(it) {

                                Type.UPLOADING -> {
                                    // Downloads skip this check, so only an upload can be
                                    // redirected to the size notice. Its OK then goes through the
                                    // CLOUD_MANAGER branch of CloudSizeLimitationFragment.
                                    if(SyncDataFileManager.isCloudSizeLimitExceed()) {
                                        (parent as ContainerDialogFragment)
                                            .showCloudSizeLimitationFragment(CloudSizeLimitationFragment.Caller.CLOUD_MANAGER)
                                    } else {
                                        (parent as ContainerDialogFragment).showLoadingFragment(it)
                                    }
                                }

                                Type.DOWNLOADING -> {
                                    (parent as ContainerDialogFragment).showLoadingFragment(it)
                                }

                            }
                        }

                    } else {
                        // When offline the type is never consulted: every OK click shows the error
                        // and closes the whole dialog.
                        parent.context?.let{ it.toast(ErrorMessages.networkErrorMessage) }
                        (parent as ContainerDialogFragment).dismiss()
                    }
                }
            }
    }

    /**
     * Asks the view to be measured and laid out again; view is null before onCreateView and after
     * the view is destroyed, and the call is then skipped.
     */
    fun updateViewSize() {
        view?.requestLayout()
    }
}
