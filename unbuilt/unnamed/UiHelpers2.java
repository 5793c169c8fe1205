/*
 * Static helpers and composable UI functions in one abstract class, plus a small abstract base for
 * inserting rows through a prepared SQL statement. The precondition checks, paragraph binary
 * searches, slash trimming, int clamping, socket stream wrapping and per-context meta-data lookup
 * are independent utilities; the only shared mutable state is the meta-data cache guarded by
 * META_DATA_LOCK. The composable functions build share-preview, share, door-orientation,
 * project-list and paywall screens. Each one opens a restart group, merges per-parameter change
 * flags into a dirty mask, runs or skips its body, and registers a restart block that calls it
 * again with the same arguments. Screen-level functions resolve their view model from the current
 * store owner and pass it, with remembered callbacks, down to the smaller composables here.
 * Subclasses supply insertSql and bind, which insert uses in that order before stepping the
 * statement.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.domain.model.DoorType;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Abstract only because insertSql and bind have no body here; every static member can be called
 * without any subclass instance.
 */
public abstract class UiHelpers2 implements SharedContract {
    /**
     * Application context whose meta-data sits in cachedMetaData; getCronetMetaData compares it by
     * identity with the caller's application context to decide whether to look the meta-data up
     * again.
     */
    public static Context cachedContext;
    /**
     * Bundle fetched for cachedContext; after a lookup getCronetMetaData stores an empty Bundle
     * here instead of null when the service or its meta-data is missing.
     */
    public static Bundle cachedMetaData;
    public static final int DEFAULT_MODE;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Monitor held by getCronetMetaData so that the context check and the writes to both cached
     * fields happen as one step, and a reader never pairs one context with another context's
     * bundle.
     */
    public static final Object META_DATA_LOCK;
    /**
     * Bias constants at the two extremes: -1 for start and 1 for end, and the vertical pair below
     * uses the same values for top and bottom.
     */
    public static final HorizontalOffsetBias BIAS_START;
    public static final HorizontalOffsetBias BIAS_END;
    public static final VerticalOffsetBias BIAS_TOP;
    public static final VerticalOffsetBias BIAS_BOTTOM;
    public static final ComposableLambda COMPOSABLE_SINGLETON;
    public static final ToggleFlag DISABLED_FLAG;
    public static final int[] INDEX_ORDER;
    public static final SelectorFunction SELECTOR;
    public static final SelectorCallback CALLBACK;

    static {
        // These constants are created once, when the class is initialised, so every caller shares
        // the same instances.
        DEFAULT_MODE = 0;
        META_DATA_LOCK = new Object();
        BIAS_START = new HorizontalOffsetBias(-1.0F);
        BIAS_END = new HorizontalOffsetBias(1.0F);
        BIAS_TOP = new VerticalOffsetBias(-1.0F);
        BIAS_BOTTOM = new VerticalOffsetBias(1.0F);
        LambdaBodies bodies = new LambdaBodies((byte) 28);
        COMPOSABLE_SINGLETON = new ComposableLambda(1931904649, false, bodies);
        DISABLED_FLAG = new ToggleFlag(false);
        INDEX_ORDER = new int[]{13, 15, 14};
        SELECTOR = new SelectorFunction((byte) 14);
        CALLBACK = new SelectorCallback((byte) 13);
    }

    /**
     * The message is formatted only when the check fails, so a passing check costs no string
     * building; on failure the template filled with arg goes to DebugLog.illegalArgument.
     */
    public static void checkArgument(Object arg, String template, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalArgument(LenientFormatter.format(template, arg));
    }

    /**
     * Same as the Object overload but takes a long, so the argument is boxed for formatting only
     * in the failure branch.
     */
    public static void checkArgument(String template, long arg, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalArgument(LenientFormatter.format(template, arg));
    }

    /**
     * Fixed-message form: the message is passed on as given, with no template substitution.
     */
    public static void checkArgument(String message, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalArgument(message);
    }

    /**
     * Message-less form; a failure goes to ArgumentFailures.illegalArgument instead of DebugLog.
     */
    public static void checkArgument(boolean expression) {
        if (expression) {
            return;
        }
        ArgumentFailures.illegalArgument();
    }

