/*
 * A zero-argument function that, on invoke, applies one of 29 small actions to a single stored
 * target, chosen by the kind byte given at construction. Each case casts the target to the type
 * its helper expects. Actions with nothing to return give Unit.INSTANCE. Checked exceptions thrown
 * by attributesHash and deliverPreviewCustomer leave invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchLambda2 extends FunctionBase implements Function0 {
    public final byte kind;
    public final Object target;

    public SwitchLambda2(final Object target, final byte kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            // kind and target must agree: a mismatched pair fails with ClassCastException at the
            // cast, and any kind outside 0–27 runs the default case.
            switch (kind) {
                case 0:
                    return amazonTokensKey((KeyedCache) target);
                case 1:
                    return cancelScope((ScopedHolder) target);
                case 2:
                    return noOp();
                case 3:
                    return isExitFinished((ExitTransitionNode) target);
                case 4:
                    return notifyCallback((CallbackNode) target);
                case 5:
                    return asNode((NodeHandle) target);
                case 6:
                    return obtainLayerCache((DrawNode) target);
                case 7:
                    return measureSize((ViewHolderNode) target);
                case 8:
                    return attributesHash((HashedAttributes) target);
                case 9:
                    return deliverPreviewCustomer((ResultListener) target);
                case 10:
                    return cacheDirectory((DrawingContext) target);
                case 11:
                    return refreshNode((RefreshableNode) target);
                case 12:
                    return paywallFontsDirectory((DatabaseHolder) target);
                case 13:
                    return parsePayload((HttpResult) target);
                case 14:
                    return asList((List) target);
                case 15:
                    return clearPrefixedKeys((PrefsCleaner) target);
                case 16:
                    return inputMethodManager((ViewReference) target);
                case 17:
                    return markLayoutDirty((ArrayBuilder) target);
                case 18:
                    return cancelIfActive((ManagedNode) target);
                case 19:
                    return enterStore((StoreInstaller) target);
                case 20:
                    return floatValue((AnimatedValue) target);
                case 21:
                    return currentValue((ValueOwner) target);
                case 22:
                    return resolveNode((NodeAccessor) target);
                case 23:
                    return hasPopupContent((PopupHost) target);
                case 24:
                    return invokeCallback((Callback1) target);
                case 25:
                    return dispatchPositioned((PositionDispatcher) target);
                case 26:
                    return createShadowProvider((ShadowHelper) target);
                case 27:
                    return invalidateManagedNodes((StateOwner) target);
                default:
                    return subscriberAttributesKey((KeyedCache) target);
            }
        } catch (final Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler's
            // flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the cases without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String amazonTokensKey(final KeyedCache cache) {
        // Builds a preference key from the cache's prefix, e.g. prefix p gives "p.amazon.tokens";
        // the default case builds the ".subscriberAttributes" sibling the same way.
        return cache.keySource.getPrefix() + ".amazon.tokens";
    }

    private static Unit cancelScope(final ScopedHolder holder) {
        ColorValue.cancelScope(holder.scope, null);
        return Unit.INSTANCE;
    }

    private static Unit noOp() {
        return Unit.INSTANCE;
    }

    private static boolean isExitFinished(final ExitTransitionNode node) {
        // True only when the transition's current phase and its target phase are both PostExit, so
        // the exit has fully settled.
        final Object current = node.transition.getCurrentPhase();
        final TransitionPhase postExit = TransitionPhase.PostExit;
        return current == postExit && node.targetPhase.getValue() == postExit;
    }

    private static Unit notifyCallback(final CallbackNode node) {
        node.onInvoke.invoke(node);
        return Unit.INSTANCE;
    }

    private static NodeHandle asNode(final NodeHandle node) {
        return node;
    }

    private static LayerCache obtainLayerCache(final DrawNode node) {
        // Creates the layer cache on first use and attaches the owner's graphics context only
        // while none is set; release() runs before the context is assigned.
        LayerCache cache = node.layerCache;
        if (cache == null) {
            cache = new LayerCache();
            node.layerCache = cache;
        }
        if (cache.graphicsContext == null) {
            final GraphicsSource graphicsContext = ((ComposeOwnerView) CompositeKey.requireOwner(node)).getGraphicsContext();
            cache.release();
            cache.graphicsContext = graphicsContext;
        }
        return cache;
    }

    private static SizePair measureSize(final ViewHolderNode node) {
        final boolean unspecified = PackedSize.isSame(0L, 0L);
        final View view = node.view;
        if (unspecified) {
            return ViewSizeUtils.getViewPixelSize(view);
        }
        final long size = CommonUtils.createDensityScaleInfo(view.getContext()).convertSize(SharedUtils2.reverseFloatWords(0L));
        return new SizePair(0L, size);
    }

    /**
     * Encodes the attribute map to JSON and canonicalizes it so equal maps yield the same text. It
     * then hashes the bytes with SHA-256 and joins the 32 digest bytes with
     * ByteFormatters.BYTE_FORMAT and no separator. getInstance throws a checked
     * NoSuchAlgorithmException, hence the throws clause.
     */
    private static String attributesHash(final HashedAttributes attributes) throws Exception {
        HashedAttributes.getCanonicalizer();
        final Map map = attributes.values;
        final String json = JsonCanonicalizer.canonicalize(JsonCodec.DEFAULT.encodeToElement(AttributeMapSerializer.INSTANCE, map)).toString();
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        final byte[] bytes = json.getBytes(TextCharsets.DEFAULT_CHARSET);
        final byte[] hash = digest.digest(bytes);
        return ByteArrays.joinToString(hash, "", ByteFormatters.BYTE_FORMAT, 30);
    }

    /**
     * Delivers a fixed placeholder customer: empty entitlements with NOT_REQUESTED verification,
     * raw JSON whose subscriber holds empty subscriptions and non_subscriptions, the current time
     * in both date slots and the preview-mode user id. JSONObject.put can throw the checked
     * JSONException.
     */
    private static Unit deliverPreviewCustomer(final ResultListener listener) throws JSONException {
        final Date date = new Date();
        final EmptyEntries empty = EmptyEntries.INSTANCE;
        final EntitlementSet entitlements = new EntitlementSet(empty, VerificationStatus.NOT_REQUESTED);
        final JSONObject rawData = new JSONObject();
        final JSONObject subscriber = new JSONObject();
        subscriber.put("subscriptions", new JSONObject());
        subscriber.put("non_subscriptions", new JSONObject());
        rawData.put("subscriber", subscriber);
        final PreviewMetadata metadata = PreviewMetadata.create();
        listener.deliver(new CustomerSnapshot(entitlements, empty, empty, date, 3, date, "$RC_PREVIEW_MODE_USER", null, null, rawData, metadata, true));
        return Unit.INSTANCE;
    }

    private static File cacheDirectory(final DrawingContext context) {
        // Returns the named directory under the application cache dir, creating it and any missing
        // parents when absent.
        final File file = new File(((Application) context.application).getCacheDir(), (String) context.directoryName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static Unit refreshNode(final RefreshableNode node) {
        node.refresh();
        return Unit.INSTANCE;
    }

    private static File paywallFontsDirectory(final DatabaseHolder holder) {
        // getCacheDir can return null, in which case null is returned; unlike cacheDirectory, no
        // directory is created here.
        final File cacheDir = ((Context) holder.context).getCacheDir();
        File file = null;
        if (cacheDir != null) {
            file = new File(cacheDir, "rc_paywall_fonts");
        }
        return file;
    }

    private static JSONObject parsePayload(final HttpResult result) {
        String payload = result.rawPayload;
        // A blank payload is treated as absent; absent payloads and parse failures both yield a
        // new empty JSONObject, and parse failures are logged with the payload text.
        if (StringExtensions.isBlank(payload)) {
            payload = null;
        }
        if (payload != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(payload);
            } catch (final JSONException ex) {
                final String message = "Failed to parse payload as JSON: ".concat(payload);
                Log.e("[Purchases] - ERROR", message, ex);
            }
            if (object != null) {
                return object;
            }
        }
        return new JSONObject();
    }

    private static List asList(final List list) {
        return list;
    }

    private static Unit clearPrefixedKeys(final PrefsCleaner cleaner) {
        final PrefixedPreferences prefs = cleaner.store;
        // Locking prefs keeps this sweep from interleaving with other code synchronized on the
        // same store. Keys matching keyPrefix case-sensitively are removed through one editor, and
        // apply() commits them to memory at once and writes to disk asynchronously.
        synchronized (prefs) {
            final SharedPreferences.Editor edit = ((SharedPreferences) prefs.preferences).edit();
            for (final String key : ((SharedPreferences) prefs.preferences).getAll().keySet()) {
                if (key != null && StringMatching.startsWith(key, (String) prefs.keyPrefix, false)) {
                    edit.remove(key);
                }
            }
            edit.apply();
        }
        return Unit.INSTANCE;
    }

    private static InputMethodManager inputMethodManager(final ViewReference reference) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        final Object systemService = ((View) reference.view).getContext().getSystemService("input_method");
        return (InputMethodManager) systemService;
    }

    private static Unit markLayoutDirty(final ArrayBuilder node) {
        final LayoutDelegate delegate = node.layoutDelegate;
        // The measure delegate is always marked dirty; the lookahead delegate only when a
        // lookahead pass exists.
        delegate.measureDelegate.dirty = true;
        final LookaheadDelegate lookahead = delegate.lookaheadDelegate;
        if (lookahead != null) {
            lookahead.dirty = true;
        }
        return Unit.INSTANCE;
    }

    private static Unit cancelIfActive(final ManagedNode node) {
        // The job is cancelled only while the node is not disposed, and a null job means there is
        // nothing to cancel.
        if (!(Boolean) node.disposed.getValue()) {
            final CancellableJob job = node.job;
            if (job != null) {
                job.cancel();
            }
        }
        return Unit.INSTANCE;
    }

    private static Unit enterStore(final StoreInstaller installer) {
        final ManagedValuesStore store = (ManagedValuesStore) installer.holder.store;
        // A disposed store is ignored; entering an already entered store is reported through
        // ErrorReporter.fail before enter() runs and the entered flag is set.
        if (!store.disposed) {
            if (store.entered) {
                ErrorReporter.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
            }
            store.enter();
            store.entered = true;
        }
        return Unit.INSTANCE;
    }

    private static float floatValue(final AnimatedValue value) {
        return ((Number) value.getValue()).floatValue();
    }

    private static Object currentValue(final ValueOwner owner) {
        return owner.current;
    }

    private static Object resolveNode(final NodeAccessor accessor) {
        return accessor.resolve();
    }

    private static boolean hasPopupContent(final PopupHost popup) {
        // True only when the parent coordinates exist and are attached and the popup content size
        // is non-null.
        final Coordinates coordinates = PopupHost.getParentCoordinates(popup);
        return (coordinates != null && coordinates.isAttached() ? coordinates : null) != null
                && popup.getPopupContentSize_bOM6tXw() != null;
    }

    private static Unit invokeCallback(final Callback1 callback) {
        // A null callback is allowed and simply does nothing.
        if (callback != null) {
            callback.invoke(CallbackArgument.INSTANCE);
        }
        return Unit.INSTANCE;
    }

    private static Unit dispatchPositioned(final PositionDispatcher dispatcher) {
        // pendingRequest is cleared before dispatch runs, and the OnPositionedDispatch trace
        // section is closed in finally even if dispatch throws.
        dispatcher.pendingRequest = null;
        Trace.beginSection("OnPositionedDispatch");
        try {
            dispatcher.dispatch();
        } finally {
            Trace.endSection();
        }
        return Unit.INSTANCE;
    }

    private static Object createShadowProvider(final ShadowHelper shadowHelper) {
        final Context context = (Context) shadowHelper.context;
        // API level 29 and later get Api29ShadowProvider; older levels get LegacyShadowProvider.
        return Build.VERSION.SDK_INT >= 29 ? new Api29ShadowProvider(context) : new LegacyShadowProvider(context);
    }

    private static Unit invalidateManagedNodes(final StateOwner owner) {
        final ManagedNodesState state = owner.getState();
        final ArrayBuilder layoutNode = state.layoutNode;
        final int count = ((CountedValues) ((LocalsMap) layoutNode.getLocals()).values).size;
        // Work happens only when the locals' size differs from state.lastCount; otherwise no node
        // is touched and no remeasure is requested.
        if (state.lastCount != count) {
            final HashSlots nodes = state.nodes;
            final Object[] elements = nodes.elements;
            final long[] metadata = nodes.metadata;
            // metadata packs eight one-byte slot controls per long, and the loop stops at index
            // length - 2; a length below 2 means nothing is scanned, while length 3 scans groups 0
            // and 1.
            final int lastGroup = metadata.length - 2;
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long slots = metadata[group];
                    // A group is skipped only when every byte has its high bit set and its low bit
                    // clear. Otherwise each byte below 128, with its high bit clear, marks an
                    // occupied slot whose node is invalidated.
                    if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                        // The last group scans seven slots, every other group eight.
                        final int slotCount = 8 - (~(group - lastGroup) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            // The element index is group * 8 + slot, matching the eight slots per
                            // metadata long.
                            if ((0xffL & slots) < 128L) {
                                ((ManagedNode) elements[(group << 3) + slot]).invalidated = true;
                            }
                            slots >>= 8;
                        }
                        if (slotCount != 8) {
                            break;
                        }
                    }
                    if (group == lastGroup) {
                        break;
                    }
                    group++;
                }
            }
            // Remeasure goes through the lookahead path when a lookahead root exists and layout is
            // not busy; otherwise through the normal path unless the node is deactivated.
            if (layoutNode.lookaheadRoot != null) {
                if (!layoutNode.layoutDelegate.busy) {
                    ArrayBuilder.requestLookaheadRemeasure(layoutNode, false, 7);
                }
            } else if (!layoutNode.isDeactivated()) {
                ArrayBuilder.requestRemeasure(layoutNode, false, 7);
            }
        }
        return Unit.INSTANCE;
    }

    private static String subscriberAttributesKey(final KeyedCache cache) {
        return cache.keySource.getPrefix() + ".subscriberAttributes";
    }
}
