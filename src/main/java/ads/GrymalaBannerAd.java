/*
 * Wraps one AdMob banner view per screen: the first show_upper_banner makes the view, puts it at
 * the top of the activity's content and asks for an ad, and the ad listener then records whether
 * an ad is loaded. Visibility comes only from two flags, loaded and hidden, which updateVisibility
 * combines. The static show() and hide() find the instance through a weak reference, so they work
 * only after some screen has called show_upper_banner.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

/**
 * The app's banner: one upper banner per screen, laid over the top of the screen's content. It is
 * visible only once an ad has loaded and while ads are not hidden. The static show()/hide() act on
 * the banner of the screen that showed its banner last.
 */
public class GrymalaBannerAd {
    private static final String TAG = "GrymalaBannerAd";

    /**
     * Weak, so this static field does not keep a finished screen's banner alive; once that banner
     * is collected, show() and hide() do nothing.
     */
    private static WeakReference<GrymalaBannerAd> current = new WeakReference<>(null);

    private AdView upperBanner;
    private boolean loaded = false;
    /**
     * Kept apart from loaded, so an ad that loads while ads are hidden stays out of sight until
     * show_all_ads.
     */
    private boolean hidden = false;

    public void onCreate(Activity activity) {
        upperBanner = new AdView(activity);
        upperBanner.setAdSize(AdSize.BANNER);
        upperBanner.setAdUnitId("");
        // Starts out of sight, so there is no empty strip before the first ad arrives.
        upperBanner.setVisibility(View.GONE);
        upperBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                updateVisibility();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed reload also hides a banner whose earlier ad was showing.
                loaded = false;
                updateVisibility();
                Log.i(TAG, "banner not loaded: " + error);
            }
        });
    }

    public void show_upper_banner(Activity activity) {
        // Makes the view on first use, so callers may skip onCreate.
        if (upperBanner == null) onCreate(activity);
        current = new WeakReference<>(this);
        // Android refuses to add a view that already has a parent, so a repeated call only asks
        // for a fresh ad.
        if (upperBanner.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(upperBanner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        upperBanner.loadAd(new AdRequest.Builder().build());
    }

    public void hide_all_ads() {
        hidden = true;
        updateVisibility();
    }

    public void show_all_ads() {
        hidden = false;
        updateVisibility();
    }

    public static void show() {
        GrymalaBannerAd banner = current.get();
        if (banner != null) banner.show_all_ads();
    }

    public static void hide() {
        GrymalaBannerAd banner = current.get();
        if (banner != null) banner.hide_all_ads();
    }

    private void updateVisibility() {
        if (upperBanner != null) upperBanner.setVisibility(loaded && !hidden ? View.VISIBLE : View.GONE);
    }
}
