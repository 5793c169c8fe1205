/*
 * Hosts a stack of child fragments inside a full-screen, transparent dialog that back presses and
 * outside taps cannot dismiss. Subclasses push screens with showFragment, which swaps the content
 * of fragmentContainerRoot and records a back stack entry. They move back with popBack or
 * popBackTo, and the back stack queries read the same child fragment manager.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alreno.arplan.R

abstract class AbstractContainerDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "AbstractContainerDialogFragment"
    }

    /**
     * Walks the child fragments present when it runs and asks each SignInFragment and
     * ConfirmLoadingFragment to recompute its view size; other fragment types are skipped.
     */
    private val firstFragmentUpdateViewSizeRunnable = Runnable {
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is SignInFragment)
                fragment.updateViewSize()

            if (fragment is ConfirmLoadingFragment)
                fragment.updateViewSize()
        }
    }

    /**
     * Scans the child back stack from bottom to top for an entry added under the given name; an
     * empty stack gives false.
     */
    fun isBackStackContainsChild(name: String): Boolean{
        val backStackCount = childFragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            for (i in 0 until backStackCount) {
                val backStackEntry = childFragmentManager.getBackStackEntryAt(i)
                if (backStackEntry.name == name) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only with exactly one entry, so popping it would undo the first showFragment; counts of
     * 0 or 2 give false.
     */
    fun isLastFragmentInBackStack(): Boolean =
        childFragmentManager.backStackEntryCount == 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Both the fragment flag and the dialog's own flag are cleared, so neither the back
            // key nor a tap outside closes the dialog.
            this@AbstractContainerDialogFragment.isCancelable = false
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_container, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Window attributes are set here because the dialog window exists by this point;
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which fires the container's
        // layout listener.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private var initialContainerHeight = 0
    private var isInitialSize = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerView = requireView().findViewById<FrameLayout>(R.id.fragmentContainerRoot)
        containerView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            Log.d(TAG, "Layout Changed: $left $top $right $bottom | $oldLeft $oldTop $oldRight $oldBottom}")
            // Remember the container height from the first layout pass only
            if (isInitialSize) {
                initialContainerHeight = bottom - top
                isInitialSize = false
            }
        }
    }

    open fun popBack() {
        childFragmentManager.popBackStack()
    }

    open fun popBackTo(name: String) {
        // Flag 0 pops every entry above the named one but keeps that entry, so its fragment is
        // shown again.
        childFragmentManager.popBackStack(name, 0)
    }

    fun showFragment(target: Fragment, name: String?) {
        // The four animations are enter, exit, pop-enter and pop-exit; commit is asynchronous, so
        // the back stack count changes only after the transaction runs.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_left_cloud,
                R.anim.slide_out_right_cloud,
                R.anim.slide_in_left_1,
                R.anim.slide_out_right_1
            )
            .replace(R.id.fragmentContainerRoot, target)
            .addToBackStack(name)
            .commit()
    }

}
