/*
 * Serves one of two roles fixed by the constructor: opening an ad overlay through launch, or
 * keeping an ordered playlist of SourceHolder items with window offsets, uid lookup and source
 * bindings. The Object fields take different types in each role and every method casts them to one
 * role's types, so a method must only be called on an instance built by the matching constructor.
 * In the playlist role, insertItems, removeItems, replaceAll, updateRange and shuffle change the
 * list or order and return a fresh timeline from layoutItems; once initialize has run, inserted
 * items are attached to their sources and removed ones detached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.ads.internal.zzt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Depending on the constructor used, holds either the state for opening an ad overlay or a list of
 * media sources; the fields are shared between both uses.
 */
public final class AdOverlayManager implements OverlayLauncher {
    /**
     * Ad role: the Context passed to zzs.zzL in launch; playlist role: the DataTransferListener
     * handed to prepareSource.
     */
    public final Object context;
    /**
     * Ad role: the factory for a recreated web view; playlist role: the PlayerIdentity handed to
     * prepareSource.
     */
    public final Object loaderFactory;
    public final Object source;
    /**
     * Ad role: the VersionInfoParcel put in the overlay parcel; playlist role: an identity map
     * whose emptiness decides in insertItems whether a new item joins attached or is disabled.
     */
    public final Object identityMap;
    /**
     * Ad role: the AdConfiguration; playlist role: holders keyed by uid, kept in step with items
     * on every insert and removal.
     */
    public final Object itemsById;
    public final Object items;
    public final Object listener;
    public final Object callback;
    /**
     * Ad role: the AdWebView to show; playlist role: one SourceBinding per attached holder, added
     * by attachItem and removed by detachItem.
     */
    public final Object handlers;
    /**
     * Ad role: the PlaybackSettings; playlist role: holders whose sources are enabled, with idle
     * ones dropped by cleanupDetached.
     */
    public final Object attached;
    /**
     * Replaced by insertItems with non-empty input, by removeItems and by shuffle; in the ad role
     * it holds the OverlayCallback passed when the overlay opens.
     */
    public Object order;
    /**
     * Ad role: whether launch reads the PlaybackSettings; playlist role: set by initialize, after
     * which inserts attach sources and removals detach them.
     */
    public boolean initialized;

    /**
     * The assignments cross over: requestContext goes into items, configuration into itemsById,
     * webView into handlers and playbackSettings into attached, and launch reads each back from
     * those fields.
     */
    public AdOverlayManager(Context context, AdWebViewFactory webViewFactory, AdRequestContext requestContext,
                            VersionInfoParcel versionInfoParcel, AdConfiguration configuration, AdComponentSource componentSource,
                            AdWebView webView, PlaybackSettings playbackSettings, boolean z,
                            EventForwarder eventForwarder, WebViewCallback webViewCallback, OverlayCallback overlayCallback) {
        this.context = context;
        this.loaderFactory = webViewFactory;
        this.items = requestContext;
        this.identityMap = versionInfoParcel;
        this.itemsById = configuration;
        this.source = componentSource;
        this.handlers = webView;
        this.attached = playbackSettings;
        this.initialized = z;
        this.listener = eventForwarder;
        this.callback = webViewCallback;
        this.order = overlayCallback;
    }

    /**
     * Starts an empty playlist with a fresh RandomShuffleOrder; initialized stays false until
     * initialize runs.
     */
    public AdOverlayManager(MediaListListener listListener, EventCollector eventCollector, MessageHandler messageHandler,
                            DataTransferListener transferListener, PlayerIdentity playerIdentity) {
        this.context = transferListener;
        this.loaderFactory = playerIdentity;
        this.source = listListener;
        this.order = new RandomShuffleOrder();
        this.identityMap = new IdentityHashMap();
        this.itemsById = new HashMap();
        this.items = new ArrayList();
        this.listener = eventCollector;
        this.callback = messageHandler;
        this.handlers = new HashMap();
        this.attached = new HashSet();
    }

    /**
     * Valid only in the ad role, where itemsById holds the configuration.
     */
    @Override
    public AdConfiguration getConfiguration() {
        return (AdConfiguration) itemsById;
    }

