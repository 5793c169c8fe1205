package com.alreno.arplan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.alreno.arplan.R

/**
 * FrameLayout that inflates the accept button layout into itself.
 */
class AcceptButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        // The init block inflates into an empty frame, so the layout root becomes child 0.
        LayoutInflater.from(context).inflate(R.layout.view_accept_button, this, true)
    }

    /** Sets the icon of the inflated child if it is an [ImageView]. */
    fun setIcon(iconRes: Int) {
        // If the layout root is not an ImageView, setIcon does nothing.
        val inner = getChildAt(0)
        if (inner is ImageView) inner.setImageResource(iconRes)
    }
}
