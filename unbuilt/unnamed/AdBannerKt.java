/*
 * Draws a banner ad inside a full-width box and reports load state through a caller callback. An
 * AdView is built, loaded with a plain AdRequest and remembered for each application context. Its
 * listener reads the callback through rememberUpdatedState, so the latest callback is used without
 * rebuilding the view. If building fails, nothing is drawn. The remembered view is bound to the
 * composition through ViewEffects and then hosted by androidView near the bottom centre. Each exit
 * registers an AdBannerRestart, so recomposition calls AdBanner again with the same arguments.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class AdBannerKt {
    public static final void AdBanner(Tracker modifier, Callback loadStateCallback, ComposeScope composer, int i, int i2) {
        Callback onLoadState;
        Tracker invalidSize = modifier;
        composer.startRestartGroup(-302132367);
        // Bit 0 of i2 means the modifier was left at its default, so its dirty bits are forced to
        // 6 and no comparison is made.
        int i4 = i2 & 1;
        int dirty;
        if (i4 != 0) {
            dirty = i | 6;
        } else {
            // For a supplied modifier, 4 records a change and 2 records no change since the last
            // composition.
            dirty = i | (composer.changed(invalidSize) ? 4 : 2);
        }
        // Bit 1 of i2 means the callback was defaulted, so 48 is set. Otherwise the caller's bits
        // in i are kept, or bits are computed here as 32 for changed and 16 for unchanged.
        if ((i2 & 2) != 0) {
            dirty = dirty | 48;
            onLoadState = loadStateCallback;
        } else if ((i & 48) == 0) {
            onLoadState = loadStateCallback;
            dirty |= composer.changedInstance(onLoadState) ? 32 : 16;
        } else {
            onLoadState = loadStateCallback;
        }
        // Both parameters unchanged gives 2 | 16 = 18 under mask 19, so the body may be skipped
        // when the composer allows it. Any change, such as a modifier change (4), makes the test
        // true.
        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            if (i4 != 0) {
                invalidSize = TrackerCompanion.INSTANCE;
            }
            EmptyMarker empty = ComposeDefaults.EMPTY;
            if ((i2 & 2) != 0) {
                // The default callback is created once as ConfigSeed((byte) 2) and remembered, so
                // every recomposition sees the same instance.
                Object remembered = composer.rememberedValue();
                if (remembered == empty) {
                    remembered = new ConfigSeed((byte) 2);
                    composer.updateRememberedValue(remembered);
                }
                onLoadState = (Callback) remembered;
            }
            StateRef rememberUpdatedState = LazyUtils.rememberUpdatedState(onLoadState, composer);
            Context applicationContext = ((Context) composer.consume(AndroidLocals.CONTEXT)).getApplicationContext();
            // The AdView is rebuilt only when the application context changes or nothing has been
            // remembered yet. Otherwise the loaded view from an earlier pass is reused.
            boolean f = composer.changed(applicationContext) | composer.changed("");
            Object remembered2 = composer.rememberedValue();
            if (f || remembered2 == empty) {
                Object created;
                // Any Throwable from construction, configuration or loading is wrapped in Failure
                // and then turned into null. A failed build therefore remembers null instead of
                // throwing.
                try {
                    AdView adView = new AdView(applicationContext);
                    adView.setAdUnitId("");
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdListener(new BannerAdListener(rememberUpdatedState, (byte) 0));
                    adView.loadAd(new AdRequest.Builder().build());
                    created = adView;
                } catch (Throwable th) {
                    created = new Failure(th);
                }
                if (created instanceof Failure) {
                    created = null;
                }
                AdView adView2 = (AdView) created;
                remembered2 = adView2;
                composer.updateRememberedValue(adView2);
            }
            AdView adView3 = (AdView) remembered2;
            // With no view there is nothing to draw. The group ends early with restart kind 0, and
            // the return skips the shared end-of-group code below.
            if (adView3 == null) {
                RestartScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.block = new AdBannerRestart(invalidSize, onLoadState, i, i2, (byte) 0);
                }
                return;
            } else {
                // The callbacks are keyed on the AdView instance, so a rebuilt view gets fresh
                // callbacks instead of ones tied to the old view.
                boolean h = composer.changedInstance(adView3);
                Object remembered3 = composer.rememberedValue();
                if (h || remembered3 == empty) {
                    remembered3 = new AdViewCallbacks(adView3, (byte) 0);
                    composer.updateRememberedValue(remembered3);
                }
                ViewEffects.bindView(adView3, (Callback) remembered3, composer);
                // The box fills the full width of the given modifier and takes the theme's surface
                // colour with the default shape.
                Tracker boxModifier = BackgroundModifiers.withBackground(SizeModifiers.fillWidth(invalidSize, 1.0f), ((ColorPalette) composer.consume(ThemeLocals.COLORS)).surfaceColor, SharedHelpers3.DEFAULT_SHAPE);
                LayoutPolicy policy = BoxLayouts.boxPolicy(RuntimeConstants.TOP_LEFT, false);
                long j = composer.compoundKeyHash;
                int keyHash = Long.hashCode(j);
                LocalValueMap locals = composer.currentLocalMap();
                Tracker materialized = TrackerFactory.materialize(composer, boxModifier);
                UiNode.COMPANION.getClass();
                NodeConstructor nodeConstructor = UiNodeSetters.CONSTRUCTOR;
                // A new layout node is created on first insertion and reused on later passes. The
                // setters that follow must run in this order, between startReusableNode and
                // endNodeGroup.
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.update(UiNodeSetters.SET_POLICY, composer, policy);
                NodeUpdater.update(UiNodeSetters.SET_LOCALS, composer, locals);
                NodeUpdater.updateKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
                NodeUpdater.verify(composer, UiNodeSetters.CHECK_NODE);
                NodeUpdater.update(UiNodeSetters.SET_MODIFIER, composer, materialized);
                boolean h2 = composer.changedInstance(adView3);
                Object remembered4 = composer.rememberedValue();
                if (h2 || remembered4 == empty) {
                    remembered4 = new AdViewCallbacks(adView3, (byte) 1);
                    composer.updateRememberedValue(remembered4);
                }
                // The ad view is aligned at the bottom centre with padding values 16 and 8, inside
                // the box opened above.
                ClampUtilsKt.androidView((Callback) remembered4, OverscrollPadding.padding(BoxAligner.INSTANCE.align(TrackerCompanion.INSTANCE, RuntimeConstants.BOTTOM_CENTER), 16.0f, 8.0f), null, composer, 0, 4);
                composer.endNodeGroup(true);
            }
        } else {
            composer.skipToGroupEnd();
        }
        // A restart block of kind 1 lets a later recomposition call AdBanner again with the same
        // modifier, callback and flags.
        RestartScope scope2 = composer.endRestartGroup();
        if (scope2 != null) {
            scope2.block = new AdBannerRestart(invalidSize, onLoadState, i, i2, (byte) 1);
        }
    }
}
