package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics user properties, each value computed when it is set. */
class AppAnalytics(context: Context) {
    private val firebase = FirebaseAnalytics.getInstance(context)

    fun setUserProperty(name: String, value: () -> String) {
        firebase.a.setUserProperty(name, value())
    }
}
