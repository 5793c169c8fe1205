/*
 * Gathers unrelated static helpers. They write tagged, length-framed fields into a Parcel, emit UI
 * nodes through a composer, and search a focus tree forward and backward. They also read and apply
 * file attribute bits for zip work, swap state snapshots, check theme attributes and parse
 * subscription JSON into records. The Parcel writers share one framing: beginParcelBlock writes a
 * header and a length placeholder, and endParcelBlock back-fills that placeholder, so the two
 * calls must bracket each payload. The render methods share one shape: open a restart group, turn
 * changed into dirty bits, run or skip the body, then close the group and store a block that can
 * replay the call. The focus searches recurse through one another, and the snapshot helpers change
 * the thread's current snapshot, which the paired call must restore.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.alreno.arplan.R;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract only because of the two logging hooks; every other member is static and is called
 * without an instance.
 */
public abstract class AppHelpers {
    /**
     * Subclasses supply both logging hooks; no method in this class calls either of them.
     */
    public abstract void logFormatted(int level, String message, Object... args);

    public abstract void logInfo(int priority, String message);

    public static final ValueHolder defaultInstance;
    public static final ComposableLambda2 stateHolder;
    // Unix mode bits stored in bytes 2-3: regular file 0100644 and directory 040755
    public static final byte[] defaultFileAttributes;
    public static final byte[] defaultDirectoryAttributes;
    /**
     * Single-attribute arrays for requireThemeAttrs. checkTheme always requires colorPrimary, but
     * requires colorPrimaryVariant only when material enforcement is on and the theme is not
     * marked material.
     */
    public static final int[] colorPrimaryAttrs;
    public static final int[] colorPrimaryVariantAttrs;
    public static final CompanionDescriptor2 stateMarker;
    public static final CompanionDescriptor3 dispatchHook;

    static {
        defaultInstance = new ValueHolder();
        TextStyleSpecB styleSpec = new TextStyleSpecB((byte) 12);
        // Created once when the class loads, with a fixed key, tracked set to false and the style
        // spec as its body. It is shared by all callers rather than remembered per call site as
        // rememberComposableLambda does.
        stateHolder = new ComposableLambda2(1980716001, false, styleSpec);
        defaultFileAttributes = new byte[]{0, 0, -92, -127};
        defaultDirectoryAttributes = new byte[]{0, 0, -19, 65};
        colorPrimaryAttrs = new int[]{R.attr.colorPrimary};
        colorPrimaryVariantAttrs = new int[]{R.attr.colorPrimaryVariant};
        stateMarker = new CompanionDescriptor2((byte) 18);
        dispatchHook = new CompanionDescriptor3((byte) 17);
    }

    /**
     * Returns value untouched when condition is false and otherwise delegates to Bits.setBit. The
     * attribute readers below build their bytes with it one flag at a time, each call taking the
     * previous result.
     */
    public static byte setBitIfTrue(boolean condition, byte value, int bit) {
        return condition ? Bits.setBit(value, bit) : value;
    }

    /**
     * Packs the known payload size into the upper 16 bits and the field id into the lower 16 bits
     * of one int; id 3 with size 4 gives 0x00040003. The Integer, Long and Boolean writers use it
     * because their payload length is fixed, so no length has to be back-filled.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt((size << 16) | id);
    }

    /**
     * Creates the LoggerService right away from name and version and builds a multiBinding
     * definition whose factory is built around that already-created service.
     */
    public static ComponentDefinition buildSessionComponent(String name, String version) {
        LoggerService loggerService = new LoggerService(name, version);
        ComponentBuilder builder = ComponentDefinition.builder(LoggerService.class);
        builder.multiBinding = true;
        builder.factory = new ComponentFactory(loggerService, (byte) 0);
        return builder.build();
    }

    /**
     * Unlike buildSessionComponent, no service is created here. The definition declares a required
     * Context dependency and leaves construction to a TaskDispatcher3 factory that receives name
     * and contextLogger.
     */
    public static ComponentDefinition buildContextComponent(String name, ContextLogger contextLogger) {
        ComponentBuilder builder = ComponentDefinition.builder(LoggerService.class);
        builder.multiBinding = true;
        builder.add(Dependency.required(Context.class));
        builder.factory = new TaskDispatcher3(name, contextLogger, (byte) 11);
        return builder.build();
    }

    /**
     * SdkInfo is consulted only on API 31 and above; on older devices VersionInfo is built with
     * level 0.
     */
    public static final DeviceCapabilities createDeviceCapabilities(Context context) {
        ContextProvider contextProvider = new ContextProvider(context, (byte) 0);
        int level = Build.VERSION.SDK_INT >= 31 ? SdkInfo.instance.valueFor(context) : 0;
        VersionInfo versionInfo = new VersionInfo(level);
        return new DeviceCapabilities(contextProvider, versionInfo);
    }

