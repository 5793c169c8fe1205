/*
 * Forwards each WebView post message to a WebViewBridgeInterface, choosing the bridge method by
 * the kind byte fixed at construction.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public final class WebViewMessageHandler implements PostMessageListener {
   public final byte kind;
   public final WebViewBridgeInterface bridge;

   public WebViewMessageHandler(WebViewBridgeInterface bridge, byte kind) {
      this.kind = kind;
      this.bridge = bridge;
   }

   @Override
   public final void onPostMessage(WebView view, BridgeMessage message, Uri sourceOrigin, boolean isMainFrame, MessageReplyProxy replyProxy) throws IllegalAccessException,
           InvocationTargetException, JSONException {
      // Kind 0 routes to onHandleInvocation; every other value, including negative bytes, routes
      // to onHandleCallback. Reflection and JSON exceptions from the bridge reach the caller
      // unchanged.
      switch (this.kind) {
         case 0:
            this.bridge.onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
            return;
         default:
            this.bridge.onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy);
            return;
      }
   }
}