    /**
     * count is an exclusive end index, not a length: start 1 and count 3 update holders 1 and 2
     * with entries 0 and 1 of newMediaItemInfos.
     */
    public final MediaTimeline updateRange(int start, int count, List newMediaItemInfos) {
        ArrayList arrayList = (ArrayList) items;
        StateChecks.checkArgument(start >= 0 && start <= count && count <= arrayList.size());
        StateChecks.checkArgument(newMediaItemInfos.size() == count - start);
        for (int i = start; i < count; i++) {
            ((SourceHolder) arrayList.get(i)).source.updateMediaItem((MediaEntry) newMediaItemInfos.get(i - start));
        }
        // Window counts may have changed, so every offset is recomputed.
        return layoutItems();
    }

    /**
     * Attaches every holder already listed and marks it enabled; the check on initialized guards
     * against attaching sources a second time.
     */
    public final void initialize() {
        StateChecks.checkState(!initialized);
        for (int i = 0; i < ((ArrayList) items).size(); i++) {
            SourceHolder holder = (SourceHolder) ((ArrayList) items).get(i);
            attachItem(holder);
            ((HashSet) attached).add(holder);
        }
        initialized = true;
    }

    public final MediaTimeline layoutItems() {
        if (((ArrayList) items).isEmpty()) {
            return MediaTimeline.EMPTY;
        }
        // Each holder gets the running total of the window counts before it: counts 2, 1 and 3
        // give offsets 0, 2 and 3.
        int i = 0;
        for (int i2 = 0; i2 < ((ArrayList) items).size(); i2++) {
            SourceHolder holder = (SourceHolder) ((ArrayList) items).get(i2);
            holder.firstWindowIndex = i;
            i += holder.source.timeline.wrapped.windowCount();
        }
        return new PlaylistTimeline((ArrayList) items, (RandomShuffleOrder) order);
    }

    /**
     * removeRange empties the list first, so items.size() evaluates to 0 and the new holders go in
     * from the start.
     */
    public final MediaTimeline replaceAll(ArrayList arrayList, RandomShuffleOrder shuffleOrder) {
        removeRange(0, ((ArrayList) items).size());
        return insertItems(((ArrayList) items).size(), arrayList, shuffleOrder);
    }

    /**
     * Holders go in at insertionIndex plus their position in arrayList, so insertionIndex must lie
     * between 0 and the list size or ArrayList.get or add throws IndexOutOfBoundsException; an
     * empty arrayList leaves list and order untouched.
     */
    public final MediaTimeline insertItems(int insertionIndex, ArrayList arrayList, RandomShuffleOrder shuffleOrder) {
        if (!arrayList.isEmpty()) {
            order = shuffleOrder;
            for (int i = insertionIndex; i < arrayList.size() + insertionIndex; i++) {
                SourceHolder item = (SourceHolder) arrayList.get(i - insertionIndex);
                // The previous holder may be one inserted in an earlier pass, so offsets chain
                // through the new block; a reused holder also has its removed flag and active
                // periods reset.
                if (i > 0) {
                    SourceHolder previous = (SourceHolder) ((ArrayList) items).get(i - 1);
                    item.firstWindowIndex = previous.source.timeline.wrapped.windowCount() + previous.firstWindowIndex;
                    item.removed = false;
                    item.activePeriods.clear();
                } else {
                    item.firstWindowIndex = 0;
                    item.removed = false;
                    item.activePeriods.clear();
                }
                // Holders at and after i shift by the new item's window count: windows 2 and 3 at
                // offsets 0 and 2, plus a 4-window holder inserted at 1, give offsets 0, 2 and 6.
                int i2 = item.source.timeline.wrapped.windowCount();
                for (int i3 = i; i3 < ((ArrayList) items).size(); i3++) {
                    ((SourceHolder) ((ArrayList) items).get(i3)).firstWindowIndex += i2;
                }
                ((ArrayList) items).add(i, item);
                ((HashMap) itemsById).put(item.uid, item);
                if (initialized) {
                    attachItem(item);
                    // With an empty identity map the new source counts as enabled; otherwise it is
                    // disabled through its binding right after preparation.
                    if (((IdentityHashMap) identityMap).isEmpty()) {
                        ((HashSet) attached).add(item);
                    } else {
                        SourceBinding binding = (SourceBinding) ((HashMap) handlers).get(item);
                        if (binding != null) {
                            binding.source.disable(binding.caller);
                        }
                    }
                }
            }
        }
        return layoutItems();
    }