    /**
     * Element indexes must lie in [0, size), so index == size is rejected here but accepted by
     * checkPositionIndex. With size 5, index 5 gives "index (5) must be less than size (5)" and
     * index -1 gives "index (-1) must not be negative".
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            // A non-negative index with a negative size is reported as a bad size through
            // DebugLog.illegalArgument, and the method returns instead of building an index
            // message.
            if (size < 0) {
                DebugLog.illegalArgument(LogFormatter.prefixed(size, "negative size: "));
                return;
            }
            message = LenientFormatter.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = LenientFormatter.format("%s (%s) must not be negative", "index", index);
        }
        // Both index messages end here as an IndexOutOfBoundsException thrown directly, not
        // through a helper.
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Null check whose template is filled with arg only on failure and then passed to
     * Failures.nullPointer.
     */
    public static void checkNotNull(Object reference, Object arg, String template) {
        if (reference != null) {
            return;
        }
        Failures.nullPointer(LenientFormatter.format(template, arg));
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference != null) {
            return;
        }
        Failures.nullPointer(message);
    }

    /**
     * Position indexes may equal size, as an insertion point or exclusive end does: with size 5,
     * index 5 passes and 6 fails. The message comes from badPositionIndex labelled index.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index >= 0 && index <= size) {
            return;
        }
        Failures.indexOutOfBounds(badPositionIndex(index, size, "index"));
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        // Valid only when 0 <= start <= end <= size. The nested choice reports the first problem
        // found: start outside [0, size], then end outside [0, size], then end before start. For
        // start 3, end 2, size 5 both ends are in range, so the message is "end index (2) must not
        // be less than start index (3)".
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? LenientFormatter.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex(end, size, "end index") : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * State checks mirror the argument checks but report through DebugLog.illegalState, or through
     * Failures.illegalState in the message-less form below.
     */
    public static void checkState(Object arg, String template, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalState(LenientFormatter.format(template, arg));
    }

    public static void checkState(String message, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalState(message);
    }

    public static void checkState(boolean expression) {
        if (expression) {
            return;
        }
        Failures.illegalState();
    }

    /**
     * Runs one statement for its effect: prepare, step once, close. On failure the finally block
     * closes the statement, passing it the caught throwable, and the throwable then propagates; on
     * success closeFinally gets null.
     */
    public static final void execSql(SqlConnection connection, String sql) {
        SqlStatement statement = connection.prepare(sql);
        try {
            statement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables.closeFinally(statement, e);
            }
        }
        // Reached only when step returned normally, since the catch block always rethrows.
        Closeables.closeFinally(statement, null);
    }

    // Binary search for the paragraph containing the given character index.
    public static final int findParagraphByIndex(int index, List paragraphs) {
        // The last paragraph's end is the largest accepted index; anything beyond it is rejected
        // before the search starts.
        int lastEnd = ((ParagraphInfo) ListOps.last(paragraphs)).endIndex;
        if (index > ((ParagraphInfo) ListOps.last(paragraphs)).endIndex) {
            Checks.throwIllegalArgument("Index " + index + " should be less or equal than last line's end " + lastEnd);
        }
        int high = paragraphs.size() - 1;
        int low = 0;
        int mid;
        while (true) {
            if (low > high) {
                // No paragraph contains the index; mid becomes the insertion-point code -(low +
                // 1), which is negative and so falls to the error report below.
                mid = -(low + 1);
                break;
            }
            // + binds tighter than >>>, so this is (low + high) >>> 1, and the unsigned shift
            // keeps mid non-negative even if the sum overflows int.
            mid = low + high >>> 1;
            ParagraphInfo paragraph = (ParagraphInfo) paragraphs.get(mid);
            int comparison;
            // A paragraph covers the half-open range [startIndex, endIndex). With paragraphs
            // [0,5), [5,12), [12,20) and index 7, the first probe is mid 1, where 5 <= 7 < 12, so
            // the comparison is 0 and 1 is returned.
            if (paragraph.startIndex > index) {
                comparison = 1;
            } else if (paragraph.endIndex <= index) {
                comparison = -1;
            } else {
                comparison = 0;
            }
            if (comparison < 0) {
                low = mid + 1;
                continue;
            }
            if (comparison <= 0) {
                break;
            }
            high = mid - 1;
        }
        // Only a real paragraph position is returned; a negative code reaches the report, which
        // lists every paragraph to help locate the gap in the ranges.
        if (mid >= 0 && mid < paragraphs.size()) {
            return mid;
        }
        Checks.throwIllegalArgument(Builders.appendBetween(mid, "Found paragraph index ", " should be in range [0, ").append(paragraphs.size())
                .append(").\nDebug info: index=").append(index).append(", paragraphs=[")
                .append(JoinOps.joinToString(paragraphs, null, new ParagraphFormatter((byte) 5), 31)).append(']').toString());
        // Reached only if the reporting call above returns instead of throwing.
        return mid;
    }

    public static final int findParagraphByLineIndex(int lineIndex, List paragraphs) {
        int high = paragraphs.size() - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            ParagraphInfo paragraph = (ParagraphInfo) paragraphs.get(mid);
            int comparison;
            if (paragraph.startLineIndex > lineIndex) {
                comparison = 1;
            } else if (paragraph.endLineIndex <= lineIndex) {
                comparison = -1;
            } else {
                comparison = 0;
            }
            if (comparison < 0) {
                low = mid + 1;
                continue;
            }
            if (comparison <= 0) {
                return mid;
            }
            high = mid - 1;
        }
        return -(low + 1);
    }

    /**
     * Maps a vertical position to a paragraph by [top, bottom). A y of 0 or less returns 0 and a y
     * at or past the last bottom returns the last index, so only positions strictly between those
     * can miss and return -(insertion point + 1).
     */
    public static final int findParagraphByY(float y, ArrayList paragraphs) {
        if (y <= 0.0F) {
            return 0;
        }
        if (y >= ((ParagraphInfo) ListOps.last(paragraphs)).bottom) {
            return paragraphs.size() - 1;
        }
        int high = paragraphs.size() - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            ParagraphInfo paragraph = (ParagraphInfo) paragraphs.get(mid);
            int comparison;
            if (paragraph.top > y) {
                comparison = 1;
            } else if (paragraph.bottom <= y) {
                comparison = -1;
            } else {
                comparison = 0;
            }
            if (comparison < 0) {
                low = mid + 1;
                continue;
            }
            if (comparison <= 0) {
                return mid;
            }
            high = mid - 1;
        }
        return -(low + 1);
    }

    /**
     * range is a packed text range whose lower and upper ends come from TextRanges.min and
     * TextRanges.max. The walk starts at the paragraph holding the lower end and stops at the
     * first paragraph starting at or after the upper end, so the upper end is exclusive.
     */
    public static final void forEachParagraphInRange(ArrayList paragraphs, long range, Callback1 action) {
        int index = findParagraphByIndex(TextRanges.min(range), paragraphs);
        int size = paragraphs.size();
        for (; index < size; index++) {
            ParagraphInfo paragraph = (ParagraphInfo) paragraphs.get(index);
            if (paragraph.startIndex >= TextRanges.max(range)) {
                break;
            }
            // Empty paragraphs, whose start equals their end, are skipped rather than passed to
            // action.
            if (paragraph.startIndex != paragraph.endIndex) {
                action.invoke(paragraph);
            }
        }
    }

    /**
     * The tag holds either a SurfaceReadyState or a plain Boolean; a Boolean is wrapped with
     * timestamp 0, so any stored state with a positive timestamp counts as newer in
     * setSurfaceReadyIfNewer. Any other tag, including none, gives null.
     */
    public static final SurfaceReadyState getSharePreviewSurfaceState(View view) {
        Object tag = view.getTag(R.id.tag_share_preview_surface_ready);
        if (tag instanceof SurfaceReadyState) {
            return (SurfaceReadyState) tag;
        }
        if (tag instanceof Boolean) {
            return new SurfaceReadyState((Boolean) tag, 0L);
        }
        return null;
    }

    /**
     * Reads the colour set from its composition local, so it can only be called while composing.
     */
    public static AppColors currentColors(Composer composer) {
        return (AppColors) composer.consume(ColorLocals.COLORS);
    }

    /**
     * Lists the concrete orientations for a base door type in display order; DoorTypeOptions shows
     * one tile per entry. Any other value, the concrete orientations included, maps to the empty
     * list and so to no tiles.
     */
    public static final List getOrientationsForType(DoorType type) {
        switch (type) {
            case HINGED:
                return Lists.of(new DoorType[]{DoorType.HINGED_LEFT_INSIDE, DoorType.HINGED_RIGHT_INSIDE,
                        DoorType.HINGED_LEFT_OUTSIDE, DoorType.HINGED_RIGHT_OUTSIDE, DoorType.HINGED_ROTATION_LEFT,
                        DoorType.HINGED_ROTATION_RIGHT});
            case DOUBLE_HINGED:
                return Lists.of(new DoorType[]{DoorType.DOUBLE_HINGED_INSIDE, DoorType.DOUBLE_HINGED_OUTSIDE,
                        DoorType.DOUBLE_HINGED_ROTATION});
            case SLIDING:
                return Lists.of(new DoorType[]{DoorType.SLIDING_LEFT, DoorType.SLIDING_RIGHT});
            default:
                return EmptyList.INSTANCE;
        }
    }

    // Reads the Cronet meta-data once per application context and caches it.
    public static Bundle getCronetMetaData(Context context) {
        // The cache key is the application context, so every activity or other context of the same
        // app shares one lookup.
        Context applicationContext = context.getApplicationContext();
        Bundle metaData;
        synchronized (META_DATA_LOCK) {
            // Identity comparison: the lookup runs again only when a different application context
            // arrives, and its result then replaces the cache for all callers.
            if (applicationContext != cachedContext) {
                Tracing.begin("CronetManifest#getMetaData fetching info");
                ServiceInfo info = null;
                try {
                    try {
                        // Queries this package's meta-data holder service component with the given
                        // flag set; a NameNotFoundException or NullPointerException from the
                        // lookup is swallowed and leaves info null.
                        info = applicationContext.getPackageManager()
                                .getServiceInfo(new ComponentName(applicationContext, "android.net.http.MetaDataHolder"),
                                787072);
                    } catch (PackageManager.NameNotFoundException | NullPointerException e) {}
                    Bundle serviceMetaData;
                    // A missing service and a service without meta-data both end with an empty
                    // Bundle in the cache, so callers can read keys without a null check after a
                    // lookup.
                    if (info == null || (serviceMetaData = info.metaData) == null) {
                        serviceMetaData = new Bundle();
                    }
                    cachedMetaData = serviceMetaData;
                    cachedContext = applicationContext;
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                // Closes the section opened by Tracing.begin on the success path; the catch block
                // above covers the failure path.
                Trace.endSection();
            }
            // Read while still holding the lock so the returned bundle belongs to the context
            // checked above.
            metaData = cachedMetaData;
        }
        return metaData;
    }

    /**
     * Typography counterpart of currentColors, read from its own composition local.
     */
    public static AppTypography currentTypography(Composer composer) {
        return (AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY);
    }

    public static final void SharePreviewScreen(Function0 onBackClick, Share3DViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(-486375777);
        // The view-model slot is forced to 16 (reported unchanged), so (dirty & 0x13) can equal
        // 18, the only value that allows skipping, just when onBackClick's slot reports unchanged
        // (2) and bit 0 is clear.
        int dirty = changed | (composer.changedInstance(onBackClick) ? 4 : 2) | 0x10;
        Share3DViewModel model;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            composer.startDefaults();
            int dirtyAfterDefaults;
            // With bit 0 of changed set and defaults still valid, the defaults group is skipped
            // and the passed viewModel reused; otherwise the view model is resolved from the
            // current ViewModelStoreOwner using its default factory and creation extras.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // Both branches clear the view-model slot bits 0x70, so later flag arithmetic only
                // carries onBackClick's bits.
                dirtyAfterDefaults = dirty & ~0x70;
                model = viewModel;
            } else {
                StoreOwner owner = Resolvers.current(composer);
                // Without a store owner no view model can be resolved; the state error is reported
                // and the method returns before any UI is emitted.
                if (owner == null) {
                    DebugLog.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = IntrinsicsKt.defaultFactory(owner, composer);
                // Owners that provide default creation extras have them passed to the resolver;
                // any other owner gets the empty extras.
                CreationExtras extras = owner instanceof HasDefaultExtras
                        ? ((HasDefaultExtras) owner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
                model = (Share3DViewModel) ViewModelResolver.resolve(ClassRefs.kotlinClass(Share3DViewModel.class), owner,
                        factory, extras, composer);
                dirtyAfterDefaults = dirty & ~0x70;
            }
            composer.endDefaults();
            // The UI state is collected as composition state, so every getValue below reads the
            // latest emission and a new emission leads to recomposition of this function.
            ReadableState uiState = ResultChecks.collectAsState(model.uiState, composer);
            // Each rememberedValue call reads the next remembered slot in call order, and EMPTY
            // marks a slot never written; the handle, preview-view state and scale are created on
            // first composition only and kept afterwards.
            Object rememberedHandle = composer.rememberedValue();
            ProfileHelpers empty = CompositionSentinel.EMPTY;
            if (rememberedHandle == empty) {
                rememberedHandle = new RememberedHandle();
                composer.updateRememberedValue(rememberedHandle);
            }
            RememberedHandle handle = (RememberedHandle) rememberedHandle;
            PreviewScene scene = ((PreviewUiState) uiState.getValue()).scene;
            FlatProject project = model.project;
            Object rememberedView = composer.rememberedValue();
            if (rememberedView == empty) {
                // The preview view starts as null; this state is handed to ViewCaptureCallback
                // below as the surface's view callback, and until it holds a view BindPreviewView
                // receives null.
                rememberedView = ComposeUtils.mutableStateOf(null);
                composer.updateRememberedValue(rememberedView);
            }
            ReadableState previewView = (SnapshotState1) rememberedView;
            Object rememberedScale = composer.rememberedValue();
            if (rememberedScale == empty) {
                // Scale starts at 1 and is changed through ScaleCallback; its current value is
                // read on each composition and passed to BindPreviewView.
                rememberedScale = new MutableFloat(1.0F);
                composer.updateRememberedValue(rememberedScale);
            }
            MutableFloat scale = (MutableFloat) rememberedScale;
            // dirtyAfterDefaults << 9 & 0x1c00 moves onBackClick's flags from slot 0 (bits 1-2) to
            // slot 3 (bits 10-11), which is onBackClick's position in BindPreviewView's
            // parameters.
            BindPreviewView(model, (View) previewView.getValue(), scale.getFloat(), onBackClick, composer,
                    dirtyAfterDefaults << 9 & 0x1c00);
            ShowCaptureErrors(model, composer, 0);
            // Callbacks that capture the model are rebuilt whenever a different model instance
            // arrives, so they never keep calling an earlier view model.
            boolean modelChanged = composer.changedInstance(model);
            Object backAction = composer.rememberedValue();
            if (modelChanged || backAction == empty) {
                backAction = new PreviewBackAction(model, (byte) 0);
                composer.updateRememberedValue(backAction);
            }
            UiCompose.backHandler(false, (Function0) backAction, composer, 0, 1);
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker fullSize = Sizes.fillMaxSize(base, 1.0F);
            LocalKey colorsKey = ColorLocals.COLORS;
            long background = ((AppColors) composer.consume(colorsKey)).background;
            PlainShape rectangle = Shapes.RECTANGLE;
            Tracker rootModifier = Backgrounds.background(fullSize, background, rectangle);
            // Root box filling the screen with the theme background. The node steps that follow
            // (start a reusable node, create or reuse it, then set measure policy, local map, key
            // hash, initializer and modifier) repeat for every layout in this class, and each node
            // is closed later by end(true).
            BoxPolicy rootPolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false);
            int rootKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap rootLocals = composer.currentCompositionLocalMap();
            Tracker rootMaterialized = ModifierMaterializer.materialize(composer, rootModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, rootPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, rootLocals);
            Integer rootHash = rootKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, rootHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, rootMaterialized);
            // The preview surface is emitted only once the UI state holds a scene; the else branch
            // opens an empty replace group under its own key so the two shapes of this part stay
            // distinct.
            if (scene != null) {
                composer.startReplaceGroup(582402449);
                boolean viewChanged = composer.changedInstance(model);
                Object viewCreated = composer.rememberedValue();
                if (viewChanged || viewCreated == empty) {
                    viewCreated = new ViewCaptureCallback(model, previewView, (byte) 1);
                    composer.updateRememberedValue(viewCreated);
                }
                Callback1 onViewCreated = (Callback1) viewCreated;
                boolean previewChanged = composer.changedInstance(model);
                Object previewAction = composer.rememberedValue();
                if (previewChanged || previewAction == empty) {
                    previewAction = new PreviewCallback(model, (byte) 0);
                    composer.updateRememberedValue(previewAction);
                }
                Callback1 onPreview = (Callback1) previewAction;
                boolean firstEffectChanged = composer.changedInstance(model);
                Object firstEffect = composer.rememberedValue();
                if (firstEffectChanged || firstEffect == empty) {
                    firstEffect = new PreviewSuspendAction(model, (byte) 0);
                    composer.updateRememberedValue(firstEffect);
                }
                SuspendFunction2 onFirstEvent = (SuspendFunction2) firstEffect;
                Object scaleAction = composer.rememberedValue();
                if (scaleAction == empty) {
                    scaleAction = new ScaleCallback(scale, (byte) 0);
                    composer.updateRememberedValue(scaleAction);
                }
                Callback1 onScale = (Callback1) scaleAction;
                boolean secondEffectChanged = composer.changedInstance(model);
                Object secondEffect = composer.rememberedValue();
                if (secondEffectChanged || secondEffect == empty) {
                    secondEffect = new PreviewSuspendAction(model, (byte) 1);
                    composer.updateRememberedValue(secondEffect);
                }
                SuspendFunction2 onSecondEvent = (SuspendFunction2) secondEffect;
                // The surface gets the scene, the model's project and five remembered callbacks in
                // preview mode; the scale callback writes into the remembered scale that is read
                // above.
                IntrinsicsKt.previewSurface(scene, project, PreviewMode.PREVIEW, onViewCreated, onPreview, onFirstEvent,
                        onScale, onSecondEvent, composer, 1573248);
                composer.end(false);
            } else {
                composer.startReplaceGroup(583532585);
                composer.end(false);
            }
            Tracker columnModifier = Sizes.fillMaxSize(base, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
            Tracker columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            Updater.set(setLocalMap, composer, columnLocals);
            LogFormatter.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, columnMaterialized);
            // The header is marked busy while loading, and its add action is enabled only when the
            // stage is a ReadyStage and the state is not loading.
            boolean loading = ((PreviewUiState) uiState.getValue()).loading;
            boolean backChanged = composer.changedInstance(model);
            Object backReference = composer.rememberedValue();
            if (backChanged || backReference == empty) {
                backReference = new PreviewMethodRef(0, model, Share3DViewModel.class, "onBackClick", "onBackClick()V", 0,
                        (byte) 0);
                composer.updateRememberedValue(backReference);
            }
            Function0 onBack = (Function0) (FunctionRef) backReference;
            // Rebuilt when the model or the remembered handle changes, because PairAction captures
            // both.
            boolean addChanged = composer.changedInstance(model) | composer.changed(handle);
            Object addAction = composer.rememberedValue();
            if (addChanged || addAction == empty) {
                addAction = new PairAction(model, handle, (byte) 0);
                composer.updateRememberedValue(addAction);
            }
            Function0 onAdd = (Function0) addAction;
            PreviewUiState current = (PreviewUiState) uiState.getValue();
            Add3DViewSection(loading, onBack, onAdd, current.stage instanceof ReadyStage && !current.loading, composer, 0);
            // Fixed gap of 10 between the header row and the content box below it.
            CoreOps.spacer(composer, Sizes.height(base, 10.0F));
            Tracker boxModifier = Sizes.fillMaxSize(base, 1.0F);
            Alignment2D center = Alignments.CENTER;
            BoxPolicy boxPolicy = BoxLayout.measurePolicy(center, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap boxLocals = composer.currentCompositionLocalMap();
            Tracker boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, boxPolicy);
            Updater.set(setLocalMap, composer, boxLocals);
            LogFormatter.applyKeyHash(boxKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, boxMaterialized);
            long surfaceColor = ((AppColors) composer.consume(colorsKey)).surface;
            RoundedShape shape = Corners.rounded(8.0F);
            // Surface inset 8 on each side, filling the remaining width and height, with corners
            // rounded by 8; its content lambda receives the model, the handle and the same UI
            // state holder.
            Surfaces.surface(Layouts.fillMaxHeight(Sizes.fillMaxWidth(Paddings.paddingSymmetric(base, 8.0F, 0.0F, 2), 1.0F), 1.0F),
                    shape, surfaceColor, 0L, 0.0F, 0.0F, null,
                    Lambdas.remember(-1701353502, new ScreenLambda(model, handle, uiState, (byte) 0), composer), composer,
                    12582918, 120);
            // Closes the centred box and then the column; the root box stays open so the loading
            // overlay below is drawn over both.
            composer.end(true);
            composer.end(true);
            // While loading, a box tinted with the background colour at 0.55 alpha covers the
            // whole root and centres a progress indicator.
            if (((PreviewUiState) uiState.getValue()).loading) {
                composer.startReplaceGroup(585346674);
                Tracker overlayModifier = Backgrounds.background(Sizes.fillMaxSize(base, 1.0F),
                        Colors.withAlpha(((AppColors) composer.consume(colorsKey)).background, 0.55F), rectangle);
                BoxPolicy overlayPolicy = BoxLayout.measurePolicy(center, false);
                int overlayKeyHash = Long.hashCode(composer.compoundKeyHash);
                CompositionLocalMap overlayLocals = composer.currentCompositionLocalMap();
                Tracker overlayMaterialized = ModifierMaterializer.materialize(composer, overlayModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Updater.set(setMeasurePolicy, composer, overlayPolicy);
                Updater.set(setLocalMap, composer, overlayLocals);
                LogFormatter.applyKeyHash(overlayKeyHash, composer, setKeyHash, composer, initialize);
                Updater.set(setModifier, composer, overlayMaterialized);
                Progress.indicator(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                composer.end(true);
                composer.end(false);
            } else {
                composer.startReplaceGroup(585645545);
                composer.end(false);
            }
            // Closes the root box opened before the preview surface.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
            model = viewModel;
        }
        // A non-null scope gets a block that calls the screen again with the same onBackClick and
        // flags and the model used in this pass.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RestartBlock(onBackClick, model, changed, (byte) 0);
        }
    }

    /**
     * Shows the orientations for the door type held in the view model's state; picking one calls
     * the view model's onDoorOrientationSelected through a remembered method reference. A slot is
     * asked of the composer only when the caller left it at zero, e.g. changed & 6 == 0 for
     * onBackClick.
     */
    public static final void DoorOrientationPicker(Function0 onBackClick, DoorOrientationViewModel viewModel, Composer composer,
            int changed) {
        composer.startRestartGroup(-1322218148);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onBackClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(viewModel) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The door type is read from collected state, so a state change re-runs this function
            // and rebuilds the tile list.
            DoorType doorType = ((DoorOrientationState) ResultChecks.collectAsState(viewModel.state, composer).getValue()).doorType;
            boolean viewModelChanged = composer.changedInstance(viewModel);
            Object onSelected = composer.rememberedValue();
            if (viewModelChanged || onSelected == CompositionSentinel.EMPTY) {
                DoorMethodRef reference = new DoorMethodRef(1, viewModel, DoorOrientationViewModel.class, "onDoorOrientationSelected",
                        "onDoorOrientationSelected(Lcom/alreno/arplan/domain/model/DoorType;)V", 0, (byte) 6);
                composer.updateRememberedValue(reference);
                onSelected = reference;
            }
            // Only onBackClick's slot bits (dirty & 0xe) are forwarded; the door type and callback
            // slots are passed as zero, so DoorTypeOptions checks them itself.
            DoorTypeOptions(onBackClick, doorType, (Callback1) (FunctionRef) onSelected, composer, dirty & 0xe);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RestartAction(onBackClick, viewModel, changed, (byte) 10);
        }
    }

    /**
     * Removes leading and trailing slashes and collapses runs of slashes. Null or empty gives an
     * empty string, and a path with none of those features is returned as the same instance. For
     * "/a//b/" the split gives "", "a", "", "b", "" and the result is "a/b".
     */
    public static String trimSlashes(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!path.startsWith("/") && !path.endsWith("/") && !path.contains("//")) {
            return path;
        }
        StringBuilder builder = new StringBuilder();
        // Limit -1 keeps trailing empty segments; the emptiness test below then drops them
        // together with the inner and leading ones.
        for (String segment : path.split("/", -1)) {
            if (!TextUtils.isEmpty(segment)) {
                // A slash is written only between two kept segments, so "///" yields an empty
                // string.
                if (builder.length() > 0) {
                    builder.append("/");
                    builder.append(segment);
                } else {
                    builder.append(segment);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Full-screen column: a header with the back action, a divider, then a scrolling list of
     * option tiles, one per orientation from getOrientationsForType. The door type is compared by
     * its ordinal, so a different enum value marks slot 1 changed.
     */
    public static final void DoorTypeOptions(Function0 onBackClick, DoorType doorType, Callback1 onOrientationSelected,
            Composer composer, int changed) {
        composer.startRestartGroup(1900519132);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onBackClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(doorType.ordinal()) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onOrientationSelected) ? 256 : 128;
        }
        // 0x93 tests bit 0 and the unchanged bit of slots 0 to 2; 146 (0x92) means all three
        // parameters reported unchanged, the only case where the body may be skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Iterable orientations = getOrientationsForType(doorType);
            Tracker columnModifier = Sizes.fillMaxSize(BaseModifier.INSTANCE, 1.0F);
            HorizontalAlignment start = Alignments.START;
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, start, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
            Tracker columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, columnLocals);
            Integer columnHash = columnKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, columnHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, columnMaterialized);
            // dirty << 3 & 0x70 moves onBackClick's flags from slot 0 to slot 1, matching its
            // position in the header call.
            Paddings.header(UiCompose.stringResource(R.string.choose_door_orientation, composer), onBackClick, 0.0F, composer,
                    dirty << 3 & 0x70);
            Dividers.divider(null, 0.5F, ((AppColors) composer.consume(ColorLocals.COLORS)).divider, composer, 48, 1);
            // Weight 1 makes the list take the height left under the header and divider, and the
            // scroll state is remembered so the scroll position survives recomposition; padding is
            // 16 horizontal, 20 vertical.
            Tracker listModifier = Paddings.paddingHV(Scrolls.verticalScroll(new WeightModifier(1.0F, true),
                    Scrolls.rememberScrollState(composer)), 16.0F, 20.0F);
            // Tiles are separated by 12 and aligned to the start edge.
            ColumnPolicy listPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(12.0F, true, new DebugLog((byte) 5)), start,
                    composer, 6);
            int listKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap listLocals = composer.currentCompositionLocalMap();
            Tracker listMaterialized = ModifierMaterializer.materialize(composer, listModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, listPolicy);
            Updater.set(setLocalMap, composer, listLocals);
            LogFormatter.applyKeyHash(listKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, listMaterialized);
            // The loop runs inside its own replace group; remembered click actions are read in
            // loop order, so each tile keeps its slot as long as the orientation list for the type
            // stays the same.
            composer.startReplaceGroup(792834169);
            for (DoorType orientation : (Iterable<DoorType>) orientations) {
                int iconRes = getDoorIconRes(orientation);
                String label = getDoorOrientationLabel(orientation, composer);
                // (dirty & 0x380) == 256 holds only when onOrientationSelected was reported
                // changed; that or a changed orientation ordinal rebuilds the tile's click action,
                // which captures both.
                boolean callbackChanged = (dirty & 0x380) == 256;
                boolean clickChanged = composer.changed(orientation.ordinal()) | callbackChanged;
                Object onClick = composer.rememberedValue();
                if (clickChanged || onClick == CompositionSentinel.EMPTY) {
                    onClick = new OrientationClickAction(onOrientationSelected, orientation, (byte) 0);
                    composer.updateRememberedValue(onClick);
                }
                OptionTiles.optionTile(iconRes, label, (Function0) onClick, null, false, composer, 0, 24);
            }
            composer.end(false);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IndexedRestart((byte) 6, changed, onBackClick, doorType, onOrientationSelected);
        }
    }

    /**
     * Icon for each concrete orientation; base types and any other value fall back to the generic
     * door_opening drawable.
     */
    public static final int getDoorIconRes(DoorType type) {
        switch (type) {
            case HINGED_LEFT_INSIDE:
                return R.drawable.door_hinged_left_inward;
            case HINGED_RIGHT_INSIDE:
                return R.drawable.door_hinged_right_inward;
            case HINGED_LEFT_OUTSIDE:
                return R.drawable.door_hinged_left_outward;
            case HINGED_RIGHT_OUTSIDE:
                return R.drawable.door_hinged_right_outward;
            case HINGED_ROTATION_LEFT:
                return R.drawable.door_hinged_left_all_directions;
            case HINGED_ROTATION_RIGHT:
                return R.drawable.door_hinged_right_all_directions;
            case DOUBLE_HINGED_INSIDE:
                return R.drawable.door_double_hinged_inward;
            case DOUBLE_HINGED_OUTSIDE:
                return R.drawable.door_double_hinged_outward;
            case DOUBLE_HINGED_ROTATION:
                return R.drawable.door_double_hinged_all_directions;
            case SLIDING_LEFT:
                return R.drawable.door_sliding_left;
            case SLIDING_RIGHT:
                return R.drawable.door_sliding_right;
            default:
                return R.drawable.door_opening;
        }
    }

    /**
     * Folder row with a swipe gesture: the card slides over swipe actions that fill the box behind
     * it and shows a folder icon with an optional count badge, the name with query matches
     * highlighted, a project count, and a trailing checkbox or arrow. Eight parameters fill eight
     * three-bit slots in dirty.
     */
    public static final void ProjectListItem(FolderItem item, boolean selectionMode, Function0 onClick, Function0 onLongClick,
            Function0 onMenuClick, Function0 onShare, String query, ItemContent content, Composer composer, int changed) {
        int projectCount = item.projectCount;
        boolean selected = item.selected;
        composer.startRestartGroup(-1199633941);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(item) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(selectionMode) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onClick) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onLongClick) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onMenuClick) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onShare) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changed(query) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(content) ? 8388608 : 4194304;
        }
        // 0x492493 tests bit 0 and the unchanged bit of all eight slots (bits 1, 4, 7 and so on up
        // to 22); the result equals 0x492492 (4793490) only when every slot reported unchanged,
        // the one case where the body may be skipped.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            RoundedShape shape = Corners.rounded(24.0F);
            // Swipe state is remembered under the item's swipe key, so each folder keeps its own
            // drag position.
            SwipeState swipe = Lambdas.rememberSwipe(item.swipeKey, composer);
            int offset;
            // In selection mode the card is drawn at offset 0 whatever the swipe state holds;
            // otherwise the drag offset is rounded to whole pixels, e.g. 37.6 becomes 38.
            if (selectionMode) {
                offset = 0;
            } else {
                offset = Layouts.roundToInt(swipe.dragState.offset.getFloat());
            }
            Tracker swipeModifier = Lambdas.swipeable(swipe);
            Alignment2D topStart = Alignments.TOP_START;
            BoxPolicy boxPolicy = BoxLayout.measurePolicy(topStart, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap boxLocals = composer.currentCompositionLocalMap();
            Tracker boxMaterialized = ModifierMaterializer.materialize(composer, swipeModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, boxLocals);
            Integer boxHash = boxKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, boxHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, boxMaterialized);
            BoxScope scope = BoxScope.INSTANCE;
            // dirty >> 15 & 0xe moves onShare's flags from slot 5 (bits 16-17) to slot 0, its
            // position in SwipeActions.actions; matchParentSize makes the actions cover the box
            // behind the card exactly.
            SwipeActions.actions(dirty >> 15 & 0xe, onShare, composer, scope.matchParentSize());
            boolean offsetChanged = composer.changed(offset);
            Object offsetLambda = composer.rememberedValue();
            ProfileHelpers empty = CompositionSentinel.EMPTY;
            // The offset lambda is rebuilt whenever the rounded offset changes, since it captures
            // the value rather than reading the swipe state.
            if (offsetChanged || offsetLambda == empty) {
                offsetLambda = new OffsetLambda((byte) 1, offset);
                composer.updateRememberedValue(offsetLambda);
            }
            // The offset is applied before the background and clip, so the coloured, rounded card
            // moves as a whole.
            Tracker offsetModifier = Sizes.fillMaxWidth(Offsets.offset((Callback1) offsetLambda), 1.0F);
            LocalKey colorsKey = ColorLocals.COLORS;
            AppColors colors = (AppColors) composer.consume(colorsKey);
            long cardColor;
            if (selected) {
                cardColor = colors.selectedSurface;
            } else {
                cardColor = colors.itemSurface;
            }
            int unspecifiedMode = Colors.UNSPECIFIED_MODE;
            Tracker cardModifier = Drawing.clip(Backgrounds.background(offsetModifier, cardColor, shape), shape);
            // Rebuilt when selectionMode (slot 1 equal to 32) or onLongClick (slot 3 equal to
            // 2048) was reported changed, because SelectionAction captures both.
            int longClickChanged = ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0x1c00) == 2048 ? 1 : 0);
            Object longClick = composer.rememberedValue();
            if (longClickChanged != 0 || longClick == empty) {
                longClick = new SelectionAction(selectionMode, onLongClick, (byte) 3);
                composer.updateRememberedValue(longClick);
            }
            // Long press goes to the remembered SelectionAction and plain click to onClick; the 16
            // horizontal and 6 vertical padding sits inside the clickable, coloured area.
            Tracker rowModifier = Paddings.paddingHV(Clickables.combinedClickable(cardModifier, (Function0) longClick, onClick), 16.0F,
                    6.0F);
            VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap rowLocals = composer.currentCompositionLocalMap();
            Tracker rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, rowPolicy);
            Updater.set(setLocalMap, composer, rowLocals);
            LogFormatter.applyKeyHash(rowKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, rowMaterialized);
            BaseModifier base = BaseModifier.INSTANCE;
            // Icon box of 64 holding the folder image centred, with the count badge anchored to
            // its bottom-end corner.
            Tracker iconBoxModifier = Sizes.size(base, 64.0F);
            BoxPolicy iconBoxPolicy = BoxLayout.measurePolicy(topStart, false);
            int iconBoxKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap iconBoxLocals = composer.currentCompositionLocalMap();
            Tracker iconBoxMaterialized = ModifierMaterializer.materialize(composer, iconBoxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, iconBoxPolicy);
            Updater.set(setLocalMap, composer, iconBoxLocals);
            LogFormatter.applyKeyHash(iconBoxKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, iconBoxMaterialized);
            Drawing.image(Resources.painter(R.drawable.ic_folder, composer, 0), null, scope.align(base, Alignments.CENTER), null,
                    null, 0.0F, null, composer, 56, 120);
            // The count badge is shown only for folders with at least one project; dirty >> 9 &
            // 0x70 moves onMenuClick's flags from slot 4 to slot 1, its position in countBadge.
            if (projectCount > 0) {
                composer.startReplaceGroup(-1103522700);
                ModelsConverter.countBadge(item.badge, onMenuClick, scope.align(base, Alignments.BOTTOM_END), composer,
                        dirty >> 9 & 0x70);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1103289177);
                composer.end(false);
            }
            composer.end(true);
            // Weight 1 makes the text column take the width between the icon box and the trailing
            // image, with 12 of start padding and 4 between lines.
            Tracker textModifier = Paddings.paddingEach(new WeightModifier(1.0F, true), 12.0F, 0.0F, 0.0F, 0.0F, 14);
            DebugLog spacingAlignment = new DebugLog((byte) 5);
            ColumnPolicy textPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(4.0F, true, spacingAlignment),
                    Alignments.START, composer, 6);
            int textKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap textLocals = composer.currentCompositionLocalMap();
            Tracker textMaterialized = ModifierMaterializer.materialize(composer, textModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, textPolicy);
            Updater.set(setLocalMap, composer, textLocals);
            LogFormatter.applyKeyHash(textKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, textMaterialized);
            // The name is highlighted against query, so an empty or unmatched query shows the
            // plain name.
            AnnotatedText name = TextEffects.highlight(item.name, query, composer);
            LocalKey typographyKey = TypographyLocals.TYPOGRAPHY;
            Texts.annotatedText(name, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, null, null,
                    TextStyleSpec.copy(((AppTypography) composer.consume(typographyKey)).body,
                            ((AppColors) composer.consume(colorsKey)).textPrimary, 0L, null, null, 0L, 0L, null, 16777214),
                    composer, 0, 24960, 241662);
            // Project count uses the format string with the count as its only argument, in the
            // caption style and secondary colour.
            Texts.text(UiCompose.stringResource(R.string.projects_format, new Object[]{projectCount}, composer), null, 0L, null, 0L,
                    null, 0L, null, null, 0L, 0, false, 0, 0,
                    TextStyleSpec.copy(((AppTypography) composer.consume(typographyKey)).caption,
                            ((AppColors) composer.consume(colorsKey)).textSecondary, 0L, null, null, 0L, 0L, null, 16777214),
                    composer, 0, 0, 131070);
            composer.end(true);
            // In selection mode the trailing image shows the checkbox state from item.selected;
            // outside it, an arrow.
            Drawing.image(Resources.painter(selectionMode ? selected ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off
                    : R.drawable.ic_arrow_right, composer, 0), null, null, null, null, 0.0F, null, composer, 56, 124);
            composer.end(true);
            // content runs after the row, still inside the outer box; its flags are item's slot 0
            // bits plus content's own slot 7 flags (bits 22-23), moved by dirty >> 18 & 0x70 to
            // bits 4-5.
            content.invoke(item, composer, dirty & 0xe | dirty >> 18 & 0x70);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ProjectItemRestart(item, selectionMode, onClick, onLongClick, onMenuClick, onShare, query, content,
                    changed, (byte) 1);
        }
    }

    /**
     * Each case reads its string in a group with its own key; double-hinged cases reuse the
     * inward, outward and all-directions strings, and sliding cases the plain left and right
     * strings. Any other type opens and closes an empty group and returns an empty string.
     */
    public static final String getDoorOrientationLabel(DoorType type, Composer composer) {
        switch (type) {
            case HINGED_LEFT_INSIDE:
                return LogFormatter.groupedString(composer, -156224457, R.string.door_orientation_left_inside, composer, false);
            case HINGED_RIGHT_INSIDE:
                return LogFormatter.groupedString(composer, -156221576, R.string.door_orientation_right_inside, composer, false);
            case HINGED_LEFT_OUTSIDE:
                return LogFormatter.groupedString(composer, -156218664, R.string.door_orientation_left_outside, composer, false);
            case HINGED_RIGHT_OUTSIDE:
                return LogFormatter.groupedString(composer, -156215719, R.string.door_orientation_right_outside, composer, false);
            case HINGED_ROTATION_LEFT:
                return LogFormatter.groupedString(composer, -156212743, R.string.door_orientation_rotation_left, composer, false);
            case HINGED_ROTATION_RIGHT:
                return LogFormatter.groupedString(composer, -156209734, R.string.door_orientation_rotation_right, composer, false);
            case DOUBLE_HINGED_INSIDE:
                return LogFormatter.groupedString(composer, -156206734, R.string.door_orientation_inward, composer, false);
            case DOUBLE_HINGED_OUTSIDE:
                return LogFormatter.groupedString(composer, -156203949, R.string.door_orientation_outward, composer, false);
            case DOUBLE_HINGED_ROTATION:
                return LogFormatter.groupedString(composer, -156201094, R.string.door_orientation_all_directions, composer, false);
            case SLIDING_LEFT:
                return LogFormatter.groupedString(composer, -156198352, R.string.door_orientation_left, composer, false);
            case SLIDING_RIGHT:
                return LogFormatter.groupedString(composer, -156195887, R.string.door_orientation_right, composer, false);
            default:
                composer.startReplaceGroup(-547047076);
                composer.end(false);
                return "";
        }
    }

    /**
     * Surface with corners rounded by 13 in the surface colour; its content lambda is built from
     * state and onFormatClick, and only those two parameters are tracked in dirty.
     */
    public static final void ShareFormatBadge(ShareUiState state, Callback1 onFormatClick, Tracker modifier, Composer composer,
            int changed) {
        composer.startRestartGroup(922752628);
        int dirty = changed | (composer.changedInstance(state) ? 4 : 2) | (composer.changedInstance(onFormatClick) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            long surfaceColor = ((AppColors) composer.consume(ColorLocals.COLORS)).surface;
            Surfaces.surface(modifier, Corners.rounded(13.0F), surfaceColor, 0L, 0.0F, 0.0F, null,
                    Lambdas.remember(1743367375, new ContentLambda(state, onFormatClick, (byte) 12), composer), composer,
                    12582918, 120);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FormatRestart(state, onFormatClick, modifier, changed, (byte) 7);
        }
    }

    /**
     * Saturating long-to-int narrowing: 3000000000 gives Integer.MAX_VALUE and -3000000000 gives
     * Integer.MIN_VALUE, while in-range values pass through unchanged instead of wrapping as a
     * plain cast would.
     */
    public static int clampToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Emits no UI; it launches one effect, keyed on the view model, that works with the preview
     * view, scale and back action.
     */
    public static final void BindPreviewView(Share3DViewModel viewModel, View view, float scale, Function0 onBackClick,
            Composer composer, int changed) {
        composer.startRestartGroup(1234141138);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(view) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(scale) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onBackClick) ? 2048 : 1024;
        }
        // 0x493 tests bit 0 and the unchanged bit of the four slots; 1170 (0x492) means all four
        // reported unchanged, so only then can the effect setup be skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            // The view, scale and back action are wrapped in updated-value holders so the running
            // effect reads their latest values without the effect's key changing.
            SnapshotState1 viewState = ComposeUtils.rememberUpdated(view, composer);
            SnapshotState1 scaleState = ComposeUtils.rememberUpdated(scale, composer);
            SnapshotState1 backState = ComposeUtils.rememberUpdated(onBackClick, composer);
            // The effect object is rebuilt when the model or any of the holder instances changes,
            // because PreviewBindEffect captures all four.
            boolean effectChanged = composer.changedInstance(viewModel) | composer.changed(backState) | composer.changed(viewState)
                    | composer.changed(scaleState);
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == CompositionSentinel.EMPTY) {
                effect = new PreviewBindEffect(viewModel, backState, viewState, scaleState, null, (byte) 0);
                composer.updateRememberedValue(effect);
            }
            // Keyed on viewModel, so the effect is started for each view model rather than on
            // every change of view or scale.
            IntrinsicsKt.launchedEffect((SuspendFunction2) effect, composer, viewModel);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PreviewBindRestart(viewModel, view, scale, onBackClick, changed);
        }
    }

    /**
     * The state is applied directly when called on the main looper; from any other thread a
     * ViewTask carrying the view and state is posted to the view, so the tag is written on the
     * thread that owns the view.
     */
    public static final void postSurfaceReady(View view, SurfaceReadyState state) {
        if (CoreOps.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            setSurfaceReadyIfNewer(view, state);
            return;
        }
        view.post(new ViewTask(view, state, (byte) 21));
    }

    /**
     * Emits no UI; it launches an effect keyed on Unit that holds the view model and
     * onSupportRequest.
     */
    public static final void ShareOptionsSection(ShareModelViewModel viewModel, Callback1 onSupportRequest, Composer composer,
            int changed) {
        composer.startRestartGroup(1482846992);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onSupportRequest) ? 32 : 16;
        }
        boolean unchanged = false;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The effect object is rebuilt when the model instance changes or onSupportRequest's
            // slot reports changed ((dirty & 0x70) == 32).
            boolean effectChanged = composer.changedInstance(viewModel) | ((dirty & 0x70) == 32 ? true : unchanged);
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == CompositionSentinel.EMPTY) {
                effect = new ShareEffect(viewModel, onSupportRequest, null, (byte) 7);
                composer.updateRememberedValue(effect);
            }
            IntrinsicsKt.launchedEffect((SuspendFunction2) effect, composer, UnitValue.INSTANCE);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RestartAction(viewModel, onSupportRequest, changed, (byte) 22);
        }
    }

    /**
     * Returns a new DrawElement around block on every call; nothing is cached here.
     */
    public static final Tracker drawElement(SuspendFunction2 block) {
        return new DrawElement(block);
    }

    /**
     * Renders one error toast per queued capture error in the UI state.
     */
    public static final void ShowCaptureErrors(Share3DViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(-1274018653);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Popups errors = ((PreviewUiState) ResultChecks.collectAsState(viewModel.uiState, composer).getValue()).errors;
            int size = errors.size();
            for (int index = 0; index < size; index++) {
                // Only CAPTURE_FAILED is handled; any other error value throws from
                // noBranchMatched, so a new error kind needs its own case here.
                if (!CoreOps.areEqual((CaptureError) errors.get(index), CaptureError.CAPTURE_FAILED)) {
                    throw LogFormatter.noBranchMatched(composer, -792094735, false);
                }
                composer.startReplaceGroup(1214933953);
                String message = UiCompose.stringResource(R.string.something_went_wrong, composer);
                boolean viewModelChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (viewModelChanged || dismiss == CompositionSentinel.EMPTY) {
                    PreviewMethodRef reference = new PreviewMethodRef(0, viewModel, Share3DViewModel.class,
                            "onDismissCaptureFailedToast", "onDismissCaptureFailedToast()V", 0, (byte) 2);
                    composer.updateRememberedValue(reference);
                    dismiss = reference;
                }
                FunctionRef dismissReference = (FunctionRef) dismiss;
                ToastDuration duration = ToastDuration.LONG;
                // The toast spans the width below the status bar, 60 from the top and 16 from each
                // side; dismissing it calls onDismissCaptureFailedToast on the view model through
                // a remembered method reference.
                Tracker toastModifier = Paddings.paddingSymmetric(Sizes.fillMaxWidth(Paddings.paddingEach(
                        Layouts.statusBarsPadding(BaseModifier.INSTANCE), 0.0F, 60.0F, 0.0F, 0.0F, 13), 1.0F), 16.0F, 0.0F, 2);
                Function0 onDismiss = (Function0) dismissReference;
                Widgets.toast(message, ToastSize.LARGE, onDismiss, toastModifier, ToastKind.ERROR, duration, 0L, composer, 221232,
                        64);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ErrorsRestart((byte) 0, changed, viewModel);
        }
    }

    /**
     * One SocketTimeout wraps the socket and is shared by both layers: the inner sink writes to
     * the socket's output stream and the outer sink wraps the inner one with the same timeout. A
     * null output stream fails at requireNonNull with a NullPointerException.
     */
    public static final StreamSink createWriterPipe(Socket socket) throws IOException {
        SocketTimeout timeout = new SocketTimeout(socket);
        StreamSink sink = new StreamSink(Objects.requireNonNull(socket.getOutputStream()), timeout, (byte) 1);
        return new StreamSink(timeout, sink, (byte) 0);
    }

    /**
     * Provides a saveable state registry to content.
     */
    public static final void PaywallHost(ComposableLambda content, Composer composer, int changed) {
        composer.startRestartGroup(-709502251);
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            Object[] inputs = new Object[1];
            LocalKey registryKey = RegistryLocals.REGISTRY;
            StateRegistry registry = (StateRegistry) composer.consume(registryKey);
            inputs[0] = registry;
            // The registry from the composition local and a remembered state holder feed both the
            // saver (SaveFunction to save, RestoreFunction with registry and holder to restore)
            // and the factory used on first creation.
            StateHolder holder = ModelsConverter.rememberStateHolder(composer);
            SaveFunction save = new SaveFunction((byte) 10);
            RestoreFunction restore = new RestoreFunction(registry, holder, (byte) 9);
            SaverImpl saver = new SaverImpl(save, restore, (byte) 9);
            // The factory is rebuilt when the registry or holder instance changes, because
            // PairAction captures both.
            boolean dependenciesChanged = composer.changedInstance(registry) | composer.changedInstance(holder);
            Object factory = composer.rememberedValue();
            if (dependenciesChanged || factory == CompositionSentinel.EMPTY) {
                factory = new PairAction(registry, holder, (byte) 29);
                composer.updateRememberedValue(factory);
            }
            // rememberSaveable takes the outer registry as its only input, so a different outer
            // registry gives a new instance.
            SaveableRegistryImpl saveableRegistry = (SaveableRegistryImpl) Widgets.rememberSaveable(inputs, saver,
                    (Function0) factory, composer, 0);
            // The new registry is provided under the same local key it was read from, so content
            // sees it in place of the outer one.
            CoreComponents.provideLocals(registryKey.provides(saveableRegistry),
                    Lambdas.remember(-412824043, new RestartBlock(content, saveableRegistry, (byte) 22), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ContentRestart(content, changed, (byte) 1);
        }
    }

    /**
     * Source over the given stream with a fresh Deadline; unlike createReaderPipe there is no
     * socket timeout layer.
     */
    public static final StreamSource wrapInputStream(InputStream inputStream) {
        return new StreamSource(inputStream, new Deadline());
    }

    /**
     * Centred column with the generic error text and a retry text button wired to onReset; the
     * button gets onReset's slot bits (dirty & 0xe) unchanged.
     */
    public static final void ErrorMessageScreen(Function0 onReset, Composer composer, int changed) {
        composer.startRestartGroup(1786607647);
        int dirty = changed | (composer.changedInstance(onReset) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierMaterializer.materialize(composer, BaseModifier.INSTANCE);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
            Updater.set(UiNodeSetters.SET_LOCAL_MAP, composer, locals);
            Updater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
            Updater.initialize(composer, UiNodeSetters.INITIALIZE);
            Updater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
            String message = UiCompose.stringResource(R.string.something_went_wrong, composer);
            TextStyleSpec messageStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).message;
            Texts.text(message, null, ((AppColors) composer.consume(ColorLocals.COLORS)).textPrimary, null, 0L, null, 0L, null, null,
                    0L, 0, false, 0, 0, messageStyle, composer, 0, 0, 131066);
            ActionButtons.textButton(onReset, null, false, null, null, null, ActionButtons.RETRY_CONTENT, composer,
                    dirty & 0xe | 0x30000000, 510);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ErrorRestart(onReset, changed, (byte) 0);
        }
    }

    /**
     * Read-side counterpart of createWriterPipe, with the same two layers around one SocketTimeout
     * and the same NullPointerException on a null input stream.
     */
    public static final StreamSource createReaderPipe(Socket socket) throws IOException {
        SocketTimeout timeout = new SocketTimeout(socket);
        StreamSource source = new StreamSource(Objects.requireNonNull(socket.getInputStream()), timeout);
        return new StreamSource(timeout, source);
    }

    /**
     * Resolves the door-orientation view model when defaults apply, launches an effect tying it to
     * onOrientationSelected, then shows DoorOrientationPicker.
     */
    public static final void DoorOrientationScreen(Function0 onBackClick, Callback1 onOrientationSelected,
            DoorOrientationViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(-55747380);
        // 0x80 marks the view-model slot unchanged, so whether the body may be skipped depends on
        // the two callback slots; that slot is cleared by & ~0x380 before flags are forwarded.
        int dirty = (composer.changedInstance(onBackClick) ? 4 : 2) | changed
                | (composer.changedInstance(onOrientationSelected) ? 32 : 16) | 0x80;
        boolean unchanged = false;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                StoreOwner owner = Resolvers.current(composer);
                if (owner == null) {
                    DebugLog.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = IntrinsicsKt.defaultFactory(owner, composer);
                CreationExtras extras = owner instanceof HasDefaultExtras
                        ? ((HasDefaultExtras) owner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
                viewModel = (DoorOrientationViewModel) ViewModelResolver.resolve(
                        ClassRefs.kotlinClass(DoorOrientationViewModel.class), owner, factory, extras, composer);
            }
            int dirtyAfterDefaults = dirty & ~0x380;
            composer.endDefaults();
            // (dirtyAfterDefaults & 0x70) == 32 means onOrientationSelected was reported changed;
            // that or a different view model instance rebuilds the effect object, while the
            // effect's key stays Unit.
            boolean effectChanged = composer.changedInstance(viewModel) | ((dirtyAfterDefaults & 0x70) == 32 ? true : unchanged);
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == CompositionSentinel.EMPTY) {
                effect = new DoorSelectionEffect(viewModel, onOrientationSelected, null, (byte) 14);
                composer.updateRememberedValue(effect);
            }
            IntrinsicsKt.launchedEffect((SuspendFunction2) effect, composer, UnitValue.INSTANCE);
            // Only onBackClick's slot bits are forwarded; the picker checks the view model itself.
            DoorOrientationPicker(onBackClick, viewModel, composer, dirtyAfterDefaults & 0xe);
        } else {
            composer.skipToGroupEnd();
        }
        // The resolved view model, not the parameter, goes into the restart block, so a restart
        // reuses it.
        DoorOrientationViewModel resolvedViewModel = viewModel;
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScreenLambda((byte) 16, changed, onBackClick, onOrientationSelected, resolvedViewModel);
        }
    }

    /**
     * Always throws: the SQLException message joins the prefixed code with ", message: " and the
     * given text. A null message makes concat throw a NullPointerException before the SQLException
     * is built.
     */
    public static final void throwSqlError(int code, String message) {
        String fullMessage = LogFormatter.prefixed(code, "Error code: ").concat(", message: ".concat(message));
        throw new SQLException(fullMessage);
    }

    /**
     * Paywall scaffold with a plans section built from the state, the plan list and the callbacks.
     */
    public static final void SubscriptionPlans(PaywallState state, Boolean isPro, Popups plans, Callback1 onPlanSelect,
            Function0 onSubscribe, Function0 onRestore, Function0 onTerms, Function0 onPrivacy, Function0 onRetry,
            Function0 onClose, Tracker modifier, Composer composer, int changed) {
        composer.startRestartGroup(1372290604);
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changed(isPro) ? 32 : 16)
                | (composer.changed(plans) ? 256 : 128) | (composer.changedInstance(onPlanSelect) ? 2048 : 1024)
                | (composer.changedInstance(onSubscribe) ? 16384 : 8192) | (composer.changedInstance(onRestore) ? 131072 : 65536)
                | (composer.changedInstance(onTerms) ? 1048576 : 524288)
                | (composer.changedInstance(onPrivacy) ? 8388608 : 4194304)
                | (composer.changedInstance(onRetry) ? 67108864 : 33554432)
                | (composer.changedInstance(onClose) ? 536870912 : 268435456);
        Tracker resolvedModifier;
        // Ten parameters fill slots 0 to 9; 0x12492493 tests bit 0 and the unchanged bit of each,
        // and 306783378 (0x12492492) means all ten were reported unchanged.
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            Iterator iterator = plans.iterator();
            Object candidate;
            // Linear scan that stops at the first plan whose id equals state.selectedPlanId; when
            // the list runs out candidate is set to null before leaving, so the cast below gives
            // null, not the last plan.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!CoreOps.areEqual(((PlanOption) candidate).id, state.selectedPlanId));
            PlanOption selectedPlan = (PlanOption) candidate;
            // Content counts as loaded only when the status is LOADED and the list is not empty,
            // so a LOADED state with no plans is passed on as not loaded.
            boolean loaded = state.status == LoadStatus.LOADED && !plans.isEmpty();
            String title = state.title;
            ComposableLambda plansContent = Lambdas.remember(-1960425073,
                    new PlansContent(onRestore, onClose, loaded, state, plans, onPlanSelect, isPro), composer);
            int shifted = dirty >> 3;
            PaywallParts.scaffold(loaded, selectedPlan, title, onSubscribe, onRetry, onTerms, onPrivacy, null, plansContent,
                    composer,
                    shifted & 0x380000 | (shifted & 0x1c00 | 0x30000000 | dirty >> 12 & 0xe000 | 0x70000 & shifted) | 0xc00000,
                    256);
            resolvedModifier = BaseModifier.INSTANCE;
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PlansRestart(state, isPro, plans, onPlanSelect, onSubscribe, onRestore, onTerms, onPrivacy, onRetry,
                    onClose, resolvedModifier, changed);
        }
    }

    /**
     * Stores state unless the tag already holds one at least as current. A strictly newer
     * timestamp always replaces; an equal timestamp replaces only when the new state is ready and
     * the stored one is not. With a stored state at 5 and not ready, a new ready state at 5 is
     * stored, while a new one at 5 not ready or at 4 is ignored.
     */
    public static final void setSurfaceReadyIfNewer(View view, SurfaceReadyState state) {
        SurfaceReadyState current = getSharePreviewSurfaceState(view);
        if (current != null) {
            long timestamp = state.timestamp;
            long currentTimestamp = current.timestamp;
            if (timestamp <= currentTimestamp && (timestamp != currentTimestamp || !state.ready || current.ready)) {
                return;
            }
        }
        // With no usable tag, current is null and the new state is stored unconditionally.
        view.setTag(R.id.tag_share_preview_surface_ready, state);
    }

    /**
     * One plan row per plan, each preceded by a spacer sized from that plan's badge height.
     */
    public static final void PriceList(Popups plans, String selectedPlanId, float badgeScale, Callback1 onPlanSelect,
            Composer composer, int changed) {
        composer.startRestartGroup(1317787562);
        int dirty = changed | (composer.changed(plans) ? 4 : 2) | (composer.changed(selectedPlanId) ? 32 : 16)
                | (composer.changed(badgeScale) ? 256 : 128) | (composer.changedInstance(onPlanSelect) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker columnModifier = Sizes.fillMaxWidth(base, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
            Updater.set(UiNodeSetters.SET_LOCAL_MAP, composer, locals);
            Updater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
            Updater.initialize(composer, UiNodeSetters.INITIALIZE);
            Updater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
            composer.startReplaceGroup(323566305);
            Iterator iterator = plans.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                DpValue badgeHeight = null;
                // index counts up from 0 and becomes negative only after int overflow, which is
                // reported through Lists.throwIndexOverflow; the throw null runs only if that call
                // returns.
                if (index < 0) {
                    Lists.throwIndexOverflow();
                    throw null;
                }
                PlanOption plan = (PlanOption) next;
                String badge = plan.badge;
                // Each branch opens its own keyed group; a plan without a badge gets an empty
                // group and no measured height.
                if (badge == null) {
                    composer.startReplaceGroup(-497007461);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(-497007460);
                    float measured = Badges.badgeHeight(badge, badgeScale, composer);
                    composer.end(false);
                    badgeHeight = new DpValue(measured);
                }
                float spacing;
                if (badgeHeight != null) {
                    spacing = badgeHeight.value;
                } else {
                    spacing = 0.0F;
                }
                // The first plan's spacer is just its badge height, or 0; later plans get max(16,
                // badge + 8), so a badge of 20 gives 28 and no badge gives 16.
                if (index != 0) {
                    spacing = Math.max(16.0F, spacing + 8.0F);
                }
                CoreOps.spacer(composer, Sizes.height(base, spacing));
                String priceText;
                // A plan with a trial shows the trial template filled with its trial period, or
                // with an empty period when that is null; other plans show price per period.
                if (plan.hasTrial) {
                    composer.startReplaceGroup(-2048710941);
                    String trialPeriod = plan.trialPeriod;
                    if (trialPeriod == null) {
                        trialPeriod = "";
                    }
                    priceText = UiCompose.stringResource(R.string.trial_free_template, new Object[]{trialPeriod}, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(-2048621444);
                    priceText = UiCompose.stringResource(R.string.price_per_period_template, new Object[]{plan.price, plan.period},
                            composer);
                    composer.end(false);
                }
                String subtitle = PaywallParts.planSubtitle(plan, composer);
                // A row is marked selected when its id equals selectedPlanId; a null
                // selectedPlanId matches only a plan with a null id.
                boolean selected = CoreOps.areEqual(plan.id, selectedPlanId);
                // Rebuilt when onPlanSelect's slot equals 2048, i.e. reported changed, or the plan
                // changed, because PlanClickAction captures both.
                boolean clickChanged = (dirty & 0x1c00) == 2048 | composer.changed(plan);
                Object onClick = composer.rememberedValue();
                if (clickChanged || onClick == CompositionSentinel.EMPTY) {
                    onClick = new PlanClickAction(onPlanSelect, plan, (byte) 0);
                    composer.updateRememberedValue(onClick);
                }
                Decorations.planRow(priceText, subtitle, selected, (Function0) onClick, Sizes.fillMaxWidth(base, 1.0F), plan.badge,
                        ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).caption, composer, 24576, 0);
                index = nextIndex;
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PriceListRestart(plans, selectedPlanId, badgeScale, onPlanSelect, changed);
        }
    }

    /**
     * Full-width surface column with 24 on each side and 32 on top, whose content lambda built
     * from plans, state and onPlanSelect is remembered under a fixed key.
     */
    public static final void PaywallContent(PaywallState state, Popups plans, Callback1 onPlanSelect, Composer composer,
            int changed) {
        composer.startRestartGroup(-967628659);
        int dirty = (composer.changed(state) ? 4 : 2) | changed | (composer.changed(plans) ? 32 : 16)
                | (composer.changedInstance(onPlanSelect) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Backgrounds.surfaceColumn(Paddings.paddingEach(Sizes.fillMaxWidth(BaseModifier.INSTANCE, 1.0F), 24.0F, 32.0F, 24.0F,
                    0.0F, 8), null, Lambdas.remember(1888305527, new PaywallCardContent(plans, state, onPlanSelect, (byte) 0),
                    composer), composer, 3078);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PaywallRestart(state, plans, onPlanSelect, changed, (byte) 0);
        }
    }

    /**
     * Runs the action effect only while enabled is true and the holder's load state is not a
     * LoadingState.
     */
    public static final void ShareActionButton(LoadHolder holder, boolean enabled, Function0 action, Composer composer,
            int changed) {
        composer.startRestartGroup(698755635);
        int dirty = (composer.changed(holder) ? 4 : 2) | changed | (composer.changed(enabled) ? 32 : 16)
                | (composer.changedInstance(action) ? 256 : 128);
        boolean holderUnchanged = true;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // The action is read through an updated-value holder so the effect calls the latest
            // action passed in.
            SnapshotState1 actionState = ComposeUtils.rememberUpdated(action, composer);
            // Movable group keyed by holder, so the remembered effect stays with its holder if the
            // holder's position among siblings changes.
            composer.startMovableGroup(1489276985, holder);
            boolean active = enabled && !((LoadState) holder.state.getValue() instanceof LoadingState);
            // True only when the holder slot equals 4, reported changed; that or a new action
            // holder rebuilds the effect object.
            boolean holderChanged = (dirty & 0xe) != 4 ? false : holderUnchanged;
            boolean effectChanged = composer.changed(actionState) | holderChanged;
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == CompositionSentinel.EMPTY) {
                effect = new ActionEffect(holder, actionState, null, (byte) 7);
                composer.updateRememberedValue(effect);
            }
            TextEffects.conditionalEffect(active, (SuspendFunction2) effect, composer, 0);
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new EffectRestart(holder, enabled, action, changed, (byte) 2);
        }
    }

    /**
     * Titled comparison table: the title is a plural string chosen by and filled with the number
     * of privileges, centred in the accent colour, followed by the table with free and pro column
     * labels 16 below it.
     */
    public static final void PrivilegesComparison(int changed, Composer composer, Popups privileges, Tracker modifier) {
        composer.startRestartGroup(-1877933258);
        int dirty = changed | (composer.changed(privileges) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Tracker columnModifier = Paddings.paddingSymmetric(Sizes.fillMaxWidth(modifier, 1.0F), 24.0F, 0.0F, 2);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
            Updater.set(UiNodeSetters.SET_LOCAL_MAP, composer, locals);
            Updater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
            Updater.initialize(composer, UiNodeSetters.INITIALIZE);
            Updater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
            // The list is counted through SizedCollection, so privileges must implement it or the
            // cast throws ClassCastException.
            String title = UiCompose.pluralStringResource(R.plurals.paywall_privileges_title, ((SizedCollection) privileges).count(),
                    new Object[]{((SizedCollection) privileges).count()}, composer);
            TextStyleSpec titleStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).title;
            long titleColor = ((AppColors) composer.consume(ColorLocals.COLORS)).accent;
            BaseModifier base = BaseModifier.INSTANCE;
            Texts.text(title, Sizes.fillMaxWidth(base, 1.0F), titleColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0,
                    false, 0, 0, titleStyle, composer, 48, 0, 130040);
            Comparisons.table(privileges, UiCompose.stringResource(R.string.paywall_comparison_free, composer),
                    UiCompose.stringResource(R.string.paywall_comparison_pro, composer),
                    Paddings.paddingEach(Sizes.fillMaxWidth(base, 1.0F), 0.0F, 16.0F, 0.0F, 0.0F, 13), composer,
                    dirty & 0xe | 0xc00);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PrivilegesRestart(privileges, modifier, changed, (byte) 0);
        }
    }

    /**
     * Pill-shaped clickable card with a pulsing halo behind it. The outer box is height plus twice
     * pulseInset tall; the card sits inset by pulseInset and the halo grows from the card out to
     * the full box as it fades.
     */
    public static final void LabeledCard(String text, Function0 onClick, Tracker modifier, float height, float pulseInset,
            float shadowElevation, long color, TextStyleSpec textStyle, Integer iconRes, float iconSize, int pulseDuration,
            long pulseDelay, Composer composer, int changed) {
        composer.startRestartGroup(-662330906);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClick) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(modifier) ? 256 : 128;
        }
        int dirtyWithHeight = ((changed & 0xc00) == 0 ? dirty | (composer.changed(height) ? 2048 : 1024) : dirty) | 0x36000;
        if ((0x180000 & changed) == 0) {
            dirtyWithHeight |= composer.changed(color) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirtyWithHeight |= composer.changed(textStyle) ? 8388608 : 4194304;
        }
        int dirtyAll = ((0x6000000 & changed) == 0
                ? dirtyWithHeight | (composer.changed(iconRes) ? 67108864 : 33554432) : dirtyWithHeight) | 0x30000000;
        if (composer.shouldExecute(dirtyAll & 1, (0x12492493 & dirtyAll) != 306783378)) {
            composer.startDefaults();
            // When defaults are not reused, the passed pulse inset, shadow elevation, icon size,
            // pulse duration and delay are replaced by 12, 4, 24, 1000 and 1000.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                pulseInset = 12.0F;
                pulseDuration = 1000;
                pulseDelay = 1000L;
                shadowElevation = 4.0F;
                iconSize = 24.0F;
            }
            composer.endDefaults();
            Object rememberedAnimation = composer.rememberedValue();
            ProfileHelpers empty = CompositionSentinel.EMPTY;
            if (rememberedAnimation == empty) {
                rememberedAnimation = ModelsConverter.animatable(0.0F);
                composer.updateRememberedValue(rememberedAnimation);
            }
            AnimatedFloat pulse = (AnimatedFloat) rememberedAnimation;
            // For height 48 and inset 12 the outer box is 72 tall and its corner radius 36.
            float outerHeight = pulseInset * 2.0F + height;
            boolean pulseChanged = composer.changedInstance(pulse);
            Object pulseEffect = composer.rememberedValue();
            AnimatedFloat progress;
            if (!pulseChanged && pulseEffect != empty) {
                progress = pulse;
            } else {
                // RepeatingPulseCoroutine drives progress with pulseDuration and pulseDelay; it is
                // created on first composition and rebuilt only when the animatable instance
                // changes.
                pulseEffect = new RepeatingPulseCoroutine(progress = pulse, pulseDuration, pulseDelay, null);
                composer.updateRememberedValue(pulseEffect);
            }
            IntrinsicsKt.launchedEffect((SuspendFunction2) pulseEffect, composer, UnitValue.INSTANCE);
            Tracker outerModifier = Sizes.height(modifier, outerHeight);
            Alignment2D topStart = Alignments.TOP_START;
            BoxPolicy outerPolicy = BoxLayout.measurePolicy(topStart, false);
            int outerKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap outerLocals = composer.currentCompositionLocalMap();
            Tracker outerMaterialized = ModifierMaterializer.materialize(composer, outerModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, outerPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, outerLocals);
            Integer outerHash = outerKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, outerHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, outerMaterialized);
            BaseModifier base = BaseModifier.INSTANCE;
            // Halo padding and alpha both follow 1 - progress: at 0 the halo is inset by
            // pulseInset at alpha 1, matching the card; at 0.5 with inset 12 it is inset 6 at
            // alpha 0.5; at 1 it fills the outer box and is fully transparent.
            Tracker pulsePadding = Paddings.padding(Sizes.fillMaxSize(base, 1.0F),
                    (1.0F - ((Number) progress.value()).floatValue()) * pulseInset);
            float outerRadius = outerHeight / 2.0F;
            Tracker pulseModifier = Alphas.alpha(Drawing.clip(pulsePadding, Corners.rounded(outerRadius)),
                    1.0F - ((Number) progress.value()).floatValue());
            PlainShape rectangle = Shapes.RECTANGLE;
            Tracker pulseBackground = Backgrounds.background(pulseModifier, color, rectangle);
            Alignment2D center = Alignments.CENTER;
            BoxScope scope = BoxScope.INSTANCE;
            BoxLayout.box(scope.align(pulseBackground, center), composer, 0);
            // The card itself: inset by pulseInset, shadowed with the outer radius, clipped to
            // corners of height / 2, filled with color and clickable, centred in the outer box.
            Tracker cardModifier = Clickables.clickable(scope.align(Backgrounds.background(Drawing.clip(Decorations.shadow(
                    Paddings.padding(Sizes.fillMaxSize(base, 1.0F), pulseInset), shadowElevation, Corners.rounded(outerRadius), 0L,
                    0L, 28), Corners.rounded(height / 2.0F)), color, rectangle), center), false, null, onClick, 15);
            BoxPolicy cardPolicy = BoxLayout.measurePolicy(topStart, false);
            int cardKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap cardLocals = composer.currentCompositionLocalMap();
            Tracker cardMaterialized = ModifierMaterializer.materialize(composer, cardModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, cardPolicy);
            Updater.set(setLocalMap, composer, cardLocals);
            LogFormatter.applyKeyHash(cardKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, cardMaterialized);
            // The text's slot bits and textStyle's slot bits are forwarded so the text can skip
            // when neither changed.
            Texts.text(text, scope.align(base, center), 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer,
                    dirtyAll & 0xe, dirtyAll & 0x1c00000, 131068);
            if (iconRes == null) {
                composer.startReplaceGroup(-2121004485);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-2121004484);
                ImagePainter painter = Resources.painter(iconRes.intValue(), composer, 0);
                // The icon is tinted with the text style's colour so text and icon match, and sits
                // at the centre-end with 24 of end padding.
                long tint = textStyle.color();
                TintFilter tintFilter = new TintFilter(5, tint);
                Drawing.image(painter, null, Sizes.size(Paddings.paddingEach(scope.align(base, Alignments.CENTER_END), 0.0F, 0.0F,
                        24.0F, 0.0F, 11), iconSize), null, null, 0.0F, tintFilter, composer, 56, 56);
                composer.end(false);
            }
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new LabeledCardRestart(text, onClick, modifier, height, pulseInset, shadowElevation, color, textStyle,
                    iconRes, iconSize, pulseDuration, pulseDelay, changed);
        }
    }

    /**
     * Share screen: resolves ShareModelViewModel when defaults apply, starts the support effect
     * through ShareOptionsSection, and lays out a header, a format badge and a share button pinned
     * to the bottom, with error toasts drawn over the column inside the root box.
     */
    public static final void ShareScreen(Function0 onBackClick, ShareModelViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(1525573197);
        int dirty = changed | (composer.changedInstance(onBackClick) ? 4 : 2) | 0x10;
        ShareModelViewModel model;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            composer.startDefaults();
            int dirtyAfterDefaults;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                dirtyAfterDefaults = dirty & ~0x70;
                model = viewModel;
            } else {
                StoreOwner owner = Resolvers.current(composer);
                if (owner == null) {
                    DebugLog.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = IntrinsicsKt.defaultFactory(owner, composer);
                CreationExtras extras = owner instanceof HasDefaultExtras
                        ? ((HasDefaultExtras) owner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
                model = (ShareModelViewModel) ViewModelResolver.resolve(ClassRefs.kotlinClass(ShareModelViewModel.class), owner,
                        factory, extras, composer);
                dirtyAfterDefaults = dirty & ~0x70;
            }
            composer.endDefaults();
            ReadableState uiState = ResultChecks.collectAsState(model.uiState, composer);
            Context context = (Context) composer.consume(AndroidLocals.CONTEXT);
            boolean contextChanged = composer.changedInstance(context);
            Object supportCallback = composer.rememberedValue();
            ProfileHelpers empty = CompositionSentinel.EMPTY;
            // The support callback captures the current Android context and is rebuilt when the
            // context instance changes.
            if (contextChanged || supportCallback == empty) {
                supportCallback = new ContextCallback(context, (byte) 1);
                composer.updateRememberedValue(supportCallback);
            }
            ShareOptionsSection(model, (Callback1) supportCallback, composer, 0);
            // Back handling is active only while not sharing; the action calls onBackClick and is
            // rebuilt when onBackClick's slot reported changed (backFlags == 4).
            boolean backEnabled = !((ShareUiState) uiState.getValue()).sharing;
            int backFlags = dirtyAfterDefaults & 0xe;
            int backChanged = backFlags == 4 ? 1 : 0;
            Object backAction = composer.rememberedValue();
            if (backChanged != 0 || backAction == empty) {
                backAction = new BackAction(onBackClick, (byte) 14);
                composer.updateRememberedValue(backAction);
            }
            UiCompose.backHandler(backEnabled, (Function0) backAction, composer, 0, 0);
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker rootModifier = Backgrounds.background(Sizes.fillMaxSize(base, 1.0F),
                    ((AppColors) composer.consume(ColorLocals.COLORS)).background, Shapes.RECTANGLE);
            BoxPolicy rootPolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false);
            int rootKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap rootLocals = composer.currentCompositionLocalMap();
            Tracker rootMaterialized = ModifierMaterializer.materialize(composer, rootModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, rootPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, rootLocals);
            Integer rootHash = rootKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, rootHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, rootMaterialized);
            Tracker columnModifier = Sizes.fillMaxSize(base, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
            Tracker columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            Updater.set(setLocalMap, composer, columnLocals);
            LogFormatter.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, columnMaterialized);
            // The header gets onBackClick's slot bits directly, since onBackClick is also its
            // first parameter.
            ShareOption3DModel(onBackClick, ((ShareUiState) uiState.getValue()).sharing, composer, backFlags);
            CoreOps.spacer(composer, Sizes.height(base, 24.0F));
            ShareUiState state = (ShareUiState) uiState.getValue();
            boolean formatChanged = composer.changedInstance(model);
            Object formatReference = composer.rememberedValue();
            if (formatChanged || formatReference == empty) {
                formatReference = new FormatMethodRef(1, model, ShareModelViewModel.class, "onFormatClick",
                        "onFormatClick(Lcom/alreno/arplan/presentation/ui/share/threedmodel/Share3DModelFormat;)V", 0,
                        (byte) 18);
                composer.updateRememberedValue(formatReference);
            }
            // The badge spans the width with 16 of horizontal padding; 384 passes a fixed flag
            // value for its modifier slot.
            ShareFormatBadge(state, (Callback1) (FunctionRef) formatReference,
                    Paddings.paddingSymmetric(Sizes.fillMaxWidth(base, 1.0F), 16.0F, 0.0F, 2), composer, 384);
            // The weight spacer takes the leftover height, pushing the share row to the bottom
            // edge.
            CoreOps.spacer(composer, new WeightModifier(1.0F, true));
            boolean sharing = ((ShareUiState) uiState.getValue()).sharing;
            ShareUiState currentState = (ShareUiState) uiState.getValue();
            // Share is enabled only when the state is enabled, at least one format exists and no
            // share is running.
            boolean canShare = currentState.enabled && !((Collection) currentState.formats).isEmpty() && !currentState.sharing;
            boolean shareChanged = composer.changedInstance(model);
            Object shareReference = composer.rememberedValue();
            if (shareChanged || shareReference == empty) {
                ShareModelViewModel referenced;
                shareReference = new ShareMethodRef(0, referenced = model, ShareModelViewModel.class, "onShareClick",
                        "onShareClick()V", 0, (byte) 27);
                model = referenced;
                composer.updateRememberedValue(shareReference);
            }
            // The share row is padded 16 inside the navigation bar padding so it clears the system
            // bar.
            ShareOptionRow(0, (Function0) (FunctionRef) shareReference, composer,
                    Paddings.padding(Layouts.navigationBarsPadding(base), 16.0F), sharing, canShare);
            composer.end(true);
            composer.startReplaceGroup(-1557516310);
            // Errors are rendered after the column is closed, so toasts draw over it; only
            // SHARE_FAILED is handled and any other value throws.
            Iterator iterator = ((ShareUiState) uiState.getValue()).errors.iterator();
            while (iterator.hasNext()) {
                if (!CoreOps.areEqual((ShareError) iterator.next(), ShareError.SHARE_FAILED)) {
                    throw LogFormatter.noBranchMatched(composer, 754493718, false);
                }
                composer.startReplaceGroup(1914546187);
                String message = UiCompose.stringResource(R.string.something_went_wrong, composer);
                boolean dismissChanged = composer.changedInstance(model);
                Object dismiss = composer.rememberedValue();
                ShareModelViewModel dismissTarget;
                if (!dismissChanged && dismiss != empty) {
                    dismissTarget = model;
                } else {
                    dismiss = new ShareMethodRef(0, dismissTarget = model, ShareModelViewModel.class,
                            "onDismissShareFailedToast", "onDismissShareFailedToast()V", 0, (byte) 28);
                    composer.updateRememberedValue(dismiss);
                }
                FunctionRef dismissReference = (FunctionRef) dismiss;
                ToastDuration duration = ToastDuration.LONG;
                Tracker toastModifier = Paddings.paddingSymmetric(Sizes.fillMaxWidth(Paddings.paddingEach(
                        Layouts.statusBarsPadding(base), 0.0F, 60.0F, 0.0F, 0.0F, 13), 1.0F), 16.0F, 0.0F, 2);
                Function0 onDismiss = (Function0) dismissReference;
                Widgets.toast(message, ToastSize.LARGE, onDismiss, toastModifier, ToastKind.ERROR, duration, 0L, composer, 221232,
                        64);
                composer.end(false);
                model = dismissTarget;
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
            model = viewModel;
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ContentLambda(onBackClick, model, changed, (byte) 11);
        }
    }

    /**
     * Full-width button whose colours are built from the accent and item-surface colours; its
     * label lambda depends on sharing.
     */
    public static final void ShareOptionRow(int changed, Function0 onClick, Composer composer, Tracker modifier, boolean sharing,
            boolean enabled) {
        composer.startRestartGroup(-1107110697);
        int dirty = (composer.changed(sharing) ? 4 : 2) | changed | (composer.changed(enabled) ? 32 : 16)
                | (composer.changedInstance(onClick) ? 256 : 128) | (composer.changed(modifier) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            ButtonDefaultsHolder defaults = ButtonDefaults.INSTANCE;
            LocalKey colorsKey = ColorLocals.COLORS;
            ButtonColors buttonColors = ButtonDefaults.colors(((AppColors) composer.consume(colorsKey)).accent,
                    ((AppColors) composer.consume(colorsKey)).itemSurface, ((AppColors) composer.consume(colorsKey)).accent,
                    ((AppColors) composer.consume(colorsKey)).itemSurface, composer, 0);
            // dirty >> 6 & 0xe moves onClick from slot 2 to slot 0, and dirty << 3 & 0x380 moves
            // enabled from slot 1 to slot 2, matching the button's parameter order.
            CoreComponents.button(onClick, Sizes.fillMaxWidth(modifier, 1.0F), enabled, buttonColors,
                    Lambdas.remember(2128490676, new ShareLabel((byte) 3, sharing), composer), composer,
                    dirty >> 6 & 0xe | 0x6000 | dirty << 3 & 0x380, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RowRestart(sharing, enabled, onClick, modifier, changed);
        }
    }

    /**
     * Selectable bordered card: a selected row gets an accent border 2 wide and the accent
     * container background, others an outline border 1 wide on the plain background.
     */
    public static final void LabeledRow(String title, String value, String subtitle, boolean selected, Function0 onClick,
            Tracker modifier, String badge, Composer composer, int changed) {
        composer.startRestartGroup(-511065446);
        int dirty = changed | (composer.changed(title) ? 4 : 2) | (composer.changed(value) ? 32 : 16)
                | (composer.changed(subtitle) ? 256 : 128) | (composer.changed(selected) ? 2048 : 1024)
                | (composer.changedInstance(onClick) ? 16384 : 8192) | (composer.changed(modifier) ? 131072 : 65536)
                | (composer.changed(badge) ? 1048576 : 524288);
        // 0x92493 tests bit 0 and the unchanged bit of the seven slots; 599186 (0x92492) means all
        // seven reported unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x92493) != 599186)) {
            RoundedShape shape = Corners.rounded(12.0F);
            long borderColor;
            if (selected) {
                composer.startReplaceGroup(508648449);
                borderColor = currentColors(composer).accent;
                composer.end(false);
            } else {
                composer.startReplaceGroup(508693182);
                borderColor = currentColors(composer).outline;
                composer.end(false);
            }
            long backgroundColor;
            if (selected) {
                composer.startReplaceGroup(508776789);
                backgroundColor = currentColors(composer).accentContainer;
                composer.end(false);
            } else {
                composer.startReplaceGroup(508833178);
                backgroundColor = currentColors(composer).background;
                composer.end(false);
            }
            float borderWidth = selected ? 2.0F : 1.0F;
            BoxPolicy boxPolicy = BoxLayout.measurePolicy(Alignments.TOP_START, true);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap boxLocals = composer.currentCompositionLocalMap();
            Tracker boxMaterialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, boxLocals);
            Integer boxHash = boxKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, boxHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, boxMaterialized);
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker bordered = Borders.border(Backgrounds.background(Drawing.clip(base, shape), backgroundColor, shape), borderWidth,
                    borderColor, shape);
            // A remembered interaction source is reused when present; on first composition the
            // slot is EMPTY and InteractionSources.remember supplies one.
            Object interaction = composer.rememberedValue();
            Tracker columnModifier = Paddings.paddingHV(Selectables.selectable(bordered, selected,
                    (InteractionSource) (interaction == CompositionSentinel.EMPTY ? InteractionSources.remember(composer)
                            : interaction), new RoleValue(3), onClick), 16.0F, 20.0F);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
            Tracker columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            Updater.set(setLocalMap, composer, columnLocals);
            LogFormatter.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, columnMaterialized);
            TextStyleSpec titleStyle = currentTypography(composer).title;
            long titleColor = currentColors(composer).accent;
            // dirty & 0xe | 0x30 forwards title's slot bits; the value and subtitle texts below
            // shift their own slots down by 3 and 6 to slot 0 the same way.
            Texts.text(title, Sizes.fillMaxWidth(base, 1.0F), titleColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0,
                    false, 0, 0, titleStyle, composer, dirty & 0xe | 0x30, 0, 130040);
            CoreOps.spacer(composer, Sizes.height(base, 20.0F));
            TextStyleSpec valueStyle = currentTypography(composer).body;
            long valueColor = currentColors(composer).accent;
            Texts.text(value, Sizes.fillMaxWidth(base, 1.0F), valueColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0,
                    false, 0, 0, valueStyle, composer, dirty >> 3 & 0xe | 0x30, 0, 130040);
            // The subtitle sits 4 below the value in the caption style and secondary colour; a
            // null subtitle leaves an empty keyed group.
            if (subtitle != null) {
                composer.startReplaceGroup(1267912766);
                TextStyleSpec subtitleStyle = currentTypography(composer).caption;
                long subtitleColor = currentColors(composer).textSecondary;
                Texts.text(subtitle, Paddings.paddingEach(Sizes.fillMaxWidth(base, 1.0F), 0.0F, 4.0F, 0.0F, 0.0F, 13), subtitleColor,
                        null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, subtitleStyle, composer,
                        dirty >> 6 & 0xe | 0x30, 0, 130040);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1268270692);
                composer.end(false);
            }
            composer.end(true);
            // A non-null badge is placed in the outer box at top centre, outside the bordered
            // column, so it is not clipped by the card shape.
            if (badge != null) {
                composer.startReplaceGroup(1013015975);
                Badges.badge(badge, Sizes.wrapContent(base, Alignments.TOP_CENTER, 2), composer, dirty >> 18 & 0xe | 0x30);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1013268718);
                composer.end(false);
            }
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new LabeledRowRestart(title, value, subtitle, selected, onClick, modifier, badge, changed);
        }
    }

    /**
     * Top bar 42 high under the status bar: a 42 box with a close button disabled while sharing,
     * the title taking the remaining width, and a 42 spacer on the right matching the icon box's
     * width.
     */
    public static final void ShareOption3DModel(Function0 onBackClick, boolean sharing, Composer composer, int changed) {
        composer.startRestartGroup(-132681545);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changedInstance(onBackClick) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(sharing) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker rowModifier = Paddings.paddingSymmetric(Sizes.height(Sizes.fillMaxWidth(Layouts.statusBarsPadding(base), 1.0F),
                    42.0F), 4.0F, 0.0F, 2);
            VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap rowLocals = composer.currentCompositionLocalMap();
            Tracker rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            Updater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            Updater.set(setLocalMap, composer, rowLocals);
            Integer rowHash = rowKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            Updater.setKeyHash(composer, rowHash, setKeyHash);
            NodeInitializer initialize = UiNodeSetters.INITIALIZE;
            Updater.initialize(composer, initialize);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            Updater.set(setModifier, composer, rowMaterialized);
            Tracker iconBoxModifier = Sizes.size(base, 42.0F);
            BoxPolicy iconBoxPolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false);
            int iconBoxKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap iconBoxLocals = composer.currentCompositionLocalMap();
            Tracker iconBoxMaterialized = ModifierMaterializer.materialize(composer, iconBoxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, iconBoxPolicy);
            Updater.set(setLocalMap, composer, iconBoxLocals);
            LogFormatter.applyKeyHash(iconBoxKeyHash, composer, setKeyHash, composer, initialize);
            Updater.set(setModifier, composer, iconBoxMaterialized);
            // The close button gets onBackClick's slot bits unchanged plus fixed flags for its
            // other arguments.
            Shapes.iconButton(onBackClick, Paddings.padding(base, 4.0F), !sharing, null, null, Widgets.CLOSE_ICON, composer,
                    dirty & 0xe | 0x180030, 56);
            composer.end(true);
            String label = UiCompose.stringResource(R.string.share_option_3d_model, composer);
            TextStyleSpec labelStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).body;
            long labelColor = ((AppColors) composer.consume(ColorLocals.COLORS)).textPrimary;
            Texts.text(label, new WeightModifier(1.0F, true), labelColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0,
                    false, 0, 0, labelStyle, composer, 0, 0, 130040);
            CoreOps.spacer(composer, Sizes.size(base, 42.0F));
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new OptionRestart(onBackClick, sharing, changed, (byte) 3);
        }
    }

    /**
     * Top bar 42 high under the status bar: a back icon disabled while busy, the title in the
     * remaining width, and an add text button enabled by addEnabled whose label is built from
     * addEnabled.
     */
    public static final void Add3DViewSection(boolean busy, Function0 onBackClick, Function0 onAddClick, boolean addEnabled,
            Composer composer, int changed) {
        composer.startRestartGroup(1173142539);
        int dirty = changed | (composer.changed(busy) ? 4 : 2) | (composer.changedInstance(onBackClick) ? 32 : 16)
                | (composer.changedInstance(onAddClick) ? 256 : 128) | (composer.changed(addEnabled) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker rowModifier = Sizes.height(Sizes.fillMaxWidth(Layouts.statusBarsPadding(base), 1.0F), 42.0F);
            VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.START, centerVertically, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierMaterializer.materialize(composer, rowModifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, rowPolicy);
            Updater.set(UiNodeSetters.SET_LOCAL_MAP, composer, locals);
            Updater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
            Updater.initialize(composer, UiNodeSetters.INITIALIZE);
            Updater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
            Tracker iconModifier = Sizes.size(Paddings.paddingEach(base, 8.0F, 0.0F, 0.0F, 0.0F, 14), 24.0F);
            ComposableLambda backIcon = ActionButtons.BACK_ICON;
            int shifted = dirty >> 3;
            // shifted = dirty >> 3 moves onBackClick's flags from slot 1 to slot 0, its position
            // in the icon button call.
            Shapes.iconButton(onBackClick, iconModifier, !busy, null, null, backIcon, composer, shifted & 0xe | 0x180030, 56);
            String title = UiCompose.stringResource(R.string.add_3d_view_title, composer);
            TextStyleSpec titleStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).body;
            long titleColor = ((AppColors) composer.consume(ColorLocals.COLORS)).textPrimary;
            Texts.text(title, new WeightModifier(1.0F, true), titleColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0,
                    false, 0, 0, titleStyle, composer, 0, 0, 130040);
            // dirty >> 6 & 0xe moves onAddClick from slot 2 to slot 0, and shifted & 0x380 moves
            // addEnabled from slot 3 to slot 2, matching the text button's parameter order.
            ActionButtons.textButton(onAddClick, Paddings.paddingEach(base, 0.0F, 0.0F, 8.0F, 0.0F, 11), addEnabled, null, null,
                    null, Lambdas.remember(10793162, new AddLabel(addEnabled), composer), composer,
                    dirty >> 6 & 0xe | 0x30000030 | shifted & 0x380, 504);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new RowRestart(busy, onBackClick, onAddClick, addEnabled, changed);
        }
    }

    /**
     * Builds the message for a failed position check: a negative index first, then an index above
     * a non-negative size. For a negative size it reports the size through
     * DebugLog.illegalArgument and returns null.
     */
    public static String badPositionIndex(int index, int size, String description) {
        if (index < 0) {
            return LenientFormatter.format("%s (%s) must not be negative", description, index);
        }
        if (size >= 0) {
            return LenientFormatter.format("%s (%s) must not be greater than size (%s)", description, index, size);
        }
        DebugLog.illegalArgument(LogFormatter.prefixed(size, "negative size: "));
        return null;
    }

    /**
     * int overload of checkArgument with the same lazy formatting on failure.
     */
    public static void checkArgument(int arg, String template, boolean expression) {
        if (expression) {
            return;
        }
        DebugLog.illegalArgument(LenientFormatter.format(template, arg));
    }

    /**
     * Statement text that insert prepares; subclasses define it, and bind fills its parameters.
     */
    public abstract String insertSql();

    // Random id that is never 0 or -1.
    public long nextId() {
        // Origin Long.MIN_VALUE + 1 and exclusive bound Long.MAX_VALUE - 2 give draws in [MIN + 1,
        // MAX - 3]. Draws from -1 upward are shifted by 2, so -1 becomes 1, 0 becomes 2 and MAX -
        // 3 becomes MAX - 1; draws below -1 stay, and results cover [MIN + 1, -2] and [1, MAX -
        // 1].
        long nextLong = ThreadLocalRandom.current().nextLong(-9223372036854775807L, 9223372036854775805L);
        return nextLong >= -1L ? nextLong + 2L : nextLong;
    }

    /**
     * Inserts one value: null is ignored; otherwise the statement from insertSql is prepared,
     * bound, stepped once and closed. SqlSupport.afterWrite runs only after a successful close,
     * because any failure is rethrown from the catch block first.
     */
    public void insert(SqlConnection connection, Object value) {
        if (value == null) {
            return;
        }
        SqlStatement statement = connection.prepare(insertSql());
        try {
            bind(statement, value);
            statement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables.closeFinally(statement, e);
            }
        }
        Closeables.closeFinally(statement, null);
        SqlSupport.afterWrite(connection);
    }

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    public void onPrepare(PrepareEvent event) {}

    public void onUpdate(long time, PreviousState previous, NextState next) {}

    public void onTick(long time, TickEvent event) {}

    /**
     * Binds value's fields into the prepared statement; insert calls it between prepare and step,
     * always with a non-null value.
     */
    public abstract void bind(SqlStatement statement, Object value);
}
