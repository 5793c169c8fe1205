/*
 * Listener that, when signals are requested, collects signals for the stored request using config
 * entries and passes the result to the callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SignalCollectionCallback implements SignalsListener {
   public final AdRequestBundle request;
   public final SignalCallback callback;
   public final SignalCollector collector;
   public final AdConfig config;

   public SignalCollectionCallback(AdRequestBundle request, SignalCallback callback, SignalCollector collector) {
      this.request = request;
      this.callback = callback;
      this.collector = collector;
      // The config is read from the request once, at construction, and cast to AdConfig; a later
      // reassignment of request.details.config is not seen.
      this.config = (AdConfig)request.details.config;
   }

   @Override
   public final void onSignalsRequested(com.google.android.gms.ads.internal.client.zze error) {
      List entries = this.config.entries;
      ArrayList signals = this.collector.collect(this.request, null, entries);
      this.callback.onCollected(signals, null);
   }
}