    public final MediaTimeline removeItems(int insertionIndex, int count, RandomShuffleOrder shuffleOrder) {
        // Same bounds rule as updateRange: insertionIndex is the first index and count the
        // exclusive end.
        StateChecks.checkArgument(insertionIndex >= 0 && insertionIndex <= count && count <= ((ArrayList) items).size());
        order = shuffleOrder;
        removeRange(insertionIndex, count);
        return layoutItems();
    }

    public final MediaTimeline shuffle(RandomShuffleOrder shuffleOrder) {
        int size = ((ArrayList) items).size();
        // An order sized for another length is replaced by one of the current size, seeded from
        // the given order's Random.
        if (shuffleOrder.shuffled.length != size) {
            long nextLong = shuffleOrder.random.nextLong();
            Random random = new Random(nextLong);
            shuffleOrder = new RandomShuffleOrder(random).withLength(size);
        }
        order = shuffleOrder;
        return layoutItems();
    }

    public final void removeRange(int insertionIndex, int count) {
        // Walks from the back so indexes still to be removed stay valid.
        for (int i = count - 1; i >= insertionIndex; i--) {
            SourceHolder holder = (SourceHolder) ((ArrayList) items).remove(i);
            ((HashMap) itemsById).remove(holder.uid);
            // Holders that followed shift back by the removed window count: offsets 0, 2, 5 with
            // counts 2, 3, 4 become 0, 2 after removing index 1.
            int i2 = -holder.source.timeline.wrapped.windowCount();
            for (int i3 = i; i3 < ((ArrayList) items).size(); i3++) {
                ((SourceHolder) ((ArrayList) items).get(i3)).firstWindowIndex += i2;
            }
            // The removed flag lets detachItem, now or later, release the source only once no
            // periods are active.
            holder.removed = true;
            if (initialized) {
                detachItem(holder);
            }
        }
    }

    /**
     * Disables each enabled holder with no active periods and drops it from attached through the
     * iterator, avoiding ConcurrentModificationException; its binding stays in handlers.
     */
    public final void cleanupDetached() {
        Iterator it = ((HashSet) attached).iterator();
        while (it.hasNext()) {
            SourceHolder holder = (SourceHolder) it.next();
            if (holder.activePeriods.isEmpty()) {
                SourceBinding binding = (SourceBinding) ((HashMap) handlers).get(holder);
                if (binding != null) {
                    binding.source.disable(binding.caller);
                }
                it.remove();
            }
        }
    }

    public final void attachItem(SourceHolder holder) {
        MaskingSource maskingSource = holder.source;
        SourceCaller caller = new SourceCaller(this);
        SourceEventForwarder eventForwarder = new SourceEventForwarder(this, holder);
        SourceBinding binding = new SourceBinding(maskingSource, caller, eventForwarder);
        ((HashMap) handlers).put(holder, binding);
        String str = RuntimeInfo.NAME;
        // Events are delivered on the calling thread's Looper, or the main Looper when this thread
        // has none.
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = myLooper == null ? Looper.getMainLooper() : myLooper;
        Handler handler = new Handler(mainLooper, null);
        ListenerList dispatcher = maskingSource.eventDispatcher;
        HandlerListener handlerListener = new HandlerListener(handler, eventForwarder);
        dispatcher.entries.add(handlerListener);
        Looper myLooper2 = Looper.myLooper();
        if (myLooper2 == null) {
            myLooper2 = Looper.getMainLooper();
        }
        new Handler(myLooper2, null);
        ListenerList drmDispatcher = maskingSource.drmEventDispatcher;
        DrmListener drmListener = new DrmListener(eventForwarder);
        drmDispatcher.entries.add(drmListener);
        // Preparation uses the listener and identity stored by the playlist constructor.
        maskingSource.prepareSource(caller, (DataTransferListener) context, (PlayerIdentity) loaderFactory);
    }

