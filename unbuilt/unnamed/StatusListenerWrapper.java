/*
 * Adapts an org.chromium.net status listener to the android.net.http listener interface by
 * forwarding each status code unchanged.
 */
package unnamed;

import org.chromium.net.UrlRequest;

public final class StatusListenerWrapper implements android.net.http.UrlRequest.StatusListener {
    public final UrlRequest.StatusListener mRangeListenerBridge;

    public StatusListenerWrapper(UrlRequest.StatusListener statusListener) {
        this.mRangeListenerBridge = statusListener;
    }

    @Override
    public final void onStatus(int status) {
        this.mRangeListenerBridge.onStatus(status);
    }
}
