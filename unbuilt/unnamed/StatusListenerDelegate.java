/*
 * Cronet status listener that passes every onStatus code unchanged to the wrapped listener and
 * adds no behavior of its own.
 */
package unnamed;

import org.chromium.net.UrlRequest;

public final class StatusListenerDelegate extends UrlRequest.StatusListener {
   public final UrlRequest.StatusListener delegate;

   public StatusListenerDelegate(UrlRequest.StatusListener delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onStatus(int status) {
      this.delegate.onStatus(status);
   }
}
