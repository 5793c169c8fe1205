package com.alreno.arplan.room.info_section

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment

/** The info tab's base: follows whether the soft keyboard is up, to offer a "clear focus" button. */
open class InfoBaseFragment : Fragment() {
    /** True while the keyboard covers a large part of the window. */
    var keyboardShowing = false

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** Shows the button that takes the focus (and the keyboard) away from the fields. */
    open fun showClearFocusButton() {
        view?.findViewById<View>(com.alreno.arplan.R.id.info_clear_focus_btn)?.visibility = View.VISIBLE
    }

    open fun hideClearFocusButton() {
        view?.findViewById<View>(com.alreno.arplan.R.id.info_clear_focus_btn)?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(com.alreno.arplan.R.id.info_clear_focus_btn)?.setOnClickListener {
            view.findFocus()?.clearFocus()
            hideClearFocusButton()
        }
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            view.getWindowVisibleDisplayFrame(visible)
            val height = view.rootView.height
            val showing = height > 0 && height - visible.bottom > height * 0.15
            if (showing != keyboardShowing) {
                keyboardShowing = showing
                if (showing) showClearFocusButton() else hideClearFocusButton()
            }
        }
        layoutListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun onDestroyView() {
        layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
    }
}
