package deeplinks

import android.util.Log
import com.facebook.applinks.AppLinkData

/** Receives the deferred app link of an ad install, if there is one, and logs its target. */
class AppLinkHandler : AppLinkData.CompletionHandler {
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        if (appLinkData != null) Log.i("AppLinkHandler", "deferred app link: " + appLinkData.targetUri)
    }
}
