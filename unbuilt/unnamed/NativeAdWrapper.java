/*
 * Adapts a Google Mobile Ads UnifiedNativeAdMapper to UnifiedNativeAdMapperStub. Text, extras,
 * playback values and override flags are passed straight through, views and native objects are
 * wrapped in WrappedObject, and each NativeAd.Image is copied into an AdImage. Null mapper values
 * become null results, except that getImages returns an empty list and getStarRating returns -1.0.
 * handleClick unwraps its view before passing it to the mapper, and recordImpression and destroy
 * forward directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdWrapper extends UnifiedNativeAdMapperStub {
    /**
     * Every getter reads this mapper at call time, so nothing is cached in the wrapper.
     */
    public final UnifiedNativeAdMapper mapper;

    public NativeAdWrapper(UnifiedNativeAdMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final float getMediaContentAspectRatio() {
        return this.mapper.getMediaContentAspectRatio();
    }

    @Override
    public final float getCurrentTime() {
        return this.mapper.getCurrentTime();
    }

    @Override
    public final float getDuration() {
        return this.mapper.getDuration();
    }

    @Override
    public final Bundle getExtras() {
        return this.mapper.getExtras();
    }

    @Override
    public final zzea getVideoController() {
        // When mapper.zzc() is null, no video controller is returned.
        if (this.mapper.zzc() != null) {
            return this.mapper.zzc().zzb();
        }
        return null;
    }

    @Override
    public final AdAttribution getAttribution() {
        // Attribution is always null, whatever the mapper holds.
        return null;
    }

    @Override
    public final ObjectWrapperInterface getAdChoicesContent() {
        // The view is wrapped so callers receive an ObjectWrapperInterface. A missing view yields
        // null, not a wrapper around null.
        View choicesContent = this.mapper.getAdChoicesContent();
        if (choicesContent == null) {
            return null;
        }
        return new WrappedObject(choicesContent);
    }

    @Override
    public final String getHeadline() {
        return this.mapper.getHeadline();
    }

    @Override
    public final List getImages() {
        List<NativeAd.Image> images = this.mapper.getImages();
        // A null image list from the mapper gives an empty list. Each image becomes a new AdImage
        // whose sixth argument is null.
        ArrayList arrayList = new ArrayList();
        if (images != null) {
            for (NativeAd.Image image : images) {
                arrayList.add(new AdImage(image.getDrawable(), image.getUri(), image.getScale(), image.zza(), image.zzb(), null));
            }
        }
        return arrayList;
    }

    @Override
    public final String getBody() {
        return this.mapper.getBody();
    }

    @Override
    public final AdImageSource getIcon() {
        NativeAd.Image icon = this.mapper.getIcon();
        if (icon != null) {
            return new AdImage(icon.getDrawable(), icon.getUri(), icon.getScale(), icon.zza(), icon.zzb(), null);
        }
        return null;
    }

    @Override
    public final String getCallToAction() {
        return this.mapper.getCallToAction();
    }

    @Override
    public final String getAdvertiser() {
        return this.mapper.getAdvertiser();
    }

    @Override
    public final double getStarRating() {
        // A primitive double cannot be null, so a missing rating is reported as -1.0. For example,
        // a rating of 4.5 returns 4.5 and a null rating returns -1.0.
        if (this.mapper.getStarRating() != null) {
            return this.mapper.getStarRating().doubleValue();
        }
        return -1.0d;
    }

    @Override
    public final String getStore() {
        return this.mapper.getStore();
    }

    @Override
    public final String getPrice() {
        return this.mapper.getPrice();
    }

    @Override
    public final ObjectWrapperInterface getNativeAdObject() {
        // The native ad object is wrapped only when present; otherwise the result is null.
        Object content = this.mapper.zze();
        if (content == null) {
            return null;
        }
        return new WrappedObject(content);
    }

    @Override
    public final ObjectWrapperInterface getMediaView() {
        View view = this.mapper.zzd();
        if (view == null) {
            return null;
        }
        return new WrappedObject(view);
    }

    @Override
    public final boolean getOverrideImpressionRecording() {
        return this.mapper.getOverrideImpressionRecording();
    }

    @Override
    public final boolean getOverrideClickHandling() {
        return this.mapper.getOverrideClickHandling();
    }

    @Override
    public final void untrackView(ObjectWrapperInterface adChoicesContainer) {
        View view = (View) WrappedObject.unwrap(adChoicesContainer);
        UnifiedNativeAdMapper unifiedNativeAdMapper = this.mapper;
    }

    @Override
    public final void trackViews(ObjectWrapperInterface view, ObjectWrapperInterface clickableViews, ObjectWrapperInterface nativeAdViewHolder) {
        HashMap hashMap = (HashMap) WrappedObject.unwrap(clickableViews);
        HashMap hashMap2 = (HashMap) WrappedObject.unwrap(nativeAdViewHolder);
        View view2 = (View) WrappedObject.unwrap(view);
        UnifiedNativeAdMapper unifiedNativeAdMapper = this.mapper;
    }

    @Override
    public final void recordImpression() {
        this.mapper.recordImpression();
    }

    @Override
    public final void handleClick(ObjectWrapperInterface view) {
        View view2 = (View) WrappedObject.unwrap(view);
        // The unwrapped object must be a View, or the cast throws ClassCastException before the
        // mapper is called.
        this.mapper.handleClick(view2);
    }

    @Override
    public final void destroy() {
        this.mapper.destroy();
    }
}
