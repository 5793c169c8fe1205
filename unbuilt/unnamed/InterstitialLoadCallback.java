/*
 * Load callback shared by three owners, chosen by kind: 0 drives an InterstitialController, 1 a
 * LoadSessionA, and any other value a LoadSessionB. For the controller, its fields change here
 * only under its lock, and handler callbacks are removed or posted after that lock is released. On
 * success the controller stores the ad, resets the backoff and posts a delayed show task. On
 * failure it clears the ad and asks the backoff what to do next. The session kinds forward results
 * to the session callback and to an optional listener.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Selects the owner type, and both callbacks cast owner by it, so kind and owner must match or
     * the cast fails.
     */
    public final byte kind;
    public final Object owner;

    public InterstitialLoadCallback(Object object, byte b) {
        super();
        this.kind = b;
        this.owner = object;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch(this.kind) {
            case 0:
                InterstitialController interstitialController = (InterstitialController)this.owner;
                Runnable runnable = null;
                Runnable timeout;
                // Drops the cached ad and its load time and takes the pending timeout task out of
                // the controller, so that this call is the one that removes it from the handler.
                synchronized(interstitialController.lock) {
                    interstitialController.interstitialAd = null;
                    interstitialController.loadTimestamp = 0L;
                    timeout = interstitialController.timeoutTask;
                    interstitialController.timeoutTask = null;
                }

                if(timeout != null) {
                    interstitialController.handler.removeCallbacks(timeout);
                }

                InterstitialController interstitialController2 = (InterstitialController)this.owner;
                synchronized(interstitialController2.lock) {
                    interstitialController2.isLoading = false;
                }

                InterstitialController interstitialController3 = (InterstitialController)this.owner;
                LoadFailureAction action;
                synchronized(interstitialController3.lock) {
                    // The backoff decides the next step. A CancelLoadAction also takes out the
                    // pending cancel-load task for removal, a ScheduleLoadAction starts a new load
                    // after its delay, and any other action does neither.
                    action = interstitialController3.backoff.onFailure(error);
                    if(action instanceof CancelLoadAction) {
                        runnable = interstitialController3.cancelLoadTask;
                        interstitialController3.cancelLoadTask = null;
                    }
                }

                if(runnable != null) {
                    interstitialController3.handler.removeCallbacks(runnable);
                }

                if(action instanceof ScheduleLoadAction) {
                    interstitialController3.scheduleLoad(((ScheduleLoadAction)action).delayMillis);
                }
                break;
            case 1:
                // The session kinds call the base method, then pass the error code and the error's
                // string form to the session callback.
                super.onAdFailedToLoad(error);
                ((LoadSessionA)this.owner).callback.onAdFailedToLoad(error.getCode(), error.toString());
                break;
            default:
                super.onAdFailedToLoad(error);
                ((LoadSessionB)this.owner).callback.onAdFailedToLoad(error.getCode(), error.toString());
        }
    }

    @Override
    public final void onAdLoaded(Object object) {
        switch(this.kind) {
            case 0:
                InterstitialAd ad = (InterstitialAd)object;
                // Read before the lock is taken; this elapsed-realtime value becomes
                // loadTimestamp.
                long loadedAt = SystemClock.elapsedRealtime();
                InterstitialController interstitialController = (InterstitialController)this.owner;
                InterstitialShowTask showTask = new InterstitialShowTask(interstitialController, ad, (byte)1);
                Runnable timeout;
                // Zeroing failureCount and backoffMillis makes the next failure start the backoff
                // afresh, and the old timeout task is swapped out for showTask.
                synchronized(interstitialController.lock) {
                    interstitialController.isLoading = false;
                    interstitialController.interstitialAd = ad;
                    interstitialController.loadTimestamp = loadedAt;
                    interstitialController.backoff.backoffMillis = 0L;
                    interstitialController.backoff.failureCount = 0;
                    timeout = interstitialController.timeoutTask;
                    interstitialController.timeoutTask = showTask;
                }

                // The replaced task is removed from the handler so that it does not run as well.
                if(timeout != null) {
                    ((InterstitialController)this.owner).handler.removeCallbacks(timeout);
                }

                // Runs showTask 53 minutes after the ad was loaded.
                ((InterstitialController)this.owner).handler.postDelayed(showTask, 3180000L);
                // Attaches the controller's own full-screen callback, built with kind 0.
                ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(((InterstitialController)this.owner), (byte)0));
                break;
            case 1:
                InterstitialAd ad2 = (InterstitialAd)object;
                LoadSessionA loadSessionA = (LoadSessionA)this.owner;
                // The session callback hears of the load first; then the ad gets the session's
                // full-screen callback and is stored in $adHolder, and finally the optional
                // $listener is told.
                loadSessionA.callback.onAdLoaded();
                ad2.setFullScreenContentCallback(loadSessionA.fullScreenCallback);
                loadSessionA.$adHolder.ad = ad2;
                AdLoadListener listener = loadSessionA.$listener;
                if(listener != null) {
                    listener.onAdLoaded();
                }
                break;
            default:
                InterstitialAd ad3 = (InterstitialAd)object;
                LoadSessionB loadSessionB = (LoadSessionB)this.owner;
                loadSessionB.callback.onAdLoaded();
                ad3.setFullScreenContentCallback(loadSessionB.fullScreenCallback);
                loadSessionB.$adHolder.ad = ad3;
                AdLoadListener listener2 = loadSessionB.$listener;
                if(listener2 != null) {
                    listener2.onAdLoaded();
                }
        }
    }
}
