/*
 * RelativeLayout that, when constructed, passes itself and its XML attributes to a
 * BackgroundCreator.
 */
package com.alreno.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.BackgroundCreator

class AlrenoRelativeLayout(context: Context, set: AttributeSet?) : RelativeLayout(context, set, 0) {
    /**
     * Created during construction; set may be null.
     */
    val backgroundCreator: BackgroundCreator = BackgroundCreator(context, this, set)
}
