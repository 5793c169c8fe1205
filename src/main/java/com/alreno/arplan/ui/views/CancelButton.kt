/*
 * Frame layout that inflates the cancel button layout into itself on construction, so the button's
 * look comes wholly from that layout.
 */
package com.alreno.arplan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alreno.arplan.R

class CancelButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cancel_button, this, true)
    }

}