    /**
     * Opens a variable-length field: it writes id with all upper 16 bits set, then a 0 placeholder
     * for the length, and returns the position just after the placeholder. The caller writes the
     * payload and must pass this value to endParcelBlock, or the placeholder stays 0.
     */
    public static int beginParcelBlock(int id, Parcel parcel) {
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * The placeholder sits 4 bytes before start, and the length is everything written since start.
     * After patching it, the cursor goes back to the end so later writes append. Example: header
     * at 0, placeholder at 4, start 8 and a 12-byte payload ending at 20, so 12 is written at 4
     * and the cursor returns to 20.
     */
    public static void endParcelBlock(int start, Parcel parcel) {
        int dataPosition = parcel.dataPosition();
        int length = dataPosition - start;
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * A null bundle writes nothing, not even a header, so the field is simply missing from the
     * parcel. Every writer in this class returns early on null input in the same way.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeBundle(bundle);
        endParcelBlock(start, parcel);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeByteArray(bytes);
        endParcelBlock(start, parcel);
    }

    /**
     * Inside one framed block, writes the outer count and then each inner array through
     * Parcel.writeByteArray, in index order.
     */
    public static void writeByteArrayArray(Parcel parcel, int id, byte[][] arrays) {
        if (arrays == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        int length = arrays.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            parcel.writeByteArray(arrays[i]);
        }
        endParcelBlock(start, parcel);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeIntArray(values);
        endParcelBlock(start, parcel);
    }

    /**
     * Each element is cast to Integer before being unboxed, so the list must hold Integer values.
     * The layout is the count followed by one int per element.
     */
    public static void writeIntegerList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeInt(((Integer) list.get(i)).intValue());
        }
        endParcelBlock(start, parcel);
    }

    /**
     * Fixed-size field: a header declaring 4 bytes, then the value, with no back-filled length.
     */
    public static void writeIntegerObject(Parcel parcel, int id, Integer value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value.intValue());
    }

    /**
     * Emits a full-width clickable card, at least 44 high, clipped and filled with the surface
     * colour at a 12 corner radius, with centred primary-coloured text. changed carries two 3-bit
     * slots: text in bits 1-3 (0xE) and onClick in bits 4-6 (0x70). A slot the caller left 0 is
     * filled here with 4 when the composer reports a change and 2 otherwise. A slot the caller
     * already set is used as given.
     */
    public static final void renderLabeledCard(String text, Callback0 onClick, UiComposer composer, int changed) {
        composer.startRestartGroup(1437838329);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(text) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClick) ? 32 : 16;
        }
        // The body is skipped only when dirty & 0x13 equals 18. That means bit 0 is clear and both
        // slots hold their unchanged values, 2 and 16. A changed text gives 4 | 16 = 20, masked to
        // 16, so the body runs.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Tracker sized = Sizes.heightRange(Sizes.fillWidth(BaseModifier.instance, 1.0F), 44.0F, Float.NaN);
            CompositionLocalKey colorsLocal = ColorLocals.colors;
            Tracker clipped = DrawUtils.clip(CommonUtils.background(sized, ((AppColors) composer.consume(colorsLocal)).surface, DpValues.rounded(12.0F)), DpValues.rounded(12.0F));
            // The remembered click action is rebuilt only when the onClick slot reads exactly 32
            // or nothing has been stored yet. A caller-set slot of 16 keeps the earlier action.
            boolean onClickChanged = (dirty & 0x70) == 32;
            Object remembered = composer.rememberedValue();
            if (onClickChanged || remembered == ComposerSentinels.empty) {
                remembered = new CardClickAction(onClick, (byte) 0);
                composer.updateRememberedValue(remembered);
            }
            Tracker padded = Paddings.symmetric(ClickUtils.clickable(clipped, false, null, (Callback0) remembered, 15), 16.0F, 8.0F);
            LayoutPolicy policy = BoxPolicies.measurePolicy(Alignments.center, false);
            // A layout node is emitted in a fixed order: note the key hash and locals, materialise
            // the modifier, then create the node while inserting or reuse the existing one. After
            // that the measure policy, locals, key hash, reuse action and modifier are pushed in
            // that order. The same sequence recurs wherever this file emits a node.
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, padded);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(UiNodeSetters.setMeasurePolicy, composer, policy);
            Updaters.set(UiNodeSetters.setLocals, composer, locals);
            Updaters.setHash(composer, keyHash, UiNodeSetters.setKeyHash);
            Updaters.apply(composer, UiNodeSetters.reuse);
            Updaters.set(UiNodeSetters.setModifier, composer, materialized);
            long textColor = ((AppColors) composer.consume(colorsLocal)).primary;
            TextStyleSpec style = ((AppTypography) composer.consume(TypographyLocals.typography)).buttonText;
            // dirty & 0xe forwards only the text slot, so the text call gets this method's changed
            // state for its first argument.
            TextViews.text(text, null, textColor, null, 0L, null, 0L, null, new TextAlignValue(3), 0L, 0, false, 0, 0, style, composer, dirty & 0xe, 0, 130042);
            // end(true) closes the node opened by startReusableNode, and it must come before
            // endRestartGroup.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        // A scope comes back only when the composer needs one. The stored block replays this call
        // with the original text, onClick and changed, not with the computed dirty bits.
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CardRestarter(text, onClick, changed, (byte) 0);
        }
    }

    /**
     * Draws a full-width clickable row, padded 16 by 12, holding an optional leading icon, a title
     * that takes the remaining width and a trailing icon, all tinted with onSurface. The single
     * slot is always computed here, so the skip test (dirty & 3) != 2 fails only when infoRowData
     * is reported unchanged and bit 0 is clear.
     */
    public static final void renderInfoRow(InfoRowData infoRowData, UiComposer composer, int changed) {
        composer.startRestartGroup(-539362074);
        int dirty = changed | (composer.changed(infoRowData) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            long contentColor = ((AppColors) composer.consume(ColorLocals.colors)).onSurface;
            BaseModifier base = BaseModifier.instance;
            Tracker fullWidth = Sizes.fillWidth(base, 1.0F);
            boolean rowChanged = (dirty & 0xe) == 4;
            Object remembered = composer.rememberedValue();
            if (rowChanged || remembered == ComposerSentinels.empty) {
                // The click action captures infoRowData and is rebuilt only when its slot reads 4.
                remembered = new IndexedAction(infoRowData, (byte) 26);
                composer.updateRememberedValue(remembered);
            }
            Tracker padded = Paddings.symmetric(ClickUtils.clickable(fullWidth, false, null, (Callback0) remembered, 15), 16.0F, 12.0F);
            RowPolicy policy = RowPolicies.rowPolicy(new SpacedArrangement(8.0F, true, new Checks((byte) 5)), Alignments.centerVertically, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, padded);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(UiNodeSetters.setMeasurePolicy, composer, policy);
            Updaters.set(UiNodeSetters.setLocals, composer, locals);
            Updaters.setHash(composer, keyHash, UiNodeSetters.setKeyHash);
            Updaters.apply(composer, UiNodeSetters.reuse);
            Updaters.set(UiNodeSetters.setModifier, composer, materialized);
            Number iconRes = infoRowData.iconRes;
            // Each branch opens its own replace group with a distinct key. The no-icon branch
            // opens and at once closes an empty group, so both paths leave a group behind.
            if (iconRes == null) {
                composer.startReplaceGroup(-1299974785);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1299974784);
                ImagePainter painter = PainterResources.painterOf(iconRes.intValue(), composer, 0);
                ColorFilterSpec tint = new ColorFilterSpec(5, contentColor);
                DrawUtils.image(painter, null, Sizes.size(base, 24.0F), null, null, 0.0F, tint, composer, 440, 56);
                composer.end(false);
            }
            String title = StringResources.get(infoRowData.titleRes, composer);
            TextStyleSpec style = ((AppTypography) composer.consume(TypographyLocals.typography)).bodyText;
            // The title's WeightModifier(1) lets it fill the width left between the two 24-size
            // icons.
            TextViews.text(title, new WeightModifier(1.0F, true), contentColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064);
            ImagePainter trailingPainter = PainterResources.painterOf(infoRowData.trailingIconRes, composer, 0);
            ColorFilterSpec trailingTint = new ColorFilterSpec(5, contentColor);
            DrawUtils.image(trailingPainter, null, Sizes.size(base, 24.0F), null, null, 0.0F, trailingTint, composer, 440, 56);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new InfoRowScope((byte) 15, changed, infoRowData);
        }
    }

    /**
     * Shows a title, a pager of testimonials inside a constrained box, and a row of dots. The
     * pager opens on the middle item, size / 2 with integer division, so both 5 items and 4 items
     * start at index 2.
     */
    public static final void renderTestimonials(int changed, UiComposer composer, ItemList testimonials, Tracker modifier) {
        composer.startRestartGroup(-159310502);
        int dirty = changed | (composer.changed(testimonials) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            int initialPage = ((AbstractItemList) testimonials).size() / 2;
            boolean listChanged = (dirty & 0xe) == 4;
            Object remembered = composer.rememberedValue();
            // The block handed to the pager state captures the list and is rebuilt only when the
            // list slot reads 4 or nothing is stored yet.
            if (listChanged || remembered == ComposerSentinels.empty) {
                remembered = new TestimonialsBlock(testimonials, (byte) 12);
                composer.updateRememberedValue(remembered);
            }
            PageState pageState = PagerStates.remember(initialPage, (Callback0) remembered, composer, 0);
            Tracker fullWidth = Sizes.fillWidth(modifier, 1.0F);
            ColumnPolicy policy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.centerHorizontally, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, fullWidth);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(UiNodeSetters.setMeasurePolicy, composer, policy);
            Updaters.set(UiNodeSetters.setLocals, composer, locals);
            Updaters.setHash(composer, keyHash, UiNodeSetters.setKeyHash);
            Updaters.apply(composer, UiNodeSetters.reuse);
            Updaters.set(UiNodeSetters.setModifier, composer, materialized);
            String title = StringResources.get(R.string.paywall_testimonials_title, composer);
            TextStyleSpec style = ((AppTypography) composer.consume(TypographyLocals.typography)).titleText;
            long color = ((AppColors) composer.consume(ColorLocals.colors)).primary;
            BaseModifier base = BaseModifier.instance;
            TextViews.text(title, Paddings.symmetricDefault(Sizes.fillWidth(base, 1.0F), 24.0F, 0.0F, 2), color, null, 0L, null, 0L, null, new TextAlignValue(3), 0L, 0, false, 0, 0, style, composer, 48, 0, 130040);
            // rememberComposableLambda keeps one lambda object across passes and swaps in this new
            // wrapper, which captures the current page state and list.
            CommonUtils.constrainedBox(Paddings.edges(Sizes.fillWidth(base, 1.0F), 0.0F, 16.0F, 0.0F, 0.0F, 13), null,
                    rememberComposableLambda(564100390, new TestimonialsWrapper(pageState, testimonials, (byte) 7), composer), composer, 3078);
            // The dot count comes from the list size and the highlighted dot from
            // pageState.currentPage(), so the dots follow the pager.
            Indicators.dots(((AbstractItemList) testimonials).size(), pageState.currentPage(), Paddings.edges(base, 0.0F, 16.0F, 0.0F, 0.0F, 13), composer, 384);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TestimonialsScope(testimonials, modifier, changed, (byte) 1);
        }
    }

    /**
     * Pads the paywall content 24 horizontally at full width and hands plans, state and the
     * selection callback to a remembered lambda. The slots are state in bits 1-3, plans in 4-6 and
     * the callback in 7-9. The skip test passes only when dirty & 0x93 is 146, which is 2 | 16 |
     * 128, every slot unchanged with bit 0 clear.
     */
    public static final void renderPaywallContainer(SubscriptionState state, ItemList plans, Callback1 onPlanSelected, UiComposer composer, int changed) {
        composer.startRestartGroup(121781187);
        int dirty = (composer.changed(state) ? 4 : 2) | changed | (composer.changed(plans) ? 32 : 16) | (composer.changedInstance(onPlanSelected) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            CommonUtils.constrainedBox(Paddings.symmetricDefault(Sizes.fillWidth(BaseModifier.instance, 1.0F), 24.0F, 0.0F, 2), null,
                    rememberComposableLambda(-1317251923, new PaywallContainerBlock(plans, state, onPlanSelected, (byte) 1), composer), composer, 3078);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PaywallContainerScope(state, plans, onPlanSelected, changed, (byte) 1);
        }
    }

    /**
     * Keeps the keys whose PermissionEntry is neither granted nor declined, then keeps those for
     * which predicate returns true. The intermediate LinkedHashMap preserves the source map's
     * iteration order, and each key is passed to predicate as a String. Example: {camera: not
     * granted, not declined; location: granted} with an accept-all predicate gives [camera].
     */
    public static final ArrayList filterEntriesByPredicate(Map map, Callback1 predicate) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PermissionEntry permissionEntry = (PermissionEntry) entry.getValue();
            boolean granted = (permissionEntry != null ? permissionEntry.granted : null).booleanValue();
            if (!granted && !permissionEntry.declined) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        Iterable keys = linkedHashMap.keySet();
        ArrayList arrayList = new ArrayList();
        for (Object key : keys) {
            if (((Boolean) predicate.invoke((String) key)).booleanValue()) {
                arrayList.add(key);
            }
        }
        return arrayList;
    }

    /**
     * JSONObject.isNull is true both for a missing key and for an explicit JSON null, so either
     * case returns null without calling getString. Any other value is read as a string and handed
     * to DateParser.parse.
     */
    public static final Date getDateOrNull(String key, JSONObject jsonObject) throws JSONException {
        if (jsonObject.isNull(key)) {
            jsonObject = null;
        }
        return jsonObject != null ? DateParser.parse(jsonObject.getString(key)) : null;
    }

    /**
     * An empty range is raised through ContextLogger.raiseWith; the return 0 is reached only if
     * that call returns. The + 1 treats nextLong's upper bound as exclusive, so [1, 6] becomes
     * nextLong(1, 7).
     */
    public static final long randomLongInRange(LongInterval range) {
        if (range.isEmpty()) {
            ContextLogger.raiseWith(range, "Cannot get random in empty range: ");
            return 0L;
        }
        // When last is Long.MAX_VALUE, last + 1 would overflow, so the range is shifted down by
        // one and the result shifted back up. [5, MAX] becomes nextLong(4, MAX) + 1, still
        // covering 5 to MAX. Only the full range [MIN, MAX] falls through to plain nextLong().
        if (range.last < Long.MAX_VALUE) {
            return RandomSource.shared.nextLong(range.first, range.last + 1);
        }
        long first = range.first;
        return first > Long.MIN_VALUE ? RandomSource.shared.nextLong(first - 1, range.last) + 1 : RandomSource.shared.nextLong();
    }

    /**
     * Works out the selected plan and readiness, then passes everything to UiHelpers.paywallLayout
     * with a remembered content lambda. Nine parameters each get a 3-bit slot from bit 1 upward,
     * and 0x30000000 marks the modifier slot as fixed. The skip test compares dirty & 0x12492493
     * with 306783378, which is 0x12492492: the unchanged value in every slot with bit 0 clear.
     */
    public static final void renderPaywallState(SubscriptionState state, ItemList plans, Callback1 onPlanSelected, Callback0 onClose,
            Callback0 onRestore, Callback0 onTerms, Callback0 onPrivacy, Callback0 onPurchase, Callback0 onRetry, Tracker modifier,
            UiComposer composer, int changed) {
        composer.startRestartGroup(-1646145604);
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changed(plans) ? 32 : 16) | (composer.changedInstance(onPlanSelected) ? 256 : 128)
                | (composer.changedInstance(onClose) ? 2048 : 1024) | (composer.changedInstance(onRestore) ? 16384 : 8192)
                | (composer.changedInstance(onTerms) ? 131072 : 65536) | (composer.changedInstance(onPrivacy) ? 1048576 : 524288)
                | (composer.changedInstance(onPurchase) ? 8388608 : 4194304) | (composer.changedInstance(onRetry) ? 67108864 : 33554432) | 0x30000000;
        Tracker resolvedModifier;
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            // A linear search for the first plan whose id equals state.selectedPlanId. If none
            // matches, found ends as null and the layout receives a null selected plan.
            Iterator iterator = plans.iterator();
            Object found;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
            } while (!CommonFns.areEqual(((SubscriptionPlan) found).id, state.selectedPlanId));
            SubscriptionPlan selectedPlan = (SubscriptionPlan) found;
            // ready needs both a LOADED state and at least one plan, so a loaded but empty list
            // counts as not ready.
            boolean ready = state.loadState == LoadState.LOADED && !plans.isEmpty();
            // The flags remap slots for paywallLayout. onClose (0x1c00), onTerms (0x70000) and
            // onPrivacy (0x380000) keep their positions. onPurchase moves from bits 22-24 down by
            // 9 to bits 13-15 (0xE000). The constant bits mark the remaining arguments as fixed.
            UiHelpers.paywallLayout(ready, selectedPlan, state.status, onClose, onPurchase, onTerms, onPrivacy, ContentPaddings.none,
                    rememberComposableLambda(1501802015, new PaywallStateBlock(onRestore, onRetry, ready, state, plans, onPlanSelected), composer), composer,
                    dirty & 0x1c00 | 0x36000000 | dirty >> 9 & 0xe000 | 0x70000 & dirty | 0x380000 & dirty | 0xc00000, 0);
            // After a full pass the restart block records the default modifier instead of the
            // argument; only the skipped path passes the caller's modifier on.
            resolvedModifier = BaseModifier.instance;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PaywallStateScope(state, plans, onPlanSelected, onClose, onRestore, onTerms, onPrivacy, onPurchase, onRetry, resolvedModifier, changed);
        }
    }

    /**
     * Lays out one card per plan in a horizontal selectable group, spaced 12 apart, each card
     * weighted equally and filling the row's height. A card counts as selected when its plan id
     * equals selectedId. Its subtitle, price and period label are worked out per plan inside the
     * loop.
     */
    public static final void renderTrialOptions(ItemList plans, String selectedId, Callback1 onSelect, UiComposer composer, int changed) {
        composer.startRestartGroup(-977773028);
        int dirty = changed | (composer.changed(plans) ? 4 : 2) | (composer.changed(selectedId) ? 32 : 16) | (composer.changedInstance(onSelect) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            SpacedArrangement spacing = new SpacedArrangement(12.0F, true, new Checks((byte) 5));
            Tracker groupModifier = Semantics.semantics(Selection.selectableGroup(Sizes.fillWidth(BaseModifier.instance, 1.0F)), false, new SemanticsBlock((byte) 22));
            RowPolicy policy = RowPolicies.rowPolicy(spacing, Alignments.top, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, groupModifier);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(UiNodeSetters.setMeasurePolicy, composer, policy);
            Updaters.set(UiNodeSetters.setLocals, composer, locals);
            Updaters.setHash(composer, keyHash, UiNodeSetters.setKeyHash);
            Updaters.apply(composer, UiNodeSetters.reuse);
            Updaters.set(UiNodeSetters.setModifier, composer, materialized);
            composer.startReplaceGroup(-1669085313);
            for (SubscriptionPlan plan : (Iterable<SubscriptionPlan>) plans) {
                String subtitle;
                // A plan with a trial shows the trial template filled with trialPeriod, where a
                // null period becomes an empty string. Other plans show plan.subtitle directly.
                if (plan.hasTrial) {
                    composer.startReplaceGroup(1471166926);
                    String trialPeriod = plan.trialPeriod;
                    if (trialPeriod == null) {
                        trialPeriod = "";
                    }
                    subtitle = StringResources.format(R.string.trial_free_template, new Object[]{trialPeriod}, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(1471278154);
                    composer.end(false);
                    subtitle = plan.subtitle;
                }
                String price = UiHelpers.priceText(plan, composer);
                Number periodRes = plan.periodRes;
                String periodText;
                // periodRes, when present, wins over the raw period string. Only when it is null
                // is plan.period used and capitalised below.
                if (periodRes == null) {
                    composer.startReplaceGroup(1471456031);
                    composer.end(false);
                    periodText = null;
                } else {
                    composer.startReplaceGroup(1471456032);
                    periodText = StringResources.get(periodRes.intValue(), composer);
                    composer.end(false);
                }
                if (periodText == null) {
                    periodText = plan.period;
                    if (periodText.length() > 0) {
                        // capitalize the first character of the period text
                        StringBuilder builder = new StringBuilder();
                        char first = periodText.charAt(0);
                        String firstText = String.valueOf(first);
                        Locale locale = Locale.ROOT;
                        String upperCase = firstText.toUpperCase(locale);
                        // Upper-casing with ROOT can give more than one character; for 'ß' it
                        // gives 'SS', which becomes 'Ss' as the first char plus the lower-cased
                        // rest. For the one character named in the check, the multi-character form
                        // is kept as it is. A single-character result is replaced by
                        // Character.toTitleCase, so 'month' becomes 'Month'.
                        if (upperCase.length() > 1) {
                            if (first != '\u0149') {
                                char head = upperCase.charAt(0);
                                String tail = upperCase.substring(1).toLowerCase(locale);
                                upperCase = head + tail;
                            }
                        } else {
                            upperCase = String.valueOf(Character.toTitleCase(first));
                        }
                        periodText = builder.append((Object) upperCase).append(periodText.substring(1)).toString();
                    }
                }
                boolean selected = CommonFns.areEqual(plan.id, selectedId);
                String badge = plan.badge;
                Tracker cardModifier = Sizes.fillHeight(new WeightModifier(1.0F, true), 1.0F);
                // The non-short-circuit | makes composer.changed(plan) run for every card on every
                // pass, whatever the onSelect bits say. The action is rebuilt when the onSelect
                // slot reads 256 or this plan changed.
                boolean planChanged = (dirty & 0x380) == 256 | composer.changed(plan);
                Object remembered = composer.rememberedValue();
                if (planChanged || remembered == ComposerSentinels.empty) {
                    remembered = new PlanClickAction(onSelect, plan, (byte) 2);
                    composer.updateRememberedValue(remembered);
                }
                ThemeAccess.planCard(periodText, subtitle, price, selected, (Callback0) remembered, cardModifier, badge, composer, 0);
            }
            // end(false) closes the replace group opened before the loop, then end(true) closes
            // the row node, the reverse of the order they were opened.
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TrialOptionsScope((byte) 0, changed, plans, selectedId, onSelect);
        }
    }

    /**
     * Builds a box with a top bar and a bottom panel, both on the overlay colour. The top bar
     * holds the back control and, when photos exist, a delete-all text. The bottom panel holds a
     * 65-high horizontal photo strip and a 60-size capture button. With no photos the back control
     * is an arrow icon; otherwise it is a save label.
     */
    public static final void renderBottomActions(Callback0 onBack, Callback0 onCapture, ItemList photos, Callback1 onPhotoClick, Callback0 onDeleteAll,
            Tracker modifier, UiComposer composer, int changed) {
        composer.startRestartGroup(9597828);
        int dirty = changed | (composer.changedInstance(onBack) ? 4 : 2) | (composer.changedInstance(onCapture) ? 32 : 16) | (composer.changed(photos) ? 256 : 128)
                | (composer.changedInstance(onPhotoClick) ? 2048 : 1024) | (composer.changedInstance(onDeleteAll) ? 16384 : 8192);
        // Five slots fill bits 1-15. 74898 is 0x12492, the unchanged value in each slot, so the
        // body is skipped only when none of the five changed and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            boolean empty = photos.isEmpty();
            long overlay = Colors.overlay;
            BoxAlignment topStart = Alignments.topStart;
            LayoutPolicy rootPolicy = BoxPolicies.measurePolicy(topStart, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker rootModifier = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The setters are kept in locals because the top bar, the back row and the bottom
            // panel emit their nodes with the same setters. For those inner nodes
            // NodeHelpers.updateHash does the hash and reuse steps in one call.
            NodeSetter setPolicy = UiNodeSetters.setMeasurePolicy;
            Updaters.set(setPolicy, composer, rootPolicy);
            NodeSetter setLocals = UiNodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer hash = keyHash;
            NodeSetter setHash = UiNodeSetters.setKeyHash;
            Updaters.setHash(composer, hash, setHash);
            NodeReuseAction reuse = UiNodeSetters.reuse;
            Updaters.apply(composer, reuse);
            NodeSetter setModifier = UiNodeSetters.setModifier;
            Updaters.set(setModifier, composer, rootModifier);
            BoxAlignment topCenter = Alignments.topCenter;
            BoxScopes boxScope = BoxScopes.instance;
            BaseModifier base = BaseModifier.instance;
            Tracker topBarBase = Sizes.fillWidth(boxScope.align(base, topCenter), 1.0F);
            ShapeSpec rectangle = Shapes.rectangle;
            Tracker topBar = Paddings.edges(Sizes.height(Paddings.symmetricDefault(CommonUtils.background(topBarBase, overlay, rectangle), 16.0F, 0.0F, 2), 97.0F), 0.0F, 0.0F, 0.0F, 10.0F, 7);
            LayoutPolicy topBarPolicy = BoxPolicies.measurePolicy(topStart, false);
            int topBarHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap topBarLocals = composer.currentLocals();
            Tracker topBarMaterialized = ModifierMaterializer.materialize(composer, topBar);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setPolicy, composer, topBarPolicy);
            Updaters.set(setLocals, composer, topBarLocals);
            NodeHelpers.updateHash(topBarHash, composer, setHash, composer, reuse);
            Updaters.set(setModifier, composer, topBarMaterialized);
            Tracker backButton = ClickUtils.clickable(DrawUtils.clip(boxScope.align(base, Alignments.centerStart), DpValues.circle), false, null, onBack, 15);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowPolicy backPolicy = RowPolicies.rowPolicy(Arrangements.start, centerVertically, composer, 48);
            int backHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap backLocals = composer.currentLocals();
            Tracker backMaterialized = ModifierMaterializer.materialize(composer, backButton);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setPolicy, composer, backPolicy);
            Updaters.set(setLocals, composer, backLocals);
            NodeHelpers.updateHash(backHash, composer, setHash, composer, reuse);
            Updaters.set(setModifier, composer, backMaterialized);
            if (!empty) {
                composer.startReplaceGroup(912226708);
                String saveText = StringResources.get(R.string.save, composer);
                TextStyleSpec style = ThemeAccess.typography(composer).bodyText;
                TextViews.text(saveText, null, ThemeAccess.colors(composer).onPrimary, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066);
                composer.end(false);
            } else {
                composer.startReplaceGroup(912468849);
                ImagePainter arrow = PainterResources.painterOf(R.drawable.ic_arrow_left, composer, 0);
                long tintColor = ThemeAccess.colors(composer).onPrimary;
                DrawUtils.image(arrow, null, null, null, null, 0.0F, new ColorFilterSpec(5, tintColor), composer, 56, 60);
                composer.end(false);
            }
            // Closes the back-button row. The delete-all text that follows is a sibling inside the
            // top bar, aligned to its end.
            composer.end(true);
            if (!empty) {
                composer.startReplaceGroup(1710398187);
                String deleteText = StringResources.get(R.string.delete_all, composer);
                TextStyleSpec style = ThemeAccess.typography(composer).bodyText;
                long textColor = ThemeAccess.colors(composer).onPrimary;
                TextViews.text(deleteText, ClickUtils.clickable(boxScope.align(base, Alignments.centerEnd), false, null, onDeleteAll, 15), textColor, null, 0L, null, 0L, null, null, 0L, 0, false,
                        0, 0, style, composer, 0, 0, 131064);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1710757074);
                composer.end(false);
            }
            // Closes the top bar, so the bottom panel is emitted as the next child of the root
            // box.
            composer.end(true);
            Tracker bottomPanel = Sizes.height(InsetUtils.bottomInsetPadding(CommonUtils.background(Sizes.fillWidth(boxScope.align(base, Alignments.bottomCenter), 1.0F), overlay, rectangle)), 184.0F);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnPolicy bottomPolicy = ColumnPolicies.columnPolicy(Arrangements.top, centerHorizontally, composer, 48);
            int bottomHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap bottomLocals = composer.currentLocals();
            Tracker bottomMaterialized = ModifierMaterializer.materialize(composer, bottomPanel);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setPolicy, composer, bottomPolicy);
            Updaters.set(setLocals, composer, bottomLocals);
            NodeHelpers.updateHash(bottomHash, composer, setHash, composer, reuse);
            Updaters.set(setModifier, composer, bottomMaterialized);
            SpacedArrangement spacing = new SpacedArrangement(4.0F, true, new Checks((byte) 5));
            Tracker photosModifier = Sizes.height(Sizes.fillWidth(Paddings.edges(base, 0.0F, 8.0F, 0.0F, 16.0F, 5), 1.0F), 65.0F);
            // The photo-strip item block is rebuilt when the onPhotoClick slot reads 2048 or the
            // photos slot reads 256. The two tests are combined as ints, so both always run.
            int photosChanged = ((dirty & 0x1c00) == 2048 ? 1 : 0) | ((dirty & 0x380) == 256 ? 1 : 0);
            Object remembered = composer.rememberedValue();
            if (photosChanged != 0 || remembered == ComposerSentinels.empty) {
                remembered = new BottomActionsBlock(photos, onPhotoClick, (byte) 4);
                composer.updateRememberedValue(remembered);
            }
            PhotoRows.lazyRow(photosModifier, null, null, spacing, null, null, false, null, (Callback1) remembered, composer, 24582, 494);
            DrawUtils.image(PainterResources.painterOf(R.drawable.ic_capture, composer, 0), null, ClickUtils.clickable(Sizes.size(base, 60.0F), false, null, onCapture, 15), null, null,
                    0.0F, null, composer, 56, 120);
            // These two calls close the bottom panel column and then the root box, in that order.
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PaywallContent(onBack, onCapture, photos, onPhotoClick, onDeleteAll, modifier, changed);
        }
    }

    /**
     * A full-width button whose content lambda captures loading and labelRes. For Bits.button the
     * flags move the onClick slot from bits 10-12 down to bits 1-3 (dirty >> 9 & 0xe) and keep the
     * enabled slot in place at bits 7-9 (0x380).
     */
    public static final void renderProgressButton(int labelRes, boolean loading, boolean enabled, Callback0 onClick, Tracker modifier, UiComposer composer, int changed) {
        composer.startRestartGroup(-1533308034);
        int dirty = changed | (composer.changedInt(labelRes) ? 4 : 2) | (composer.changedBoolean(loading) ? 32 : 16) | (composer.changedBoolean(enabled) ? 256 : 128)
                | (composer.changedInstance(onClick) ? 2048 : 1024) | (composer.changed(modifier) ? 16384 : 8192);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            CompositionLocalKey colorsLocal = ColorLocals.colors;
            // The same primary/onPrimary pair is passed twice, so both colour pairs that
            // ButtonStyles.colors accepts get identical values.
            ButtonColorSet colors = ButtonStyles.colors(((AppColors) composer.consume(colorsLocal)).primary, ((AppColors) composer.consume(colorsLocal)).onPrimary,
                    ((AppColors) composer.consume(colorsLocal)).primary, ((AppColors) composer.consume(colorsLocal)).onPrimary, composer, 0);
            Bits.button(onClick, Sizes.fillWidth(modifier, 1.0F), enabled, colors, rememberComposableLambda(-1937228965, new ProgressBlock(loading, labelRes), composer), composer,
                    dirty >> 9 & 0xe | 0x6000 | dirty & 0x380, 0);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ProgressButtonScope(labelRes, loading, enabled, onClick, modifier, changed);
        }
    }

    /**
     * Collects the nearest focus nodes below focusNode and sorts them with
     * FocusComparators.byOrder. They are then offered in ascending order to searchFocusForward,
     * stopping at the first that returns true. The walk uses an explicit stack: a node whose
     * childKinds lacks bit 0x400 only has its children pushed; otherwise its chain is followed to
     * the first node with that kind bit. Once a FocusNode is collected its branch is not descended
     * further, so deeper focus nodes are reached through the recursion in searchFocusForward.
     */
    public static final boolean searchChildrenForward(FocusNode focusNode, FocusCallback callback) {
        // Starts with room for 16 nodes and grows to max(count + 1, twice the length) when full,
        // so collecting a 17th node grows it to 32.
        Object[] children = new FocusNode[16];
        if (!focusNode.node.attached) {
            CheckState.fail("visitChildren called on an unattached node");
        }
        NodeStack stack = new NodeStack(0, new ChainNode[16]);
        ChainNode self = focusNode.node;
        ChainNode firstChild = self.child;
        // A node with no child in its own chain is skipped, and its children are pushed instead.
        if (firstChild == null) {
            NodeTraversal.addChildrenOf(stack, self);
        } else {
            stack.add(firstChild);
        }
        int count = 0;
        while (true) {
            int size = stack.size;
            if (size == 0) {
                break;
            }
            size--;
            ChainNode current = (ChainNode) stack.removeAt(size);
            if ((current.childKinds & 0x400) == 0) {
                NodeTraversal.addChildrenOf(stack, current);
                continue;
            }
            for (; current != null; current = current.child) {
                if ((current.kinds & 0x400) != 0) {
                    NodeStack pending = null;
                    while (current != null) {
                        if (current instanceof FocusNode) {
                            FocusNode target = (FocusNode) current;
                            int next = count + 1;
                            if (children.length < next) {
                                int length = children.length;
                                Object[] grown = new Object[Math.max(next, length * 2)];
                                System.arraycopy(children, 0, grown, 0, length);
                                children = grown;
                            }
                            children[count] = target;
                            count = next;
                        } else if ((current.kinds & 0x400) != 0 && current instanceof PropertyNodeBase) {
                            ChainNode delegate = ((PropertyNodeBase) current).delegate;
                            int matches = 0;
                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kinds & 0x400) != 0) {
                                    if (++matches == 1) {
                                        current = delegate;
                                    } else {
                                        if (pending == null) {
                                            pending = new NodeStack(0, new ChainNode[16]);
                                        }
                                        if (current != null) {
                                            pending.add(current);
                                            current = null;
                                        }
                                        pending.add(delegate);
                                    }
                                }
                            }
                            if (matches == 1) {
                                continue;
                            }
                        }
                        current = NodeTraversal.pop(pending);
                    }
                    break;
                }
            }
        }
        // Only the filled prefix [0, count) is sorted, so the unused trailing slots never reach
        // the comparator.
        Arrays.sort(children, 0, count, FocusComparators.byOrder);
        for (int index = 0; index < count; index++) {
            FocusNode target = (FocusNode) children[index];
            // A node that cannot take focus is passed over, and the loop goes on to later
            // siblings.
            if (EffectHelpers.canTakeFocus(target) && searchFocusForward(target, callback)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes back the 4-byte layout produced by getDosAttributeBits and getPosixPermissionBits. On
     * Windows only byte 0 is used: read-only bit 0, hidden 1, system 2, archive 5; directory bit 4
     * is not written back. On systems whose os.name contains 'mac' or 'nux', the nine permissions
     * come from bit 0 of byte 3 and bits 7 to 0 of byte 2. Other systems, and a null or empty
     * array, leave the file untouched.
     */
    public static void applyFilePermissions(Path path, byte[] attributes) {
        if (attributes != null && attributes.length != 0) {
            // permissions are applied on a best-effort basis; failures are ignored
            IOException error;
            if (isWindowsOs()) {
                // A zero byte 0 means no DOS flags were recorded, so the attribute view is not
                // even looked up.
                if (attributes[0] != 0) {
                    LinkOption[] options = {LinkOption.NOFOLLOW_LINKS};
                    DosFileAttributeView dosFileAttributeView = Files.getFileAttributeView(path, DosFileAttributeView.class, options);
                    if (dosFileAttributeView != null) {
                        try {
                            dosFileAttributeView.setReadOnly(Bits.isBitSet(attributes[0], 0));
                            dosFileAttributeView.setHidden(Bits.isBitSet(attributes[0], 1));
                            dosFileAttributeView.setSystem(Bits.isBitSet(attributes[0], 2));
                            dosFileAttributeView.setArchive(Bits.isBitSet(attributes[0], 5));
                        } catch (IOException e) {
                            error = e;
                        }
                    }
                }
            } else if ((System.getProperty("os.name").toLowerCase().contains("mac")
                    || System.getProperty("os.name").toLowerCase().contains("nux")) && (attributes[2] != 0 || attributes[3] != 0)) {
                try {
                    HashSet<PosixFilePermission> hashSet = new HashSet<>();
                    // Owner read is the only permission kept in byte 3; the other eight are in
                    // byte 2, matching getPosixPermissionBits. Example: byte 2 = 0x80 with byte 3
                    // = 0x01 grants owner read and write only.
                    addPermissionIfBitSet(attributes[3], 0, hashSet, PosixFilePermission.OWNER_READ);
                    addPermissionIfBitSet(attributes[2], 7, hashSet, PosixFilePermission.OWNER_WRITE);
                    addPermissionIfBitSet(attributes[2], 6, hashSet, PosixFilePermission.OWNER_EXECUTE);
                    addPermissionIfBitSet(attributes[2], 5, hashSet, PosixFilePermission.GROUP_READ);
                    addPermissionIfBitSet(attributes[2], 4, hashSet, PosixFilePermission.GROUP_WRITE);
                    addPermissionIfBitSet(attributes[2], 3, hashSet, PosixFilePermission.GROUP_EXECUTE);
                    addPermissionIfBitSet(attributes[2], 2, hashSet, PosixFilePermission.OTHERS_READ);
                    addPermissionIfBitSet(attributes[2], 1, hashSet, PosixFilePermission.OTHERS_WRITE);
                    addPermissionIfBitSet(attributes[2], 0, hashSet, PosixFilePermission.OTHERS_EXECUTE);
                    Files.setPosixFilePermissions(path, hashSet);
                } catch (IOException e) {
                    error = e;
                }
            }
        }
    }

    /**
     * Recursively turns a JSON-derived map into plain values. Nested maps are converted the same
     * way, lists go through ParcelComposeUtils.unwrapList, JSONObject.NULL becomes Java null, and
     * other values pass through unchanged. Insertion order is kept, and the new map is sized from
     * the source entry count.
     */
    public static final LinkedHashMap convertJsonMap(Map map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapUtils.capacityFor(map.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = convertJsonMap((Map) value);
            } else if (value instanceof List) {
                value = ParcelComposeUtils.unwrapList((List) value);
            } else if (CommonFns.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
            linkedHashMap.put(key, value);
        }
        return linkedHashMap;
    }

    /**
     * Walks the object's keys in iteration order and turns each into a pair with MapEntryMapper,
     * which also receives convertValues. A pair whose first value repeats an earlier one replaces
     * it. The result is wrapped by MapUtils.readOnly.
     */
    public static final Map jsonToMap(JSONObject jsonObject, boolean convertValues) {
        Iterator<String> keys = jsonObject.keys();
        ItemSequence keySequence = Sequences.fromIterator(keys);
        Callback1 mapper = new MapEntryMapper(jsonObject, (byte) 1, convertValues);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Iterator iterator = keySequence.iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            PairHolder pair = (PairHolder) mapper.invoke(key);
            linkedHashMap.put(pair.first, pair.second);
        }
        return MapUtils.readOnly(linkedHashMap);
    }

    /**
     * Runs block so that readObserver also sees its state reads, and returns block's result. On a
     * same-thread TransparentSnapshot, the observer is merged into the existing read observer just
     * for this call. Both observers are restored in finally, even when block throws. In every
     * other case a temporary snapshot is made current around the call.
     */
    public static Object runInSnapshot(ObserverFunction readObserver, Callback0 block) {
        StateSnapshot current = (StateSnapshot) SnapshotHolder.current.get();
        if (current instanceof TransparentSnapshot) {
            TransparentSnapshot transparent = (TransparentSnapshot) current;
            if (transparent.threadId == SnapshotIdTracker.currentThreadId()) {
                Callback1 previousRead = transparent.readObserver;
                Callback1 previousWrite = transparent.writeObserver;
                try {
                    ((TransparentSnapshot) current).readObserver = SnapshotHolder.mergeObservers(readObserver, previousRead, true);
                    ((TransparentSnapshot) current).writeObserver = previousWrite;
                    return block.invoke();
                } finally {
                    transparent.readObserver = previousRead;
                    transparent.writeObserver = previousWrite;
                }
            }
        }
        StateSnapshot snapshot;
        // A nested snapshot is taken from any current snapshot other than the root. With a root
        // snapshot, or none at all, a new transparent snapshot is built over that root, or over
        // null.
        if (current != null && !(current instanceof RootSnapshot)) {
            snapshot = current.takeNested(readObserver);
        } else {
            snapshot = new TransparentSnapshot(current instanceof RootSnapshot ? (RootSnapshot) current : null, readObserver, null, true, false);
        }
        Object result;
        try {
            // The inner finally restores the previous snapshot before the outer finally disposes
            // the temporary one. So the temporary snapshot is never disposed while it is still
            // current, even when block throws.
            StateSnapshot previous = snapshot.makeCurrent();
            try {
                result = block.invoke();
            } finally {
                StateSnapshot.restoreCurrent(previous);
            }
        } finally {
            snapshot.dispose();
        }
        return result;
    }

    public static final void renderDoorTypeScreen(Callback0 onBack, Callback0 onOrientationRequested, DoorTypeUiState doorTypeUiState, DoorTypeViewModel doorTypeViewModel,
            UiComposer composer, int changed) {
        composer.startRestartGroup(1535116190);
        // The slots are onBack in bits 1-3, onOrientationRequested in 4-6 and doorTypeUiState in
        // 7-9. 0x400 is always set in the view-model slot, so the skip test (dirty & 0x493) !=
        // 1170 depends only on the other three slots and bit 0.
        int dirty = changed | (composer.changedInstance(onBack) ? 4 : 2) | (composer.changedInstance(onOrientationRequested) ? 32 : 16)
                | (composer.changedInstance(doorTypeUiState) ? 256 : 128) | 0x400;
        DoorTypeViewModel viewModel;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            composer.startDefaults();
            int resolved;
            // When the caller supplied defaults (bit 0 of changed) and they are still valid, the
            // passed view model is used. Otherwise it is loaded from the current
            // ViewModelStoreOwner with that owner's factory and creation extras, falling back to
            // EmptyExtras when the owner offers none. Both branches clear the view-model slot with
            // ~0x1c00.
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                resolved = dirty & ~0x1c00;
                viewModel = doorTypeViewModel;
            } else {
                ViewModelStoreHolder owner = OwnerLocals.currentOwner(composer);
                if (owner == null) {
                    Checks.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = EffectHelpers.factoryFor(owner, composer);
                ExtrasBundle extras = owner instanceof CreationExtrasProvider ? ((CreationExtrasProvider) owner).getDefaultViewModelCreationExtras() : EmptyExtras.instance;
                viewModel = (DoorTypeViewModel) ViewModelLoader.load(KClasses.of(DoorTypeViewModel.class), owner, factory, extras, composer);
                resolved = dirty & ~0x1c00;
            }
            composer.endDefaults();
            // The launched effect is rebuilt when the view-model instance, the UI-state slot (256)
            // or the orientation-callback slot (32) changes, and it captures all three.
            boolean effectChanged = composer.changedInstance(viewModel) | (resolved & 0x380) == 256 | (resolved & 0x70) == 32;
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = ComposerSentinels.empty;
            if (effectChanged || remembered == empty) {
                DoorTypeEffect1 effect = new DoorTypeEffect1(viewModel, doorTypeUiState, onOrientationRequested, null, (byte) 18);
                composer.updateRememberedValue(effect);
                remembered = effect;
            }
            EffectHelpers.launchedEffect((Callback2) remembered, composer, UnitValue.instance);
            boolean typeChanged = composer.changedInstance(viewModel);
            Object rememberedType = composer.rememberedValue();
            if (typeChanged || rememberedType == empty) {
                // Both function references bind a handler on the view model and are remembered per
                // view-model instance, so the picker gets the same callback objects while the view
                // model stays the same.
                DoorTypeFunctionRef reference = new DoorTypeFunctionRef(1, viewModel, DoorTypeViewModel.class, "onDoorTypeSelected",
                        "onDoorTypeSelected(Lcom/alreno/arplan/domain/model/DoorType;)V", 0, (byte) 7);
                composer.updateRememberedValue(reference);
                rememberedType = reference;
            }
            Callback1 onTypeSelected = (Callback1) (FunctionReference) rememberedType;
            boolean orientationChanged = composer.changedInstance(viewModel);
            Object rememberedOrientation = composer.rememberedValue();
            if (orientationChanged || rememberedOrientation == empty) {
                DoorTypeFunctionRef reference = new DoorTypeFunctionRef(1, viewModel, DoorTypeViewModel.class, "onDoorOrientationRequired",
                        "onDoorOrientationRequired(Lcom/alreno/arplan/domain/model/DoorType;)V", 0, (byte) 8);
                composer.updateRememberedValue(reference);
                rememberedOrientation = reference;
            }
            // resolved & 0xe forwards only the onBack slot. The two reference slots stay 0, so the
            // picker compares them itself.
            renderDoorTypePicker(onBack, onTypeSelected, (Callback1) (FunctionReference) rememberedOrientation, composer, resolved & 0xe);
        } else {
            composer.skipToGroupEnd();
            viewModel = doorTypeViewModel;
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DoorTypeScreenBlock(onBack, onOrientationRequested, doorTypeUiState, viewModel, changed, (byte) 3);
        }
    }

    /**
     * Shows items in a 256-wide sheet with 12-radius corners on the surface colour, controlled by
     * visible and onDismiss. The forced 0x6c00 marks the width and spacing slots as fixed. dirty
     * >> 3 & 0x7e moves visible from bits 4-6 to 1-3 and onDismiss from 7-9 to 4-6 for
     * Sheets.sheet.
     */
    public static final void renderBottomSheet(List items, boolean visible, Callback0 onDismiss, float width, float spacing, UiComposer composer, int changed) {
        composer.startRestartGroup(-1534501011);
        int dirty = changed | (composer.changedInstance(items) ? 4 : 2) | (composer.changedBoolean(visible) ? 32 : 16) | (composer.changedInstance(onDismiss) ? 256 : 128) | 0x6c00;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            RoundedShape shape = DpValues.rounded(12.0F);
            long background = ((AppColors) composer.consume(ColorLocals.colors)).surface;
            // packed offset: x = -272, y = 0
            long offset = (long) Float.floatToRawIntBits(-272.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
            Sheets.sheet(visible, onDismiss, Sizes.width(SheetUtils.safePadding(BaseModifier.instance), 256.0F), offset, null, null, shape, background, 0.0F, null,
                    rememberComposableLambda(-1227044888, new BottomSheetBlock(items, (byte) 1), composer), composer, dirty >> 3 & 0x7e, 1840);
            // After a full pass the restart block records 256 and 16 whatever was passed in; only
            // the skipped path carries the caller's width and spacing forward.
            width = 256.0F;
            spacing = 16.0F;
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new BottomSheetScope(items, visible, onDismiss, width, spacing, changed);
        }
    }

    /**
     * A full-size column holding a title bar with a back action, a divider, and a scrollable,
     * weighted list of five door options spaced 12 apart. The opening and double-sliding options
     * call onTypeSelected, while the hinged, double-hinged and sliding options call
     * onOrientationRequired. As in renderLabeledCard, each slot is computed only when the caller
     * left it 0.
     */
    public static final void renderDoorTypePicker(Callback0 onBack, Callback1 onTypeSelected, Callback1 onOrientationRequired, UiComposer composer, int changed) {
        composer.startRestartGroup(-2079571475);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onBack) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onTypeSelected) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onOrientationRequired) ? 256 : 128;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Tracker fullSize = Sizes.fillSize(BaseModifier.instance, 1.0F);
            HorizontalAlignment start = Alignments.start;
            ColumnPolicy policy = ColumnPolicies.columnPolicy(Arrangements.top, start, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, fullSize);
            NodeFactory factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = UiNodeSetters.setMeasurePolicy;
            Updaters.set(setPolicy, composer, policy);
            NodeSetter setLocals = UiNodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer hash = keyHash;
            NodeSetter setHash = UiNodeSetters.setKeyHash;
            Updaters.setHash(composer, hash, setHash);
            NodeReuseAction reuse = UiNodeSetters.reuse;
            Updaters.apply(composer, reuse);
            NodeSetter setModifier = UiNodeSetters.setModifier;
            Updaters.set(setModifier, composer, materialized);
            // dirty << 3 & 0x70 moves the onBack slot from bits 1-3 to bits 4-6, the slot for
            // titleBar's second parameter.
            Paddings.titleBar(StringResources.get(R.string.choose_door_type, composer), onBack, 0.0F, composer, dirty << 3 & 0x70);
            SheetUtils.divider(null, 0.5F, ((AppColors) composer.consume(ColorLocals.colors)).divider, composer, 48, 1);
            Tracker listModifier = Paddings.symmetric(ScrollUtils.scrollable(new WeightModifier(1.0F, true), ScrollUtils.rememberScroll(composer)), 16.0F, 20.0F);
            ColumnPolicy listPolicy = ColumnPolicies.columnPolicy(new SpacedArrangement(12.0F, true, new Checks((byte) 5)), start, composer, 6);
            int listHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap listLocals = composer.currentLocals();
            Tracker listMaterialized = ModifierMaterializer.materialize(composer, listModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setPolicy, composer, listPolicy);
            Updaters.set(setLocals, composer, listLocals);
            NodeHelpers.updateHash(listHash, composer, setHash, composer, reuse);
            Updaters.set(setModifier, composer, listMaterialized);
            String openingLabel = StringResources.get(R.string.door_type_opening, composer);
            int typeBits = dirty & 0x70;
            boolean typeChanged = typeBits == 32;
            Object openingAction = composer.rememberedValue();
            EmptyMarker empty = ComposerSentinels.empty;
            // Each option's remembered callback is rebuilt only when the slot of the callback it
            // wraps reads changed: 32 for onTypeSelected, 256 for onOrientationRequired. Each
            // option passes its own byte to DoorTypeCallback.
            if (typeChanged || openingAction == empty) {
                openingAction = new DoorTypeCallback(onTypeSelected, (byte) 2);
                composer.updateRememberedValue(openingAction);
            }
            // The three options that go through onOrientationRequired pass true with flags 24576
            // and 8. The two that call onTypeSelected directly pass false with 0 and 24.
            DoorTypeOptions.option(R.drawable.door_opening, openingLabel, (Callback0) openingAction, null, false, composer, 0, 24);
            String hingedLabel = StringResources.get(R.string.door_type_hinged, composer);
            int orientationBits = dirty & 0x380;
            boolean hingedChanged = orientationBits == 256;
            Object hingedAction = composer.rememberedValue();
            if (hingedChanged || hingedAction == empty) {
                hingedAction = new DoorTypeCallback(onOrientationRequired, (byte) 3);
                composer.updateRememberedValue(hingedAction);
            }
            DoorTypeOptions.option(R.drawable.door_hinged_left_inward, hingedLabel, (Callback0) hingedAction, null, true, composer, 24576, 8);
            String doubleHingedLabel = StringResources.get(R.string.door_type_double_hinged, composer);
            boolean doubleHingedChanged = orientationBits == 256;
            Object doubleHingedAction = composer.rememberedValue();
            if (doubleHingedChanged || doubleHingedAction == empty) {
                doubleHingedAction = new DoorTypeCallback(onOrientationRequired, (byte) 4);
                composer.updateRememberedValue(doubleHingedAction);
            }
            DoorTypeOptions.option(R.drawable.door_double_hinged_inward, doubleHingedLabel, (Callback0) doubleHingedAction, null, true, composer, 24576, 8);
            String slidingLabel = StringResources.get(R.string.door_type_sliding, composer);
            boolean slidingChanged = orientationBits == 256;
            Object slidingAction = composer.rememberedValue();
            if (slidingChanged || slidingAction == empty) {
                slidingAction = new DoorTypeCallback(onOrientationRequired, (byte) 5);
                composer.updateRememberedValue(slidingAction);
            }
            DoorTypeOptions.option(R.drawable.door_sliding_left, slidingLabel, (Callback0) slidingAction, null, true, composer, 24576, 8);
            String doubleSlidingLabel = StringResources.get(R.string.door_type_double_sliding, composer);
            boolean doubleSlidingChanged = typeBits == 32;
            Object doubleSlidingAction = composer.rememberedValue();
            if (doubleSlidingChanged || doubleSlidingAction == empty) {
                doubleSlidingAction = new DoorTypeCallback(onTypeSelected, (byte) 6);
                composer.updateRememberedValue(doubleSlidingAction);
            }
            DoorTypeOptions.option(R.drawable.door_double_sliding, doubleSlidingLabel, (Callback0) doubleSlidingAction, null, false, composer, 0, 24);
            // Closes the scrollable list, then the outer column.
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DoorTypePickerBlock((byte) 7, changed, onBack, onTypeSelected, onOrientationRequired);
        }
    }

    /**
     * A clear bit leaves the set as it is, so the set built by applyFilePermissions only ever
     * gains permissions.
     */
    public static void addPermissionIfBitSet(byte value, int bit, HashSet hashSet, PosixFilePermission posixFilePermission) {
        if (Bits.isBitSet(value, bit)) {
            hashSet.add(posixFilePermission);
        }
    }

    /**
     * Fixed-size field: a header declaring 8 bytes, then the long.
     */
    public static void writeLongObject(Parcel parcel, int id, Long value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeLong(value.longValue());
    }

    /**
     * First tries the siblings inside focusNode through moveFocusInParent. If that finds nothing,
     * it calls UiHelpers.searchBeyondBounds with a TryMoveFocusAction that carries the owner's
     * active target, the focused child, direction and callback; a null result counts as failure.
     * searchFocusForward passes direction 1 and searchFocusBackward passes 2.
     */
    public static final boolean tryMoveFocus(FocusNode focusNode, FocusNode focusedChild, int direction, FocusCallback callback) {
        if (moveFocusInParent(focusNode, focusedChild, direction, callback)) {
            return true;
        }
        FocusNode activeTarget = ((FocusOwnerHolder) ((FocusHost) NodeTraversal.owner(focusNode)).getFocusOwner()).activeTarget();
        Boolean result = (Boolean) UiHelpers.searchBeyondBounds(focusNode, direction, new TryMoveFocusAction(activeTarget, focusNode, focusedChild, direction, callback));
        return result != null ? result.booleanValue() : false;
    }

    /**
     * Maps each product key to its date under dateKey, or to null when that key is missing or
     * null. A non-empty product_plan_identifier is appended after a colon, so 'pro' with plan
     * 'monthly' becomes 'pro:monthly'. optString gives an empty string for a missing field, so
     * such products keep their bare key.
     */
    public static HashMap parseProductPlans(String dateKey, JSONObject jsonObject) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String next = it.next();
            String planId = jsonObject.getJSONObject(next).optString("product_plan_identifier");
            if (planId.length() <= 0) {
                planId = null;
            }
            JSONObject product = jsonObject.getJSONObject(next);
            if (planId != null) {
                next = next + ":" + planId;
            }
            map.put(next, getDateOrNull(dateKey, product));
        }
        return map;
    }

    /**
     * Builds the layout that applyFilePermissions reads back. Byte 3 holds the file type in bits 7
     * and 6, the symlink flag in bit 5 and owner read in bit 0. Byte 2 holds the other eight
     * permissions, from owner write (bit 7) down to others execute (bit 0), and bytes 0 and 1 stay
     * zero. Example: a regular file with only owner read and write gives byte 2 = 0x80 and byte 3
     * with bits 7 and 0 set. An IOException returns the bits filled so far.
     */
    public static byte[] getPosixPermissionBits(Path path) {
        byte[] bits = new byte[4];
        try {
            LinkOption[] options = {LinkOption.NOFOLLOW_LINKS};
            Set<PosixFilePermission> posixFilePermissions = Files.getFileAttributeView(path, PosixFileAttributeView.class, options).readAttributes().permissions();
            boolean isSymbolicLink = Files.isSymbolicLink(path);
            if (isSymbolicLink) {
                // A link sets bit 7 and clears bit 6 directly, instead of asking isRegularFile and
                // isDirectory, which follow links by default and would describe the target.
                bits[3] = Bits.clearBit(bits[3] = Bits.setBit(bits[3], 7), 6);
            } else {
                bits[3] = setBitIfTrue(Files.isRegularFile(path), bits[3], 7);
                bits[3] = setBitIfTrue(Files.isDirectory(path), bits[3], 6);
            }
            bits[3] = setBitIfTrue(isSymbolicLink, bits[3], 5);
            bits[3] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OWNER_READ), bits[3], 0);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OWNER_WRITE), bits[2], 7);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OWNER_EXECUTE), bits[2], 6);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.GROUP_READ), bits[2], 5);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.GROUP_WRITE), bits[2], 4);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.GROUP_EXECUTE), bits[2], 3);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OTHERS_READ), bits[2], 2);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OTHERS_WRITE), bits[2], 1);
            bits[2] = setBitIfTrue(posixFilePermissions.contains(PosixFilePermission.OTHERS_EXECUTE), bits[2], 0);
            return bits;
        } catch (IOException ignored) {
            return bits;
        }
    }

    /**
     * Packs DOS flags into byte 0 only: read-only bit 0, hidden 1, system 2, directory 4, archive
     * 5. Each step builds on the previous byte, so a hidden read-only file gives 0x03. A missing
     * view or an IOException returns the array as it stands, all zero in both cases, which
     * applyFilePermissions treats as nothing to apply.
     */
    public static byte[] getDosAttributeBits(Path path) {
        byte[] bits = new byte[4];
        try {
            LinkOption[] options = {LinkOption.NOFOLLOW_LINKS};
            DosFileAttributeView dosFileAttributeView = Files.getFileAttributeView(path, DosFileAttributeView.class, options);
            if (dosFileAttributeView != null) {
                DosFileAttributes attributes = dosFileAttributeView.readAttributes();
                byte readOnly = setBitIfTrue(attributes.isReadOnly(), (byte) 0, 0);
                byte hidden = setBitIfTrue(attributes.isHidden(), readOnly, 1);
                byte system = setBitIfTrue(attributes.isSystem(), hidden, 2);
                byte directory = setBitIfTrue(attributes.isDirectory(), system, 4);
                bits[0] = setBitIfTrue(attributes.isArchive(), directory, 5);
            }
            return bits;
        } catch (IOException ignored) {
            return bits;
        }
    }

    /**
     * Fixed-size field: true is written as 1 and false as 0, after a header declaring 4 bytes.
     */
    public static void writeNullableBoolean(Parcel parcel, int id, Boolean value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value.booleanValue() ? 1 : 0);
    }

    /**
     * Reads the same thread-held value that runInSnapshot starts from, without changing it.
     */
    public static StateSnapshot currentSnapshot() {
        return (StateSnapshot) SnapshotHolder.current.get();
    }

    /**
     * Collects and sorts exactly as searchChildrenForward does, but offers the children from last
     * to first, through searchFocusBackward.
     */
    public static final boolean searchChildrenBackward(FocusNode focusNode, FocusCallback callback) {
        Object[] children = new FocusNode[16];
        if (!focusNode.node.attached) {
            CheckState.fail("visitChildren called on an unattached node");
        }
        NodeStack stack = new NodeStack(0, new ChainNode[16]);
        ChainNode self = focusNode.node;
        ChainNode firstChild = self.child;
        if (firstChild == null) {
            NodeTraversal.addChildrenOf(stack, self);
        } else {
            stack.add(firstChild);
        }
        int count = 0;
        while (true) {
            int size = stack.size;
            if (size == 0) {
                break;
            }
            size--;
            ChainNode current = (ChainNode) stack.removeAt(size);
            if ((current.childKinds & 0x400) == 0) {
                NodeTraversal.addChildrenOf(stack, current);
                continue;
            }
            for (; current != null; current = current.child) {
                if ((current.kinds & 0x400) != 0) {
                    NodeStack pending = null;
                    while (current != null) {
                        if (current instanceof FocusNode) {
                            FocusNode target = (FocusNode) current;
                            int next = count + 1;
                            if (children.length < next) {
                                int length = children.length;
                                Object[] grown = new Object[Math.max(next, length * 2)];
                                System.arraycopy(children, 0, grown, 0, length);
                                children = grown;
                            }
                            children[count] = target;
                            count = next;
                        } else if ((current.kinds & 0x400) != 0 && current instanceof PropertyNodeBase) {
                            ChainNode delegate = ((PropertyNodeBase) current).delegate;
                            int matches = 0;
                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kinds & 0x400) != 0) {
                                    if (++matches == 1) {
                                        current = delegate;
                                    } else {
                                        if (pending == null) {
                                            pending = new NodeStack(0, new ChainNode[16]);
                                        }
                                        if (current != null) {
                                            pending.add(current);
                                            current = null;
                                        }
                                        pending.add(delegate);
                                    }
                                }
                            }
                            if (matches == 1) {
                                continue;
                            }
                        }
                        current = NodeTraversal.pop(pending);
                    }
                    break;
                }
            }
        }
        Arrays.sort(children, 0, count, FocusComparators.byOrder);
        // count never exceeds the array length, so this check always holds. With no children index
        // is -1 and the loop does not run.
        int index = count - 1;
        if (index < children.length) {
            for (; index >= 0; index--) {
                FocusNode target = (FocusNode) children[index];
                if (EffectHelpers.canTakeFocus(target) && searchFocusBackward(target, callback)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Switches on the focus state ordinal. Ordinal 1, where an active child must exist, first
     * searches inside that child and then tries the following siblings through tryMoveFocus with
     * direction 1. Ordinal 3 offers the node itself to callback when its properties allow focus,
     * and otherwise searches its children. Ordinals 0 and 2 search the children, and any other
     * ordinal reaches noWhenBranch. Forward order therefore visits a parent before its children.
     */
    public static final boolean searchFocusForward(FocusNode focusNode, FocusCallback callback) {
        int ordinal = focusNode.focusState().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                FocusNode activeChild = EffectHelpers.activeChild(focusNode);
                if (activeChild != null) {
                    return searchFocusForward(activeChild, callback) || tryMoveFocus(focusNode, activeChild, 1, callback);
                }
                Checks.illegalState("ActiveParent must have a focusedChild");
                return false;
            }
            if (ordinal != 2) {
                if (ordinal == 3) {
                    return focusNode.focusProperties().canFocus ? (Boolean) callback.invoke(focusNode) : searchChildrenForward(focusNode, callback);
                }
                Checks.noWhenBranch();
                return false;
            }
        }
        return searchChildrenForward(focusNode, callback);
    }

    /**
     * Remembers everything a swipe-to-reveal delete row needs: the reveal width, its two anchors,
     * a fling behaviour and the resulting state. Each piece is keyed on what it is built from, so
     * a new label, style or density remeasures the width, and a new key or width rebuilds the
     * anchors and the state.
     */
    public static final SwipeToDeleteState rememberDeleteSwipeState(Object key, UiComposer composer) {
        String label = StringResources.get(R.string.action_delete, composer);
        TextStyleSpec style = ((AppTypography) composer.consume(TypographyLocals.typography)).actionText;
        TextMeasure measurer = SheetUtils.rememberMeasurer(composer);
        CompositionLocalKey densityLocal = DensityLocals.density;
        DensityScale density = (DensityScale) composer.consume(densityLocal);
        boolean widthChanged = composer.changed(label) | composer.changed(style) | composer.changed(density);
        Object rememberedWidth = composer.rememberedValue();
        EmptyMarker empty = ComposerSentinels.empty;
        if (widthChanged || rememberedWidth == empty) {
            // The measured size packs the width into the upper 32 bits, so >> 32 gives the label
            // width in pixels, which is then converted to dp. A 30 dp label needs 78 dp, so the 90
            // dp minimum wins; a 60 dp label gives 108 dp.
            float labelWidth = density.toDp((int) (TextMeasure.measure(measurer, label, style, 0L, 1004).size >> 32));
            DpValue minimum = new DpValue(90.0F);
            DpValue needed = new DpValue(labelWidth + 48.0F);
            // the reveal width is the larger of the minimum and the label width plus padding
            if (minimum.compareTo(needed) >= 0) {
                rememberedWidth = minimum;
            } else {
                rememberedWidth = needed;
            }
            composer.updateRememberedValue(rememberedWidth);
        }
        float revealWidth = ((DpValue) rememberedWidth).value;
        DensityScale anchorDensity = (DensityScale) composer.consume(densityLocal);
        boolean anchorsChanged = composer.changed(key) | composer.changedFloat(revealWidth);
        Object rememberedAnchors = composer.rememberedValue();
        if (anchorsChanged || rememberedAnchors == empty) {
            AnchoredDragBuilder builder = new AnchoredDragBuilder((byte) 27);
            builder.at(SwipeState.Closed, 0.0F);
            // Closed rests at 0 and Opened at the negative pixel reveal width, so opening moves
            // the row left. With density 2 and a width of 90 dp, the open anchor sits at -180.
            float openOffset = -anchorDensity.toPx(revealWidth);
            builder.at(SwipeState.Opened, openOffset);
            ArrayList keys = (ArrayList) builder.keys;
            float[] positions = (float[]) builder.positions;
            int size = keys.size();
            Bounds.checkRange(size, positions.length);
            // checkRange guards the anchor count against the positions array length. Only the
            // first size positions are copied, since the builder's array can be longer than the
            // number of anchors added.
            float[] copy = Arrays.copyOfRange(positions, 0, size);
            AnchorPoints anchorPoints = new AnchorPoints(keys, copy);
            rememberedAnchors = new AnchorHolder(anchorPoints);
            composer.updateRememberedValue(rememberedAnchors);
        }
        AnchorHolder anchorHolder = (AnchorHolder) rememberedAnchors;
        DecaySpec decay = SwipeDefaults.decaySpec;
        AnimSpec settleSpec = SwipeDefaults.settleSpec;
        DensityScale flingDensity = (DensityScale) composer.consume(densityLocal);
        boolean flingChanged = composer.changed(flingDensity) | composer.changed(anchorHolder) | composer.changed(decay) | composer.changed(settleSpec);
        Object rememberedFling = composer.rememberedValue();
        if (flingChanged || rememberedFling == empty) {
            IndexedAction velocityThreshold = new IndexedAction(flingDensity, (byte) 0);
            SwipeBehavior behavior = new SwipeBehavior(anchorHolder, decay, velocityThreshold);
            SnapSpec snap = SnapDefaults.animation;
            rememberedFling = new SwipeFling(behavior, snap, settleSpec);
            composer.updateRememberedValue(rememberedFling);
        }
        SwipeFling fling = (SwipeFling) rememberedFling;
        boolean stateChanged = composer.changed(key) | composer.changedFloat(revealWidth);
        Object rememberedState = composer.rememberedValue();
        if (stateChanged || rememberedState == empty) {
            rememberedState = new SwipeToDeleteState(anchorHolder, fling);
            composer.updateRememberedValue(rememberedState);
        }
        return (SwipeToDeleteState) rememberedState;
    }

    /**
     * Builds a SwipeModifier from the state's anchors and fling spec, with Boolean.FALSE as its
     * second argument.
     */
    public static final Tracker toComposeState(SwipeToDeleteState state) {
        AnchorHolder anchors = state.anchors;
        FlingSpec fling = state.fling;
        return new SwipeModifier<>(anchors, Boolean.FALSE, fling);
    }

    /**
     * Mirrors searchFocusForward but visits children before the node itself: ordinal 3 searches
     * the children first and only then offers the node if it can take focus. For ordinal 1 the
     * active child's own state decides. If the child is itself an active parent, the search goes
     * inside it, then moves backward among siblings, then offers that child. If the child is in
     * state 0 or 2, only the sibling move runs, and state 3 is reported as illegal.
     */
    public static final boolean searchFocusBackward(FocusNode focusNode, FocusCallback callback) {
        int ordinal = focusNode.focusState().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                FocusNode activeChild = EffectHelpers.activeChild(focusNode);
                if (activeChild != null) {
                    int childOrdinal = activeChild.focusState().ordinal();
                    if (childOrdinal != 0) {
                        if (childOrdinal == 1) {
                            return searchFocusBackward(activeChild, callback) || tryMoveFocus(focusNode, activeChild, 2, callback)
                                    || activeChild.focusProperties().canFocus && (Boolean) callback.invoke(activeChild);
                        }
                        if (childOrdinal != 2) {
                            if (childOrdinal != 3) {
                                Checks.noWhenBranch();
                                return false;
                            }
                            Checks.illegalState("ActiveParent must have a focusedChild");
                            return false;
                        }
                    }
                    return tryMoveFocus(focusNode, activeChild, 2, callback);
                }
                Checks.illegalState("ActiveParent must have a focusedChild");
                return false;
            }
            if (ordinal != 2) {
                if (ordinal != 3) {
                    Checks.noWhenBranch();
                    return false;
                }
                return searchChildrenBackward(focusNode, callback) || (focusNode.focusProperties().canFocus ? ((Boolean) callback.invoke(focusNode)).booleanValue() : false);
            }
        }
        return searchChildrenBackward(focusNode, callback);
    }

    /**
     * Keeps one ComposableLambda2 per call site. The first pass stores a new one with key and
     * tracked set to true; later passes reuse it and no longer read key. When body differs, it is
     * swapped in. If the lambda already had a body and is tracked, its single scope and every
     * recorded scope are invalidated through their owners and then dropped.
     */
    public static final ComposableLambda2 rememberComposableLambda(int key, ComposableBody body, UiComposer composer) {
        Object remembered = composer.rememberedValue();
        EmptyMarker empty = ComposerSentinels.empty;
        if (remembered == empty) {
            remembered = new ComposableLambda2(key, true, body);
            composer.updateRememberedValue(remembered);
        }
        ComposableLambda2 lambda = (ComposableLambda2) remembered;
        if (!CommonFns.areEqual(lambda.body, body)) {
            boolean hadNoBody = lambda.body == null;
            lambda.body = body;
            if (!hadNoBody && lambda.tracked) {
                UpdateScope scope = lambda.scope;
                if (scope != null) {
                    ScopeOwner owner = scope.owner;
                    if (owner != null) {
                        owner.invalidate(scope, null);
                    }
                    lambda.scope = null;
                }
                ArrayList scopes = lambda.scopes;
                if (scopes != null) {
                    int size = scopes.size();
                    for (int i = 0; i < size; i++) {
                        UpdateScope item = (UpdateScope) scopes.get(i);
                        ScopeOwner itemOwner = item.owner;
                        if (itemOwner != null) {
                            itemOwner.invalidate(item, null);
                        }
                    }
                    scopes.clear();
                }
            }
        }
        return lambda;
    }

    /**
     * Layout: the count, then for each element either 0 for null or a size int followed by the
     * element's own bytes. The size is patched after writeToParcel runs, so an element that writes
     * 24 bytes leaves 24 in its slot.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // write a size-prefixed item: placeholder, payload, then the real size
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int payloadEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(payloadEnd - payloadStart);
                parcel.setDataPosition(payloadEnd);
            }
        }
        endParcelBlock(start, parcel);
    }

    /**
     * Uses the same per-element layout as writeParcelableArray, but always writes with flags 0,
     * and each element is cast to Parcelable.
     */
    public static void writeParcelableList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable parcelable = (Parcelable) list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int payloadEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(payloadEnd - payloadStart);
                parcel.setDataPosition(payloadEnd);
            }
        }
        endParcelBlock(start, parcel);
    }

    /**
     * Strips only the last extension, so 'data.tar.gz' gives base name 'data.tar', and a name
     * without a dot is used whole. Siblings accepted by BaseNameFilter come back in File's natural
     * path order, and a failed listing gives an empty array instead of null.
     */
    public static File[] listSplitParts(File file) {
        String name = file.getName();
        int dotIndex = name.lastIndexOf(".");
        String baseName = dotIndex != -1 ? name.substring(0, dotIndex) : name;
        File[] files = file.getParentFile().listFiles(new BaseNameFilter(baseName));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * An attribute that points at a resource is read through getColor; otherwise its raw data is
     * taken as the colour. A missing attribute is raised with the view's class name and the
     * attribute's resource name. The 0 after that is reached only if raiseFormatted returns.
     */
    public static int resolveColorOrThrow(int attr, View view) {
        Context context = view.getContext();
        Context themedContext = view.getContext();
        String canonicalName = view.getClass().getCanonicalName();
        TypedValue value = ParcelComposeUtils.resolveAttribute(attr, themedContext);
        if (value != null) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                return context.getColor(resourceId);
            }
            return value.data;
        }
        ContextLogger.raiseFormatted("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                new Object[]{canonicalName, themedContext.getResources().getResourceName(attr)});
        return 0;
    }

    /**
     * Same lookup as resolveColorOrThrow, but an attribute that does not resolve gives
     * defaultColor instead of raising.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = ParcelComposeUtils.resolveAttribute(attr, context);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            color = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            color = null;
        }
        if (color != null) {
            return color;
        }
        return defaultColor;
    }

    /**
     * Recursively lists the contents of file in pre-order, each directory coming before its own
     * contents. When settings.filter is non-null, only directories and files with extension txt or
     * jpg are kept; the filter object itself is not consulted. Hidden entries are skipped unless
     * includeHidden is set. Non-link directories are always descended, and a symlink is descended
     * unless EnumUtils.matches(1, symlinkMode) holds. A non-directory, unreadable directory or
     * failed listing gives an empty list.
     */
    public static ArrayList collectFiles(File file) {
        ZipSettings settings = ZipDefaults.current;
        ArrayList list = new ArrayList<>();
        File[] files = file.listFiles();
        if (file.isDirectory() && file.canRead() && files != null) {
            for (File child : files) {
                if (settings.filter != null) {
                    Log.d("ZipManager", "filtering file... " + child.toString());
                    if (!child.isDirectory()) {
                        String name = child.getName();
                        String extension = StringUtils.afterLast('.', name, "");
                        if (!extension.equals("txt") && !extension.equals("jpg")) {
                            continue;
                        }
                    }
                }
                if (!child.isHidden() || settings.includeHidden) {
                    list.add(child);
                    int symlinkMode = settings.symlinkMode;
                    boolean symlink = isSymlink(child);
                    if (symlink && !EnumUtils.matches(1, symlinkMode) || !symlink && child.isDirectory()) {
                        list.addAll(collectFiles(child));
                    }
                }
            }
        }
        return list;
    }

    /**
     * nameOverride wins whenever it has text. A symlink is named from the last element of
     * toRealPath(NOFOLLOW_LINKS); anything else uses File.getName().
     */
    public static String entryFileName(File file, String nameOverride) throws IOException {
        if (Strings.hasText(nameOverride)) {
            return nameOverride;
        }
        if (isSymlink(file)) {
            return file.toPath().toRealPath(LinkOption.NOFOLLOW_LINKS).getFileName().toString();
        }
        return file.getName();
    }

    /**
     * A missing key and a JSON null both give null; any other value is read with getString.
     */
    public static final String getStringOrNull(String key, JSONObject jsonObject) throws JSONException {
        if (jsonObject.isNull(key)) {
            jsonObject = null;
        }
        if (jsonObject != null) {
            return jsonObject.getString(key);
        }
        return null;
    }

    /**
     * Computes the zip entry name for file using ZipDefaults.current. With a defaultFolderPath,
     * the root is made canonical and given a trailing separator, so stripping the prefix removes
     * exactly the root: root /data/in and file /data/in/a/b.txt give 'a/b.txt'. Without one, the
     * entry is just the file name, plus '/' for a directory. IOException is wrapped in ZipFailure,
     * and an empty result is raised through ZipErrors with the settings in the message.
     */
    public static String relativeZipEntryName(File file) throws ZipFailure {
        ZipSettings settings = ZipDefaults.current;
        String entryName;
        try {
            String canonicalPath = file.getCanonicalPath();
            if (Strings.hasText(settings.defaultFolderPath)) {
                String rootPath = new File(settings.defaultFolderPath).getCanonicalPath();
                String separator = ZipConstants.separator;
                if (!rootPath.endsWith(separator)) {
                    rootPath = rootPath + separator;
                }
                String relativePath;
                // A symlink's entry is the parent's canonical path plus the name of the file's
                // canonical form, minus the root prefix.
                if (isSymlink(file)) {
                    relativePath = new File(file.getParentFile().getCanonicalFile().getPath() + File.separator
                            + file.getCanonicalFile().getName()).getPath().substring(rootPath.length());
                } else if (!file.getCanonicalFile().getPath().startsWith(rootPath)) {
                    relativePath = file.getCanonicalFile().getParentFile().getName() + separator + file.getCanonicalFile().getName();
                } else {
                    relativePath = canonicalPath.substring(rootPath.length());
                }
                // A single leading separator left over from the prefix strip is removed.
                if (relativePath.startsWith(System.getProperty("file.separator"))) {
                    relativePath = relativePath.substring(1);
                }
                File canonicalFile = new File(canonicalPath);
                // Directories get forward slashes and a trailing '/'. For files, everything before
                // the last occurrence of the name becomes the folder part and entryFileName
                // supplies the final name. So an override replaces only the name: 'a/b.txt' with
                // fileNameInZip 'c.txt' gives 'a/c.txt'.
                if (canonicalFile.isDirectory()) {
                    entryName = relativePath.replaceAll("\\\\", "/") + "/";
                } else {
                    entryName = relativePath.substring(0, relativePath.lastIndexOf(canonicalFile.getName())).replaceAll("\\\\", "/")
                            + entryFileName(canonicalFile, settings.fileNameInZip);
                }
            } else {
                File canonicalFile = new File(canonicalPath);
                entryName = entryFileName(canonicalFile, settings.fileNameInZip);
                if (canonicalFile.isDirectory()) {
                    entryName = entryName + "/";
                }
            }
        } catch (IOException e) {
            throw new ZipFailure(e);
        }
        if (!Strings.hasText(entryName)) {
            String message = EnumUtils.builderOf("fileName to add to zip is empty or null. fileName: '", entryName, "' DefaultFolderPath: '")
                    .append(settings.defaultFolderPath).append("' FileNameInZip: ").append(settings.fileNameInZip).toString();
            String detailed = isSymlink(file) ? message.concat("isSymlink: true ") : message;
            ZipErrors.raise(Strings.hasText(null) ? "rootFolderNameInZip: 'null' " : detailed);
            return null;
        }
        return entryName;
    }

    /**
     * Keeps the part after the last file separator and drops a trailing '.zip'. On a '/' system
     * '/out/backup.zip' gives 'backup', and 'a.b.zip' gives 'a.b'. A name not ending in .zip keeps
     * any extension it has. Empty or null input is raised through ZipErrors.
     */
    public static String zipFileNameFrom(String path) {
        if (Strings.hasText(path)) {
            if (path.contains(System.getProperty("file.separator"))) {
                path = path.substring(path.lastIndexOf(System.getProperty("file.separator")) + 1);
            }
            return path.endsWith(".zip") ? path.substring(0, path.lastIndexOf(".")) : path;
        }
        ZipErrors.raise("zip file name is empty or null, cannot determine zip file name");
        return null;
    }

    /**
     * Any exception or error from the path conversion or the check is reported as not a symlink,
     * so callers never have to handle a failure here.
     */
    public static boolean isSymlink(File file) {
        try {
            return Files.isSymbolicLink(file.toPath());
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * Matches 'win' anywhere in os.name, ignoring case.
     */
    public static boolean isWindowsOs() {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }

    /**
     * Accepts either separator style, so both 'a/b/' and 'a\b\' count.
     */
    public static boolean endsWithSeparator(String path) {
        return path.endsWith("/") || path.endsWith("\\");
    }

    /**
     * Scales the foreground's own alpha by alphaFraction, rounds it, and composites the result
     * over background. An opaque foreground (alpha 255) at 0.5 gets alpha round(127.5) = 128
     * before compositing.
     */
    public static int blendWithAlpha(float alphaFraction, int background, int foreground) {
        return ColorMath.composite(ColorMath.withAlpha(foreground, Math.round(Color.alpha(foreground) * alphaFraction)), background);
    }

    /**
     * localToRoot(0) gives the node's origin in root coordinates as two floats packed into one
     * long, x in the upper 32 bits and y in the lower. Both are rounded, so 10.6 and 4.4 place the
     * view at (11, 4), and the view keeps its measured size from there.
     */
    public static final void layoutAtNodePosition(PlacedView view, UiLayoutNode node) {
        long position = ((PositionedCoordinator) node.nodes.outer).localToRoot(0L);
        int left = Math.round(Float.intBitsToFloat((int) (position >> 32)));
        int top = Math.round(Float.intBitsToFloat((int) (position & 0xffffffffL)));
        view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
    }

    /**
     * Prepares a transparent snapshot with no read observer on this thread. A same-thread
     * TransparentSnapshot or TransparentReadSnapshot is reused with its readObserver cleared.
     * Otherwise a new transparent snapshot over the given one is created and made current. The
     * caller must pass the result, the prior snapshot and the observer it saved to
     * exitTransparentSnapshot.
     */
    public static StateSnapshot enterTransparentSnapshot(StateSnapshot snapshot) {
        if (snapshot instanceof TransparentSnapshot) {
            TransparentSnapshot transparent = (TransparentSnapshot) snapshot;
            if (transparent.threadId == SnapshotIdTracker.currentThreadId()) {
                transparent.readObserver = null;
                return snapshot;
            }
        }
        if (snapshot instanceof TransparentReadSnapshot) {
            TransparentReadSnapshot transparentRead = (TransparentReadSnapshot) snapshot;
            if (transparentRead.threadId == SnapshotIdTracker.currentThreadId()) {
                transparentRead.readObserver = null;
                return snapshot;
            }
        }
        StateSnapshot created = SnapshotHolder.createTransparent(snapshot, null, false);
        created.makeCurrent();
        return created;
    }

    /**
     * Appends a LayoutCallbackElement after everything already in modifier.
     */
    public static final Tracker withLayoutCallback(Tracker modifier, Callback1 callback) {
        return modifier.then(new LayoutCallbackElement(callback));
    }

    /**
     * Checks has(key) before getStringOrNull; a missing key gives null by either route, and a
     * present non-null value is read with getString.
     */
    public static final String optStringOrNull(String key, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has(key)) {
            jsonObject = null;
        }
        if (jsonObject != null) {
            return getStringOrNull(key, jsonObject);
        }
        return null;
    }

    /**
     * Undoes enterTransparentSnapshot. When the snapshot was reused (previous == current), only
     * the saved readObserver is put back, and any other snapshot type in that case is reported as
     * misuse. Otherwise the previous snapshot is made current again before the created one is
     * disposed.
     */
    public static void exitTransparentSnapshot(StateSnapshot previous, StateSnapshot current, Callback1 readObserver) {
        if (previous == current) {
            if (previous instanceof TransparentSnapshot) {
                ((TransparentSnapshot) previous).readObserver = readObserver;
                return;
            }
            if (previous instanceof TransparentReadSnapshot) {
                ((TransparentReadSnapshot) previous).readObserver = readObserver;
                return;
            }
            SnapshotErrors.fail(previous, "Non-transparent snapshot was reused: ");
            return;
        }
        StateSnapshot.restoreCurrent(previous);
        current.dispose();
    }

    /**
     * Registers onBack with whichever back dispatcher the composition provides, while enabled
     * controls whether it is active. The slots are enabled in bits 1-3 and onBack in bits 4-6,
     * each computed only when the caller left it 0. The skip test (dirty & 0x13) != 18 works as in
     * renderLabeledCard.
     */
    public static final void backHandler(boolean enabled, Callback2 onBack, UiComposer composer, int changed) {
        composer.startRestartGroup(-642000585);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedBoolean(enabled) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onBack) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // A navigation-event owner is preferred, and the back-press owner is looked up only
            // when it is absent. Each branch opens its own replace group, and the end(false) below
            // closes whichever one was opened.
            Object owner = NavigationLocals.dispatcherOwner(composer);
            if (owner == null) {
                composer.startReplaceGroup(1512740606);
                owner = BackPressLocals.dispatcherOwner(composer);
            } else {
                composer.startReplaceGroup(1512737723);
            }
            composer.end(false);
            if (owner == null) {
                Checks.illegalState("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.");
                return;
            }
            boolean ownerChanged = composer.changed(owner);
            Object rememberedDispatchers = composer.rememberedValue();
            EmptyMarker empty = ComposerSentinels.empty;
            if (ownerChanged || rememberedDispatchers == empty) {
                // Each owner type is checked separately, so an owner that implements both
                // interfaces contributes both dispatchers.
                NavigationOwner navigationOwner = owner instanceof NavigationOwner ? (NavigationOwner) owner : null;
                NavigationDispatcher navigationDispatcher = navigationOwner != null ? navigationOwner.getNavigationEventDispatcher() : null;
                BackPressOwner backPressOwner = owner instanceof BackPressOwner ? (BackPressOwner) owner : null;
                BackPressDispatcher backPressDispatcher = backPressOwner != null ? backPressOwner.getOnBackPressedDispatcher() : null;
                rememberedDispatchers = new BackDispatchers(navigationDispatcher, backPressDispatcher);
                composer.updateRememberedValue(rememberedDispatchers);
            }
            BackDispatchers dispatchers = (BackDispatchers) rememberedDispatchers;
            Object rememberedScope = composer.rememberedValue();
            if (rememberedScope == empty) {
                rememberedScope = EffectHelpers.rememberScope(composer);
                composer.updateRememberedValue(rememberedScope);
            }
            CoroutineScopeHandle coroutineScope = (CoroutineScopeHandle) rememberedScope;
            long keyHash = composer.compoundKeyHash;
            // The state is keyed on the dispatchers and on the compound key hash. The input key
            // combines that hash with the owner.
            boolean stateChanged = composer.changed(dispatchers) | composer.changedLong(keyHash);
            Object rememberedState = composer.rememberedValue();
            if (stateChanged || rememberedState == empty) {
                BackInputKey inputKey = new BackInputKey(keyHash, owner);
                rememberedState = new BackHandlerState(coroutineScope, inputKey);
                composer.updateRememberedValue(rememberedState);
            }
            BackHandlerState state = (BackHandlerState) rememberedState;
            composer.startReplaceGroup(-348514256);
            // The handler effect captures the state and onBack, is rebuilt when either instance
            // changes, and is registered through EffectHelpers.sideEffect.
            boolean handlerChanged = composer.changedInstance(state) | composer.changedInstance(onBack);
            Object rememberedHandler = composer.rememberedValue();
            if (handlerChanged || rememberedHandler == empty) {
                rememberedHandler = new BackHandlerEffect(state, onBack, (byte) 7);
                composer.updateRememberedValue(rememberedHandler);
            }
            EffectHelpers.sideEffect((Callback0) rememberedHandler, composer);
            Boolean enabledKey = enabled;
            boolean stateInstanceChanged = composer.changedInstance(state);
            // enabledBits is the enabled slot. observeState receives it as its flags, and the
            // updater is rebuilt when that slot reads 4 or the state instance changes.
            int enabledBits = dirty & 0xe;
            boolean enabledChanged = enabledBits == 4 | stateInstanceChanged;
            Object rememberedEnabled = composer.rememberedValue();
            if (enabledChanged || rememberedEnabled == empty) {
                rememberedEnabled = new EnabledUpdater(state, enabled, (byte) 2);
                composer.updateRememberedValue(rememberedEnabled);
            }
            UiHelpers.observeState(enabledKey, state, null, (Callback1) rememberedEnabled, composer, enabledBits);
            // The disposable effect is keyed on both dispatchers and state, and BackDisposer
            // receives both.
            boolean disposeChanged = composer.changedInstance(dispatchers) | composer.changedInstance(state);
            Object rememberedDispose = composer.rememberedValue();
            if (disposeChanged || rememberedDispose == empty) {
                rememberedDispose = new BackDisposer(dispatchers, state, (byte) 1);
                composer.updateRememberedValue(rememberedDispose);
            }
            EffectHelpers.disposableEffect(dispatchers, state, (Callback1) rememberedDispose, composer);
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new BackHandlerRestarter(enabled, onBack, changed, (byte) 2);
        }
    }

    /**
     * Must run on a parent in the ActiveParent state, and is used only for 1-D moves: direction 1
     * forward, 2 backward. The children are collected and sorted as in searchChildrenForward, then
     * scanned past focusedChild, so that child itself is never offered. Example: sorted [A, B, C]
     * with B focused offers C going forward and A going backward.
     */
    public static final boolean moveFocusInParent(FocusNode parent, FocusNode focusedChild, int direction, FocusCallback callback) {
        if (parent.focusState() == FocusStateKind.ActiveParent) {
            Object[] children = new FocusNode[16];
            if (!parent.node.attached) {
                CheckState.fail("visitChildren called on an unattached node");
            }
            NodeStack stack = new NodeStack(0, new ChainNode[16]);
            ChainNode self = parent.node;
            ChainNode firstChild = self.child;
            if (firstChild == null) {
                NodeTraversal.addChildrenOf(stack, self);
            } else {
                stack.add(firstChild);
            }
            int count = 0;
            ChainNode found;
            while (true) {
                int size = stack.size;
                found = null;
                if (size == 0) {
                    break;
                }
                size--;
                ChainNode current = (ChainNode) stack.removeAt(size);
                if ((current.childKinds & 0x400) == 0) {
                    NodeTraversal.addChildrenOf(stack, current);
                    continue;
                }
                for (; current != null; current = current.child) {
                    if ((current.kinds & 0x400) != 0) {
                        NodeStack pending = null;
                        while (current != null) {
                            if (current instanceof FocusNode) {
                                FocusNode target = (FocusNode) current;
                                int next = count + 1;
                                if (children.length < next) {
                                    int length = children.length;
                                    Object[] grown = new Object[Math.max(next, length * 2)];
                                    System.arraycopy(children, 0, grown, 0, length);
                                    children = grown;
                                }
                                children[count] = target;
                                count = next;
                            } else if ((current.kinds & 0x400) != 0 && current instanceof PropertyNodeBase) {
                                ChainNode delegate = ((PropertyNodeBase) current).delegate;
                                int matches = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kinds & 0x400) != 0) {
                                        if (++matches == 1) {
                                            current = delegate;
                                        } else {
                                            if (pending == null) {
                                                pending = new NodeStack(0, new ChainNode[16]);
                                            }
                                            if (current != null) {
                                                pending.add(current);
                                                current = null;
                                            }
                                            pending.add(delegate);
                                        }
                                    }
                                }
                                if (matches == 1) {
                                    continue;
                                }
                            }
                            current = NodeTraversal.pop(pending);
                        }
                        break;
                    }
                }
            }
            Arrays.sort(children, 0, count, FocusComparators.byOrder);
            // Any direction other than 1 or 2 is reported as illegal and returns false.
            if (direction != 1) {
                if (direction != 2) {
                    Checks.illegalState("This function should only be used for 1-D focus search");
                    return false;
                }
                IndexRange range = UiHelpers.indexRange(0, count);
                int first = range.start;
                int last = range.end;
                if (first <= last) {
                    boolean passedFocused = false;
                    while (true) {
                        if (passedFocused) {
                            FocusNode candidate = (FocusNode) children[last];
                            if (EffectHelpers.canTakeFocus(candidate) && searchFocusBackward(candidate, callback)) {
                                return true;
                            }
                        }
                        if (CommonFns.areEqual(children[last], focusedChild)) {
                            passedFocused = true;
                        }
                        if (last == first) {
                            break;
                        }
                        last--;
                    }
                }
            } else {
                IndexRange range = UiHelpers.indexRange(0, count);
                int first = range.start;
                int last = range.end;
                if (first <= last) {
                    boolean passedFocused = false;
                    while (true) {
                        if (passedFocused) {
                            FocusNode candidate = (FocusNode) children[first];
                            if (EffectHelpers.canTakeFocus(candidate) && searchFocusForward(candidate, callback)) {
                                return true;
                            }
                        }
                        if (CommonFns.areEqual(children[first], focusedChild)) {
                            passedFocused = true;
                        }
                        if (first == last) {
                            break;
                        }
                        first++;
                    }
                }
            }
            // Moving backward past every earlier child can land on the parent itself. When the
            // direction is 2 and the parent can take focus, the ancestors are walked through the
            // layout nodes looking for any enclosing FocusNode. If one exists, callback is invoked
            // on parent; otherwise the result is false.
            if (direction != 1 && parent.focusProperties().canFocus) {
                if (!parent.node.attached) {
                    CheckState.fail("visitAncestors called on an unattached node");
                }
                ChainNode ancestor = parent.node.parent;
                UiLayoutNode layoutNode = NodeTraversal.layoutNodeOf(parent);
                ancestors:
                while (layoutNode != null) {
                    if ((((ChainNode) layoutNode.nodes.tail).childKinds & 0x400) != 0) {
                        for (; ancestor != null; ancestor = ancestor.parent) {
                            if ((ancestor.kinds & 0x400) != 0) {
                                ChainNode current = ancestor;
                                NodeStack pending = null;
                                while (current != null) {
                                    if (current instanceof FocusNode) {
                                        found = current;
                                        break ancestors;
                                    }
                                    if ((current.kinds & 0x400) != 0 && current instanceof PropertyNodeBase) {
                                        ChainNode delegate = ((PropertyNodeBase) current).delegate;
                                        int matches = 0;
                                        for (; delegate != null; delegate = delegate.child) {
                                            if ((delegate.kinds & 0x400) != 0) {
                                                if (++matches == 1) {
                                                    current = delegate;
                                                } else {
                                                    if (pending == null) {
                                                        pending = new NodeStack(0, new ChainNode[16]);
                                                    }
                                                    if (current != null) {
                                                        pending.add(current);
                                                        current = null;
                                                    }
                                                    pending.add(delegate);
                                                }
                                            }
                                        }
                                        if (matches == 1) {
                                            continue;
                                        }
                                    }
                                    current = NodeTraversal.pop(pending);
                                }
                            }
                        }
                    }
                    // Once the current layout node's chain is used up, the walk goes on from the
                    // head of the parent layout node's chain. A missing parent or chain ends the
                    // walk.
                    layoutNode = layoutNode.parent();
                    if (layoutNode != null) {
                        NodeChain chain = layoutNode.nodes;
                        if (chain != null) {
                            ancestor = (HeadNode) chain.head;
                            continue;
                        }
                    }
                    ancestor = null;
                }
                if (found == null) {
                    return false;
                }
                return (Boolean) callback.invoke(parent);
            }
            return false;
        }
        Checks.illegalState("This function should only be used within a parent that has focus.");
        return false;
    }

    /**
     * Shows the GPS action card, an 8-high spacer, a caption hint in secondaryText, and a 16-high
     * spacer. dirty << 3 & 0x70 moves this call's only slot from bits 1-3 to bits 4-6, the onClick
     * slot of renderLabeledCard, so a changed callback (4) arrives as 32. The card's text slot is
     * left 0, so the card checks the text itself.
     */
    public static final void renderGpsSection(Callback0 onUseCurrentCoordinates, UiComposer composer, int changed) {
        composer.startRestartGroup(40598925);
        int dirty = changed | (composer.changedInstance(onUseCurrentCoordinates) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            renderLabeledCard(StringResources.get(R.string.use_current_gps_coords, composer), onUseCurrentCoordinates, composer, dirty << 3 & 0x70);
            BaseModifier base = BaseModifier.instance;
            CommonFns.spacer(composer, Sizes.height(base, 8.0F));
            String hint = StringResources.get(R.string.get_gps_coordinates_automatically, composer);
            TextStyleSpec style = ((AppTypography) composer.consume(TypographyLocals.typography)).captionText;
            TextViews.text(hint, null, ((AppColors) composer.consume(ColorLocals.colors)).secondaryText, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066);
            CommonFns.spacer(composer, Sizes.height(base, 16.0F));
        } else {
            composer.skipToGroupEnd();
        }
        UpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new GpsRowRestarter(onUseCurrentCoordinates, changed, (byte) 1);
        }
    }

    /**
     * Moves a 3-bit changed value into the slot for parameter position slot, shifting by slot % 10
     * * 3 + 1. Slot 0 shifts by 1, and slot 2 shifts by 7, so 4 becomes 512. Ten 3-bit slots fit
     * above bit 0 of one int, so positions wrap every 10, and slot 12 shifts like slot 2.
     */
    public static final int shiftChangedBits(int bits, int slot) {
        return bits << slot % 10 * 3 + 1;
    }

    /**
     * Builds a CustomerRecord from a response whose 'subscriber' object holds 'subscriptions',
     * 'non_subscriptions' and optional 'entitlements'. A missing required key throws
     * JSONException, which the catch rethrows unchanged through sneakyThrow even though the method
     * declares no checked exception.
     */
    public static CustomerRecord parseCustomerInfo(JSONObject json, Date requestDate, VerificationState verification, RequestSource source, boolean fromCache) {
        try {
            JSONObject subscriber = json.getJSONObject("subscriber");
            JSONObject nonSubscriptions = subscriber.getJSONObject("non_subscriptions");
            JSONObject latestNonSubscriptions = new JSONObject();
            Iterator<String> productIds = nonSubscriptions.keys();
            while (productIds.hasNext()) {
                String productId = productIds.next();
                JSONArray purchases = nonSubscriptions.getJSONArray(productId);
                int length = purchases.length();
                // Only the last purchase in each non-subscription array is kept, and a product
                // with an empty array is dropped. Three purchases of one product keep the third.
                if (length > 0) {
                    length--;
                    latestNonSubscriptions.put(productId, purchases.getJSONObject(length));
                }
            }
            JSONObject subscriptions = subscriber.getJSONObject("subscriptions");
            // Expiration dates come from subscriptions only. Purchase dates combine subscriptions
            // with the latest non-subscription purchases, both keyed by product id or 'id:plan'.
            HashMap expirationDates = parseProductPlans("expires_date", subscriptions);
            LinkedHashMap purchaseDates = MapUtils.plus(parseProductPlans("purchase_date", subscriptions), parseProductPlans("purchase_date", latestNonSubscriptions));
            JSONObject entitlements = subscriber.optJSONObject("entitlements");
            Date effectiveRequestDate;
            // A caller-supplied requestDate wins; the response's 'request_date' is parsed only
            // when requestDate is null.
            if (requestDate == null) {
                effectiveRequestDate = DateParser.parse(json.getString("request_date"));
            } else {
                effectiveRequestDate = requestDate;
            }
            Date firstSeen = DateParser.parse(subscriber.getString("first_seen"));
            Uri noUri = null;
            EntitlementSet entitlementSet;
            if (entitlements != null) {
                Map entitlementMap = new LinkedHashMap<>();
                Iterator<String> entitlementIds = entitlements.keys();
                while (entitlementIds.hasNext()) {
                    String entitlementId = entitlementIds.next();
                    JSONObject entitlement = entitlements.getJSONObject(entitlementId);
                    String productId = entitlement.optString("product_identifier");
                    if (productId.length() <= 0) {
                        productId = null;
                    }
                    // An entitlement is kept only when its product id is non-empty and found, with
                    // subscriptions checked before non-subscriptions. Otherwise it is left out of
                    // the map without error.
                    if (productId != null) {
                        if (subscriptions.has(productId)) {
                            JSONObject product = subscriptions.getJSONObject(productId);
                            entitlementMap.put(entitlementId, EffectHelpers.parseEntitlement(entitlement, entitlementId, product, effectiveRequestDate, verification));
                            continue;
                        }
                        if (latestNonSubscriptions.has(productId)) {
                            JSONObject product = latestNonSubscriptions.getJSONObject(productId);
                            entitlementMap.put(entitlementId, EffectHelpers.parseEntitlement(entitlement, entitlementId, product, effectiveRequestDate, verification));
                        }
                    }
                }
                entitlementSet = new EntitlementSet(entitlementMap, verification);
            } else {
                entitlementSet = new EntitlementSet(Objects.requireNonNull(Collections.EMPTY_MAP), verification);
            }
            String managementUrl = optStringOrNull("management_url", subscriber);
            String originalPurchase = optStringOrNull("original_purchase_date", subscriber);
            Date originalPurchaseDate;
            // The assignment inside the condition parses the date once; a missing date, or one
            // that DateParser returns as null, both end as null.
            if (originalPurchase == null || (originalPurchaseDate = DateParser.parse(originalPurchase)) == null) {
                originalPurchaseDate = null;
            }
            // schema_version defaults to 3 when absent. original_app_user_id is read with
            // optString, so a missing value becomes an empty string rather than null.
            int schemaVersion = json.optInt("schema_version", 3);
            String originalAppUserId = subscriber.optString("original_app_user_id");
            // The URL is parsed only when present; otherwise noUri, which is null, is passed.
            Uri managementUri = managementUrl != null ? Uri.parse(managementUrl) : noUri;
            return new CustomerRecord(entitlementSet, expirationDates, purchaseDates, Objects.requireNonNull(effectiveRequestDate), schemaVersion, Objects.requireNonNull(firstSeen),
                    Objects.requireNonNull(originalAppUserId), managementUri, originalPurchaseDate, json, source, fromCache);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The binder goes in as a strong binder inside a length-framed block.
     */
    public static void writeBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeStrongBinder(binder);
        endParcelBlock(start, parcel);
    }

    /**
     * Reads the enforcement flag at index 1 of Styleables.themeEnforcement and recycles the array
     * before any check. With enforcement on, colorPrimaryVariant is required when isMaterialTheme
     * does not resolve, or resolves to a value of type 18 with data 0. The colorPrimary check runs
     * in every case.
     */
    public static void checkTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.themeEnforcement, defStyleAttr, defStyleRes);
        boolean enforceMaterialTheme = array.getBoolean(1, false);
        array.recycle();
        if (enforceMaterialTheme) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                    || value.type == 18 && value.data == 0) {
                requireThemeAttrs(context, "Theme.MaterialComponents", colorPrimaryVariantAttrs);
            }
        }
        requireThemeAttrs(context, "Theme.AppCompat", colorPrimaryAttrs);
    }

    /**
     * Writes exactly the same framing and payload as writeIntArray.
     */
    public static void writeIntArrayBlock(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeIntArray(values);
        endParcelBlock(start, parcel);
    }

    /**
     * Acts only when index 2 of the enforcement array is true. With textAppearanceIndices given,
     * every listed index in styleable must resolve to a resource id, and the first -1 ends the
     * check as invalid. With none given, index 0 of the enforcement array must hold a resource.
     * Each TypedArray is recycled before the failure is raised.
     */
    public static void checkTextAppearance(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes, int... textAppearanceIndices) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.themeEnforcement, defStyleAttr, defStyleRes);
        boolean valid = false;
        if (!array.getBoolean(2, false)) {
            array.recycle();
            return;
        }
        check: {
            if (textAppearanceIndices.length != 0) {
                TypedArray styled = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
                for (int index : textAppearanceIndices) {
                    if (styled.getResourceId(index, -1) == -1) {
                        styled.recycle();
                        break check;
                    }
                }
                styled.recycle();
                valid = true;
            } else if (array.getResourceId(0, -1) != -1) {
                valid = true;
            }
        }
        array.recycle();
        if (valid) {
            return;
        }
        Checks.illegalArgument("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
    }

    /**
     * Every attribute in attrs must have a value in the context's theme. The first missing one
     * recycles the array and raises a message naming themeName.
     */
    public static void requireThemeAttrs(Context context, String themeName, int[] attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs);
        for (int i = 0; i < attrs.length; i++) {
            if (!array.hasValue(i)) {
                array.recycle();
                Checks.illegalArgument(Texts.concat("The style on this component requires your app theme to be ", themeName, " (or a descendant)."));
                return;
            }
        }
        array.recycle();
    }

    /**
     * Builds a descriptor with one element per enum constant, in array order. Names come from
     * names at the same index when present and non-null, and otherwise from Enum.name(), so values
     * [A, B] with names ['a'] give 'a' and 'B'. Annotations at that index are appended to the list
     * for the element just added, located through descriptor.elementIndex. That list is created
     * only when the first annotation arrives.
     */
    public static final EnumSerializer buildEnumSerializer(String serialName, Enum[] values, String[] names, Annotation[][] annotations) {
        DescriptorBuilder descriptor = new EnumDescriptorBuilder(serialName, values.length);
        int index = 0;
        for (Enum value : values) {
            int next = index + 1;
            String name = (String) ArrayUtils.getOrNull(index, names);
            if (name == null) {
                name = value.name();
            }
            descriptor.addElement(name, false);
            Annotation[] elementAnnotations = (Annotation[]) ArrayUtils.getOrNull(index, annotations);
            if (elementAnnotations != null) {
                for (Annotation annotation : elementAnnotations) {
                    int elementIndex = descriptor.elementIndex;
                    List[] perElement = descriptor.elementAnnotations;
                    List list = perElement[elementIndex];
                    if (list == null) {
                        list = new ArrayList<>(1);
                        perElement[descriptor.elementIndex] = list;
                    }
                    list.add(annotation);
                }
            }
            index = next;
        }
        EnumSerializer serializer = new EnumSerializer(serialName, values);
        serializer.descriptor = descriptor;
        return serializer;
    }

    /**
     * The parcelable writes itself with the given flags inside one length-framed block, so the
     * reader gets its byte length from the header.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcelable.writeToParcel(parcel, flags);
        endParcelBlock(start, parcel);
    }

    /**
     * The string goes into a length-framed block, so its size is recorded in the header like any
     * other variable-length field.
     */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeString(value);
        endParcelBlock(start, parcel);
    }

    /**
     * For a directory, it recurses into every child, even after a failure, and returns true only
     * if each child returned true; the directory itself is not deleted. For anything else it calls
     * delete and returns true without checking the result. A directory that cannot be listed
     * returns false.
     */
    public static boolean deleteFilesRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            boolean allDeleted = true;
            for (File child : files) {
                if (deleteFilesRecursively(child) && allDeleted) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
            return allDeleted;
        }
        file.delete();
        return true;
    }

    /**
     * The array goes in through Parcel.writeStringArray inside one framed block.
     */
    public static void writeStringArray(Parcel parcel, int id, String[] values) {
        if (values == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeStringArray(values);
        endParcelBlock(start, parcel);
    }

    /**
     * The list goes in through Parcel.writeStringList inside one framed block.
     */
    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginParcelBlock(id, parcel);
        parcel.writeStringList(list);
        endParcelBlock(start, parcel);
    }

    /**
     * Produces 'sha256/' followed by the Base64 SHA-256 digest of the certificate's encoded public
     * key, the usual public-key pin form. The slice and the range check both cover the whole
     * array, from 0 to its length.
     */
    public static String publicKeyPin(X509Certificate certificate) {
        byte[] encoded = certificate.getPublicKey().getEncoded();
        int length = encoded.length;
        RangeChecks.check(encoded.length, 0L, length);
        return "sha256/" + new Bytes(ArrayUtils.slice(0, length, encoded)).digest("SHA-256").base64();
    }

    /**
     * Delegates to withLayoutCallback, so both names produce the same modifier.
     */
    public static final Tracker withLayoutCallbackElement(Tracker modifier, Callback1 callback) {
        return withLayoutCallback(modifier, callback);
    }

    /**
     * Casting to the type variable T lets a checked exception leave a method that does not declare
     * it; the cast is unchecked at run time, so thrown propagates as it is. The RuntimeException
     * return type lets callers write throw sneakyThrow(thrown) so the compiler sees the branch
     * end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