    public final void detachItem(SourceHolder holder) {
        // Only a holder both removed and idle is released; binding.getClass() throws
        // NullPointerException when no binding was registered for it.
        if (holder.removed && holder.activePeriods.isEmpty()) {
            SourceBinding binding = (SourceBinding) ((HashMap) handlers).remove(holder);
            binding.getClass();
            MaskingSource maskingSource = binding.source;
            maskingSource.releaseSource(binding.caller);
            SourceEventForwarder eventForwarder = binding.eventListener;
            maskingSource.removeEventListener(eventForwarder);
            maskingSource.removeDrmEventListener(eventForwarder);
            ((HashSet) attached).remove(holder);
        }
    }

    @Override
    public void launch(boolean z, Context context, OverlayEvents events) {
        boolean z2 = initialized;
        AdRequestContext requestContext = (AdRequestContext) items;
        AdConfiguration configuration = (AdConfiguration) itemsById;
        PlaybackSettings settings = (PlaybackSettings) attached;
        AdComponent component = (AdComponent) Components.resolve((AdComponentSource) source);
        AdWebView webView;
        try {
            webView = (AdWebView) handlers;
            // A web view needing recreation is rebuilt only while the RECREATE_WEB_VIEW flag is
            // on, with a reward handler, settings only when initialized is true, listeners and the
            // configured content.
            if (webView.needsRecreation()) {
                FeatureFlag flag = Flags.RECREATE_WEB_VIEW;
                if (((Boolean) zzba.zzc().get(flag)).booleanValue()) {
                    webView = ((AdWebViewFactory) loaderFactory).create(requestContext.webViewSpec, null, null);
                    RewardHandler rewardHandler = (RewardHandler) ((AdComponentImpl) component).rewardHandlerProvider.get();
                    webView.registerHandler("/reward", new GmsgHandler(rewardHandler, (byte) 4));
                    ((WebViewConfigurator) ((AdComponentImpl) component).configuratorProvider.get()).configure(webView, true, z2 ? settings : null, (WebViewCallback) callback);
                    webView.getWebViewClient().clickListener = new OverlayClickListener(webView);
                    webView.getWebViewClient().loadListener = new OverlayLoadListener(webView);
                    TextPair content = configuration.content;
                    webView.loadContent(content.second, content.first);
                }
            }
        } catch (WebViewCreationException e2) {
            // When the view cannot be created the failure is logged and no overlay opens.
            int i = com.google.android.gms.ads.internal.util.zze.zza;
            zzo.zzg("", e2);
            return;
        }
        webView.setInOverlay(true);
        // When initialized is false the evaluated setting and mute flag are false and volume is 0.
        boolean z4 = z2 ? settings.evaluate(false) : false;
        zzt.zzc();
        // Uses the stored Context; the context parameter is only used to open the overlay.
        boolean zzL = zzs.zzL((Context) this.context);
        boolean z3 = false;
        if (z2) {
            synchronized (settings) {
                z3 = settings.muted;
            }
        }
        float volume;
        if (z2) {
            synchronized (settings) {
                volume = settings.volume;
            }
        } else {
            volume = 0.0f;
        }
        zzl overlayParams =
                new zzl(z4, zzL, z3, volume, -1, z, configuration.customCloseAllowed, configuration.fullscreenAllowed);
        if (events != null) {
            events.onOverlayOpening();
        }
        zzt.zzb();
        Object obj = AdOverlayInfoParcel.CREATOR;
        OverlayListener overlayListener = (OverlayListener) ((AdComponentImpl) component).overlayListenerProvider.get();
        // The event forwarder is passed only when the configuration attaches an event listener.
        zzn.zza(context, new AdOverlayInfoParcel(null,
                        overlayListener,
                        null,
                        webView,
                        configuration.orientation,
                        (VersionInfoParcel) identityMap,
                        configuration.overlayUrl,
                        overlayParams,
                        configuration.content.second,
                        configuration.content.first,
                        requestContext.requestLabel,
                        events,
                        configuration.attachesEventListener() ? (EventForwarder) listener : null,
                        webView.getRequestId()),
                true,
                (OverlayCallback) order);
    }
}
