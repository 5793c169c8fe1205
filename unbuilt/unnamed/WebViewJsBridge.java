/*
 * Ad session publisher backed by an off-screen WebView. initialize builds the WebView with
 * JavaScript on and content and file access off, wraps it in a ViewReference, and records when
 * loading started. destroy nulls the WebView and schedules WebViewCleanupRunnable after a delay
 * measured from that start. dispatch publishes floor-plan parameters as a JSON object.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class WebViewJsBridge extends AdSessionPublisher {
   public WebView webView;
   public final Map pendingCalls;
   /**
    * Stays null unless initialize completes with no pending calls; destroy then treats 4000 ms as
    * already elapsed.
    */
   public Long loadStartTime = null;

   public WebViewJsBridge(String sessionId, Map pendingCalls) {
      super(sessionId);
      this.pendingCalls = pendingCalls;
   }

   @Override
   public final void initialize() {
      // Builds the WebView on the application context held by AppContextHolder.
      this.webView = new WebView(AppContextHolder.INSTANCE.context);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setAllowContentAccess(false);
      this.webView.getSettings().setAllowFileAccess(false);
      this.webView.setWebViewClient(new BridgeWebViewClient(this));
      this.viewReference = new ViewReference(this.webView);
      TaggedConstants.evaluateJs(this.webView, null);

      Iterator keys = this.pendingCalls.keySet().iterator();
      // Only an empty pendingCalls map lets initialize finish normally. Otherwise the first value
      // is dereferenced and Checks.fail is called.
      if (!keys.hasNext()) {
         this.loadStartTime = System.nanoTime();
         return;
      }

      this.pendingCalls.get((String)keys.next()).getClass();
      Checks.fail();
   }

   @Override
   public final void destroy() {
      super.destroy();
      // Default elapsed time when loading never started; this gives the minimum 2000 ms delay.
      long elapsedMillis = 4000L;
      if (this.loadStartTime != null) {
         elapsedMillis = (System.nanoTime() - this.loadStartTime) / 1000000L;
      }

      // Keep the WebView alive for at least 2 seconds and up to 4 seconds after loading started
      long delay = Math.max(4000L - elapsedMillis, 2000L);
      // E.g. 500 ms after load start the delay is 3500 ms, and after 3000 ms it is clamped to 2000
      // ms. new Handler() binds to the calling thread's Looper, so destroy must run on a thread
      // that has one.
      new Handler().postDelayed(new WebViewCleanupRunnable(this), delay);
      this.webView = null;
   }

   @Override
   public final void dispatch(AdSessionInfo session, FloorPlan floorPlan) {
      JSONObject params = new JSONObject();
      // A read-only view of the floor plan's map; with no entries, publishParams gets an empty
      // JSONObject, otherwise the first value is dereferenced and Checks.fail is called.
      Map parameters = Collections.unmodifiableMap((HashMap)floorPlan.parameters);
      Iterator keys = parameters.keySet().iterator();
      if (!keys.hasNext()) {
         this.publishParams(session, floorPlan, params);
         return;
      }

      parameters.get((String)keys.next()).getClass();
      Checks.fail();
   }
}
