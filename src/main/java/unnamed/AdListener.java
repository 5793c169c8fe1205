/*
 * Callbacks for an ad's lifecycle: loaded, failed with a code and message, opened, clicked and
 * closed.
 */
package unnamed;

public interface AdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int code, String message);

    void onAdLoaded();

    void onAdOpened();
}
