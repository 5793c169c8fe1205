package listeners

import android.view.View
import com.alreno.arplan.utils.DelayedClickListener

/** A click listener that ignores repeated taps (DelayedClickListener: one click per second). */
fun View.setOnClickSafeListener(action: (View) -> Unit) {
    setOnClickListener(DelayedClickListener { v -> action(v) })
}
