package unnamed

import android.content.Context

/** The application context, kept for code that has no context of its own. */
object AppContextHolder {
    lateinit var context: Context
}
