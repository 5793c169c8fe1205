/*
 * Shows sync progress inside a ContainerDialogFragment parent. On creation it reads the loading
 * type from its arguments and asks the hosting CloudManagerActivity to create and start the
 * loading service. Whoever holds syncObserver feeds it counts: filesCount sets the bar maximum,
 * filesLoaded moves the bar and percentage, and syncDone dismisses the parent dialog. The observer
 * dereferences view with !!, so callbacks must only arrive while the view exists.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.SyncFilesCountObserver
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener

/**
 * Create instances with newInstance, so the loading type is always in the arguments.
 */
class LoadingFragment : Fragment() {

    companion object {
        const val TAG = "LoadingFragment"
        /**
         * The argument key here must match the one onCreate reads, or loadingType stays null.
         */
        fun newInstance(type: ConfirmLoadingFragment.Type) = LoadingFragment().apply {
            arguments = Bundle().apply {
                putSerializable("com.alreno.arplan.bundle.extra.LOADING_TYPE", type)
            }
        }

    }

    /**
     * Null when no arguments were set, and passed as is to createServiceIntent.
     */
    private var loadingType: ConfirmLoadingFragment.Type? = null

    /**
     * Stays zero until filesCount arrives; filesLoaded ignores updates while it is zero, which
     * also keeps the percentage from dividing by zero.
     */
    private var filesToBeLoaded: Int = 0
    val syncObserver = object : SyncFilesCountObserver {
        override fun filesCount(count: Int) {
            filesToBeLoaded = count
            view!!.findViewById<ProgressBar>(R.id.fragmentLoadingPb).max = count
        }

        override fun filesLoaded(count: Int) {
            if (filesToBeLoaded == 0) return
            view!!.findViewById<ProgressBar>(R.id.fragmentLoadingPb).progress = count
            // Integer percentage, truncated: 7 of 20 files gives 7 * 100 / 20 = 35.
            view?.findViewById<TextView>(R.id.fragmentLoadingTvProgress)!!.text =
                getString(R.string.percent_format_2, (count * 100 / filesToBeLoaded))
        }

        // A null parent skips the dismiss, but a parent of another fragment type throws
        // ClassCastException.
        override fun syncDone() {
            (parentFragment as ContainerDialogFragment?)?.dismiss()
        }
    }

    /**
     * Reads the view with !!, so it may only run after onCreateView, as it does from
     * onViewCreated.
     */
    private fun setUpRippleEffectsForButtons(context: Context) {
        view!!.findViewById<AppCompatButton>(R.id.fragmentLoadingBtnUndo).background =
            ContextCompat.getDrawable(context, R.drawable.ripple_bottom_left_rounded_transparent)
        view!!.findViewById<AppCompatButton>(R.id.fragmentLoadingBtnBackground).background =
            ContextCompat.getDrawable(context, R.drawable.ripple_bottom_right_rounded_transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loadingType = it.getSerializable("com.alreno.arplan.bundle.extra.LOADING_TYPE") as ConfirmLoadingFragment.Type?
        }
        (context as? CloudManagerActivity)?.run {
            // Runs only when the host is a CloudManagerActivity; otherwise no service is created
            // or started.
            createServiceIntent(loadingType)
            activateLoadingService()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows 0% before any counts arrive.
        view.findViewById<TextView>(R.id.fragmentLoadingTvProgress).text =
            getString(R.string.percent_format_2, 0)

        // set ripple animation to buttons
        setUpRippleEffectsForButtons(view.context)

        // undo button click listener
        view.findViewById<View>(R.id.fragmentLoadingBtnUndo).setOnDelayedClickListener{
            // Undo cancels the service before dismissing, while the background button only
            // dismisses and leaves the service running.
            parentFragment?.let {
                (it.context as? CloudManagerActivity)?.cancelLoadingService()
                (it as ContainerDialogFragment).dismiss() }
        }
        // background button click listener
        view.findViewById<View>(R.id.fragmentLoadingBtnBackground).setOnDelayedClickListener {
            (parentFragment as ContainerDialogFragment?)?.dismiss()
        }
    }
}
