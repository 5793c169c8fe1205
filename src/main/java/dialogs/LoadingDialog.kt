package dialogs

import android.content.Context
import android.widget.TextView
import com.alreno.arplan.ui.ImmersiveLoadingDialog

/** The immersive loading dialog with its message line. */
class LoadingDialog(context: Context) : ImmersiveLoadingDialog(context) {
    val messageView: TextView
        get() = message_tv
}
