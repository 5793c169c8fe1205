/*
 * Holds static helpers for 4x4 float matrices, short text formatting, view and bounds checks, and
 * a set of composer-driven UI functions, plus a small abstract base that inserts entities through
 * prepared SQL statements. The UI functions call each other. AutoScanScreen uses ScanOverlayBind,
 * PlaneSearching and PlanButton, CeilingTypeScreen uses CeilingTypeEvents, and ProjectsScreen uses
 * EmptyProjectsPlaceholder. Each UI function encodes per-parameter change fields in an int so the
 * composer can skip unchanged work, and each reads remembered slots in a fixed order that must
 * stay stable between passes. multiplyMatrix4 is built on multiplyRowColumn, and insert relies on
 * the subclass's createQuery and bind. Shared constants and identity tokens are set once by the
 * static initializer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.CursorAnchorInfo;

import com.android.billingclient.api.Purchase;
import com.alreno.arplan.R;
import com.alreno.arplan.domain.model.MeasurementUnit;

import java.util.List;
import java.util.UUID;

/**
 * Subclasses supply the SQL text and parameter binding that insert relies on, along with bindTo
 * and loadFrom. All other members are static and need no instance.
 */
public abstract class SharedHelpers2 implements SharedContract {
    /**
     * DEFAULT_MODE gets its 0 in the static block, so unlike the three constants that follow it is
     * not a compile-time constant and reads go through the field.
     */
    public static final int DEFAULT_MODE;
    public static final int DEFAULT_SCOPE = 0;
    public static final int DEFAULT_STYLE = 0;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * A zero-length array has no elements to change, so this single instance can be handed to any
     * number of callers.
     */
    public static final Continuation2[] EMPTY_ARRAY;
    /**
     * Built once in the static block and shared by every reader of this field.
     */
    public static final ComposableLambda2 SHARED_CONTENT;
    public static final SharedConfig SHARED_HOLDER;
    /**
     * The five tokens are separate plain objects that carry no data. They can only be told apart
     * by identity (==), so each one is unequal to the others and to every other value.
     */
    public static final Object NULL_TOKEN;
    public static final Object PENDING_TOKEN;
    public static final Object EMPTY_TOKEN;
    public static final Object UNSET_TOKEN;
    public static final Object HIDDEN_TOKEN;
    public static final SharedDescriptor SHARED_DESCRIPTOR;
    public static final SharedMapper SHARED_MAPPER;

    static {
        // The static block runs once during class initialization, so every field is assigned
        // before any static method in the class can read it.
        DEFAULT_MODE = 0;
        EMPTY_ARRAY = new Continuation2[0];
        ContentLambda contentLambda = new ContentLambda((byte) 29);
        SHARED_CONTENT = new ComposableLambda2(970695768, false, contentLambda);
        SHARED_HOLDER = new SharedConfig((byte) 0);
        new FloatPairSpec(0.15F, 0.99F);
        NULL_TOKEN = new Object();
        PENDING_TOKEN = new Object();
        EMPTY_TOKEN = new Object();
        UNSET_TOKEN = new Object();
        HIDDEN_TOKEN = new Object();
        SHARED_DESCRIPTOR = new SharedDescriptor((byte) 15);
        SHARED_MAPPER = new SharedMapper((byte) 14);
    }

    // Inverts a 4x4 matrix into result; returns false and leaves result untouched when the matrix is singular.
    public static final boolean invertMatrix(float[] matrix, float[] result) {
        // Both arrays need at least 16 entries. A shorter array makes the method return false and
        // leaves result untouched.
        if (matrix.length >= 16 && result.length >= 16) {
            // All sixteen inputs are copied to locals before anything is written. Because of that,
            // result may be the same array as matrix and the cofactors still see only the original
            // values.
            float m00 = matrix[0];
            float m01 = matrix[1];
            float m02 = matrix[2];
            float m03 = matrix[3];
            float m10 = matrix[4];
            float m11 = matrix[5];
            float m12 = matrix[6];
            float m13 = matrix[7];
            float m20 = matrix[8];
            float m21 = matrix[9];
            float m22 = matrix[10];
            float m23 = matrix[11];
            float m30 = matrix[12];
            float m31 = matrix[13];
            float m32 = matrix[14];
            float m33 = matrix[15];
            // a0..a5 are the 2x2 determinants of the top two rows, one for each pair of columns.
            // The cofactors below are assembled from these small minors instead of from full 3x3
            // minors.
            float a0 = m00 * m11 - m01 * m10;
            float a1 = m00 * m12 - m02 * m10;
            float a2 = m00 * m13 - m03 * m10;
            float a3 = m01 * m12 - m02 * m11;
            float a4 = m01 * m13 - m03 * m11;
            float a5 = m02 * m13 - m03 * m12;
            // b0..b5 are the matching 2x2 determinants of the bottom two rows, with the pairs of
            // columns in the same order as a0..a5.
            float b0 = m20 * m31 - m21 * m30;
            float b1 = m20 * m32 - m22 * m30;
            float b2 = m20 * m33 - m23 * m30;
            float b3 = m21 * m32 - m22 * m31;
            float b4 = m21 * m33 - m23 * m31;
            float b5 = m22 * m33 - m23 * m32;
            // The determinant by pairing minors is a0*b5 - a1*b4 + a2*b3 + a3*b2 - a4*b1 + a5*b0.
            // For the identity matrix only a0 = 1 and b5 = 1 are nonzero, so det = 1.
            float det = a5 * b0 + (a3 * b2 + (a2 * b3 + (a0 * b5 - a1 * b4)) - a4 * b1);
            // Only an exact zero counts as singular. Any other determinant, however small, is
            // inverted, and the output entries scale with 1/det.
            if (det != 0.0F) {
                float invDet = 1.0F / det;
                // Each output entry is one adjugate element times invDet. For the identity matrix,
                // result[0] = (m13*b3 + m11*b5 - m12*b4) * 1 = 1 and every off-diagonal sum is 0,
                // so the identity maps to itself.
                result[0] = (m13 * b3 + (m11 * b5 - m12 * b4)) * invDet;
                result[1] = (m02 * b4 + -m01 * b5 - m03 * b3) * invDet;
                result[2] = (m33 * a3 + (m31 * a5 - m32 * a4)) * invDet;
                result[3] = (m22 * a4 + -m21 * a5 - m23 * a3) * invDet;
                // The two negations are computed once here because several of the following
                // entries use them.
                float negM10 = -m10;
                result[4] = (m12 * b2 + negM10 * b5 - m13 * b1) * invDet;
                result[5] = (m03 * b1 + (b5 * m00 - m02 * b2)) * invDet;
                float negM30 = -m30;
                result[6] = (m32 * a2 + negM30 * a5 - m33 * a1) * invDet;
                result[7] = (m23 * a1 + (a5 * m20 - m22 * a2)) * invDet;
                result[8] = (m13 * b0 + (m10 * b4 - m11 * b2)) * invDet;
                result[9] = (b2 * m01 + -m00 * b4 - m03 * b0) * invDet;
                result[10] = (m33 * a0 + (m30 * a4 - m31 * a2)) * invDet;
                result[11] = (a2 * m21 + -m20 * a4 - m23 * a0) * invDet;
                result[12] = (m11 * b1 + negM10 * b3 - m12 * b0) * invDet;
                result[13] = (m02 * b0 + (m00 * b3 - m01 * b1)) * invDet;
                result[14] = (m31 * a1 + negM30 * a3 - m32 * a0) * invDet;
                result[15] = (m22 * a0 + (m20 * a3 - m21 * a1)) * invDet;
            }
            // Returns true exactly when result was filled, that is, when det is not zero.
            return !(det == 0.0F);
        }
        // This false is reached only through the length check failing.
        return false;
    }

    // Replaces target with other x target (row-major 4x4).
    public static final void multiplyMatrix4(float[] target, float[] other) {
        // Product element (i, j) is row i of other dotted with column j of target. All sixteen go
        // into locals first because target is also the output: writing one entry early would feed
        // a changed value into later dot products. For example, this first local is other[0..3]
        // dotted with target[0], target[4], target[8] and target[12].
        float m00 = multiplyRowColumn(other, 0, target, 0);
        float m01 = multiplyRowColumn(other, 0, target, 1);
        float m02 = multiplyRowColumn(other, 0, target, 2);
        float m03 = multiplyRowColumn(other, 0, target, 3);
        float m10 = multiplyRowColumn(other, 1, target, 0);
        float m11 = multiplyRowColumn(other, 1, target, 1);
        float m12 = multiplyRowColumn(other, 1, target, 2);
        float m13 = multiplyRowColumn(other, 1, target, 3);
        float m20 = multiplyRowColumn(other, 2, target, 0);
        float m21 = multiplyRowColumn(other, 2, target, 1);
        float m22 = multiplyRowColumn(other, 2, target, 2);
        float m23 = multiplyRowColumn(other, 2, target, 3);
        float m30 = multiplyRowColumn(other, 3, target, 0);
        float m31 = multiplyRowColumn(other, 3, target, 1);
        float m32 = multiplyRowColumn(other, 3, target, 2);
        float m33 = multiplyRowColumn(other, 3, target, 3);
        // Write-back starts only after every product is computed. Passing the same array as both
        // target and other therefore still gives the square of that matrix.
        target[0] = m00;
        target[1] = m01;
        target[2] = m02;
        target[3] = m03;
        target[4] = m10;
        target[5] = m11;
        target[6] = m12;
        target[7] = m13;
        target[8] = m20;
        target[9] = m21;
        target[10] = m22;
        target[11] = m23;
        target[12] = m30;
        target[13] = m31;
        target[14] = m32;
        target[15] = m33;
    }

    public static final String describePurchase(Purchase purchase) {
        // The product id list is handed to the joiner unchanged. The joiner wraps the ids in the
        // square brackets passed below.
        List products = purchase.getProducts();
        // Joins the product ids, order id and purchase token into one line. String concatenation
        // prints a null order id or token as the text null rather than failing.
        return "productIds: " + CollectionText.joinToString(products, null, "[", "]", null, 57) + ", orderId: "
                + purchase.getOrderId() + ", purchaseToken: " + purchase.getPurchaseToken();
    }

    public static final void AutoScanScreen(Callback onExit, ValueCallback onResult, MeasureViewModel viewModel,
            UiComposer composer, int changedBits) {
        // Opens the restart group that endRestartGroup closes near the end of the method. The
        // number is a fixed group key and must not collide with the keys of sibling groups.
        composer.startRestartGroup(-1589921820);
        // Each parameter has a 3-bit field: onExit in bits 1-3 (4 = changed, 2 = unchanged) and
        // onResult in bits 4-6 (32 or 16). The viewModel field in bits 7-9 is fixed at 0x80 (128)
        // instead of being compared.
        int dirty = changedBits | (composer.changedInstance(onExit) ? 4 : 2)
                | (composer.changedInstance(onResult) ? 32 : 16) | 0x80;
        MeasureViewModel screenViewModel;
        // 0x93 masks bit 0 and the low bit of each of the three fields. The second argument is
        // false only when all three read "unchanged", for example 2|16|128 = 146, so the body is
        // skipped when nothing changed and bit 0 does not force it.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int resolvedDirty;
            // Bit 0 set while the defaults are still valid means the previous pass's defaults
            // hold. The viewModel argument is then reused instead of being resolved again.
            if ((changedBits & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // Masking out bits 7-9 drops the viewModel field, because that argument was
                // settled by the defaults step rather than compared.
                resolvedDirty = dirty & ~0x380;
                screenViewModel = viewModel;
            } else {
                // The view model needs a store owner from the composition. Without one an error is
                // reported and the method returns at once.
                StoreOwner owner = ViewModelOwnerLocal.current(composer);
                if (owner == null) {
                    UtilityLambda.reportError("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                // The factory comes from the owner, so view models created here live in that
                // owner's store.
                ModelFactory factory = ComposeEffects.viewModelFactory(owner, composer);
                // An owner that provides default creation extras passes them on. Any other owner
                // gets the shared empty extras.
                ExtrasBundle extras = owner instanceof DefaultExtrasOwner
                        ? ((DefaultExtrasOwner) owner).getDefaultViewModelCreationExtras()
                        : EmptyExtras.EMPTY;
                // The loader receives the class, owner, factory and extras. The cast relies on it
                // returning a MeasureViewModel for that class.
                screenViewModel = (MeasureViewModel) ViewModelLoader.load(ClassRefs.get(MeasureViewModel.class), owner,
                        factory, extras, composer);
                resolvedDirty = dirty & ~0x380;
            }
            composer.endDefaults();
            // The context is read from the composition so that ContextBasedAction below can be
            // rebuilt whenever the context instance changes.
            Context context = (Context) composer.consume(AndroidLocals.CONTEXT);
            // scanState follows viewModel.uiState. Each branch below reads its current value for
            // unit, detectingPlane, scanProgress, showGenerateButton and generating.
            ObservableValue scanState = UiHelpers.collectState(screenViewModel.uiState, composer);
            // Each rememberedValue call takes the next stored slot, so these remember blocks must
            // run in the same order on every pass. Adding, removing or reordering one would pair
            // values with the wrong slots.
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (remembered == empty) {
                // The coroutine scope is created only when the slot is empty, which is the first
                // pass, and the same scope is kept afterwards.
                remembered = ComposeEffects.createCoroutineScope(composer);
                composer.updateRememberedValue(remembered);
            }
            CompositionScope scope = (CompositionScope) remembered;
            // changed(scope) both compares and records the scope, so the wrapper below is rebuilt
            // only when the scope object differs from the previous pass.
            boolean scopeChanged = composer.changed(scope);
            Object rememberedWrapper = composer.rememberedValue();
            if (scopeChanged || rememberedWrapper == empty) {
                rememberedWrapper = new ScopeActionWrapper(scope);
                composer.updateRememberedValue(rememberedWrapper);
            }
            ScopeActionWrapper scopeActionWrapper = (ScopeActionWrapper) rememberedWrapper;
            // The permission state is remembered by the helper. Its status decides between the
            // camera branch and the denied branch below.
            PermissionState permissionState = UiKit.rememberPermissionState(composer);
            boolean wrapperChanged = composer.changedInstance(scopeActionWrapper);
            Object rememberedAction = composer.rememberedValue();
            if (wrapperChanged || rememberedAction == empty) {
                // ContextAction is rebuilt only when the wrapper instance changes. Otherwise the
                // same callback object is passed to ScanOverlayBind, which keeps its comparison
                // unchanged.
                rememberedAction = new ContextAction(scopeActionWrapper, (byte) 3);
                composer.updateRememberedValue(rememberedAction);
            }
            Callback scopeAction = (Callback) rememberedAction;
            boolean contextChanged = composer.changedInstance(context);
            Object rememberedContextAction = composer.rememberedValue();
            if (contextChanged || rememberedContextAction == empty) {
                // ContextBasedAction captures the current context and is rebuilt when a different
                // context instance arrives.
                rememberedContextAction = new ContextBasedAction(context, (byte) 0);
                composer.updateRememberedValue(rememberedContextAction);
            }
            // ScanOverlayBind takes its own changed-bits, and the last argument maps this method's
            // fields onto its slots. onExit's field in bits 1-3 is shifted by 12 into bits 13-15
            // (4 becomes 16384, which ScanOverlayBind tests for). onResult's field stays in bits
            // 4-6, which is also its slot there.
            ScanOverlayBind(screenViewModel, onResult, scopeAction, (Callback) rememberedContextAction, onExit, composer,
                    resolvedDirty << 12 & 0xe000 | resolvedDirty & 0x70);
            boolean permissionChanged = composer.changed(permissionState);
            Object rememberedTask = composer.rememberedValue();
            // The permission task is rebuilt when permissionState changes and is then launched
            // with the unit value as its key.
            if (permissionChanged || rememberedTask == empty) {
                rememberedTask = new ContinuationTask(permissionState, null, (byte) 0);
                composer.updateRememberedValue(rememberedTask);
            }
            // The key is the unit value, which is the same object on every pass.
            ComposeEffects.launchedEffect((SuspendBlock) rememberedTask, composer, UnitValue.INSTANCE);
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            // A full-size box painted with the backdrop colour in a rectangle shape holds all the
            // scan content that follows.
            ModifierChain boxModifier = DrawingHelpers.background(SizeModifiers.fillMaxSize(modifierRoot, 1.0F),
                    ColorBox.BACKDROP, ShapesAndButtons.RECTANGLE);
            BoxAlignment topStart = Alignments.TOP_START;
            // The false flag is passed through to the box measure policy together with the
            // top-start alignment.
            LayoutPolicy boxPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            // The compound key hash, the current locals and the materialized modifier are captured
            // before the node starts, because the setters below store them on that node.
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, boxModifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            // Node emission order: start a reusable node, create it when inserting or reuse the
            // existing one otherwise, then set the measure policy, locals, key hash, update hook
            // and modifier. The matching endGroup(true) closes this node.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeUpdaters.SET_MEASURE_POLICY, composer, boxPolicy);
            NodeUpdater.set(NodeUpdaters.SET_LOCALS, composer, localMap);
            NodeUpdater.setKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
            NodeUpdater.applyHook(composer, NodeUpdaters.ON_UPDATE);
            NodeUpdater.set(NodeUpdaters.SET_MODIFIER, composer, materialized);
            // The status is read inside the box, so only the content below depends on which
            // permission branch applies.
            PermissionStatus status = (PermissionStatus) permissionState.status.getValue();
            // Only the granted status shows the camera view. Any other status value falls through
            // to the denied content.
            if (status.equals(PermissionGranted.INSTANCE)) {
                composer.startReplaceGroup(-600871156);
                // The measurement unit from the UI state is passed to the camera view.
                MeasurementUnit unit = ((ScanUiState) scanState.getValue()).unit;
                boolean planeRefChanged = composer.changedInstance(screenViewModel);
                Object planeRef = composer.rememberedValue();
                // Every bound method reference to the view model is kept in its own slot and
                // rebuilt only when the view model instance changes. This keeps the callbacks
                // identical across passes otherwise.
                if (planeRefChanged || planeRef == empty) {
                    BoundMethodRef1 ref = new BoundMethodRef1(1, screenViewModel, MeasureViewModel.class,
                            "onPlaneDetected", "onPlaneDetected(Z)V", 0, (byte) 5);
                    composer.updateRememberedValue(ref);
                    planeRef = ref;
                }
                ValueCallback onPlaneDetected = (ValueCallback) (MethodReference) planeRef;
                boolean progressRefChanged = composer.changedInstance(screenViewModel);
                Object progressRef = composer.rememberedValue();
                if (progressRefChanged || progressRef == empty) {
                    progressRef = new BoundMethodRef1(1, screenViewModel, MeasureViewModel.class,
                            "onScanProgressChanged", "onScanProgressChanged(I)V", 0, (byte) 6);
                    composer.updateRememberedValue(progressRef);
                }
                ValueCallback onScanProgressChanged = (ValueCallback) (MethodReference) progressRef;
                boolean startedRefChanged = composer.changedInstance(screenViewModel);
                Object startedRef = composer.rememberedValue();
                if (startedRefChanged || startedRef == empty) {
                    BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                            "onPlanGenerationStarted", "onPlanGenerationStarted()V", 0, (byte) 6);
                    composer.updateRememberedValue(ref);
                    startedRef = ref;
                }
                Callback onGenerationStarted = (Callback) (MethodReference) startedRef;
                boolean failedRefChanged = composer.changedInstance(screenViewModel);
                Object failedRef = composer.rememberedValue();
                if (failedRefChanged || failedRef == empty) {
                    BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                            "onPlanGenerationFailed", "onPlanGenerationFailed()V", 0, (byte) 7);
                    composer.updateRememberedValue(ref);
                    failedRef = ref;
                }
                Callback onGenerationFailed = (Callback) (MethodReference) failedRef;
                boolean generatedRefChanged = composer.changedInstance(screenViewModel);
                Object generatedRef = composer.rememberedValue();
                if (generatedRefChanged || generatedRef == empty) {
                    BoundMethodRef1 ref = new BoundMethodRef1(1, screenViewModel, MeasureViewModel.class,
                            "onPlanGenerated", "onPlanGenerated(Lcom/alreno/arplan/archive/models/RoomDataModel;)V", 0,
                            (byte) 7);
                    composer.updateRememberedValue(ref);
                    generatedRef = ref;
                }
                // The camera view receives the scope wrapper, the unit and five view-model
                // callbacks: plane detected, scan progress, generation started, generation failed,
                // and plan generated.
                ScanViews.scanCameraView(scopeActionWrapper, unit, onPlaneDetected, onScanProgressChanged,
                        onGenerationStarted, onGenerationFailed, (ValueCallback) (MethodReference) generatedRef, composer,
                        0);
                boolean closeRefChanged = composer.changedInstance(screenViewModel);
                Object closeRef = composer.rememberedValue();
                if (closeRefChanged || closeRef == empty) {
                    closeRef = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class, "onCloseClick",
                            "onCloseClick()V", 0, (byte) 8);
                    composer.updateRememberedValue(closeRef);
                }
                Callback onCloseClick = (Callback) (MethodReference) closeRef;
                BoxScopeImpl boxScope = BoxScopeImpl.INSTANCE;
                // The close button is aligned top-start in the box, pushed below the top system
                // inset, and padded by 4. Clicking it calls onCloseClick on the view model.
                ShapesAndButtons.iconButton(onCloseClick,
                        PaddingModifiers.paddingAll(InsetPadding.topInsetPadding(boxScope.align(modifierRoot, topStart)),
                                4.0F),
                        false, null, null, CloseIconContent.LAMBDA, composer, 1572864, 60);
                // While a plane is still being detected, the searching animation is shown centred.
                // Otherwise the hint text and the plan button are shown. Each case has its own
                // replace group key so switching cases replaces the content instead of mixing
                // slots.
                if (((ScanUiState) scanState.getValue()).detectingPlane) {
                    composer.startReplaceGroup(-599954889);
                    PlaneSearching(boxScope.align(modifierRoot, Alignments.CENTER), composer, 0);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-599815823);
                    // The hint string, typography and colours are read before the text call so
                    // that each can be passed in as a plain value.
                    String hint = StringResources.get(R.string.autoscan_tof_hint, composer);
                    TextAppearance hintStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).hintStyle;
                    LocalKey colorsKey = ColorLocals.COLORS;
                    long textColor = ((AppColors) composer.consume(colorsKey)).textOnSurface;
                    // The hint is aligned top-centre, pushed below the top inset plus 58 of top
                    // padding, drawn on the hint background in a shape with 16-unit rounded
                    // corners, and padded 20 horizontally and 12 vertically.
                    TextViews.text(hint,
                            PaddingModifiers.paddingSymmetric(DrawingHelpers.background(
                                    PaddingModifiers.paddingEdgesDefault(
                                            InsetPadding.topInsetPadding(
                                                    boxScope.align(modifierRoot, Alignments.TOP_CENTER)),
                                            0.0F, 58.0F, 0.0F, 0.0F, 13),
                                    ((AppColors) composer.consume(colorsKey)).hintBackground,
                                    CornerShapes.rounded(16.0F)), 20.0F, 12.0F),
                            textColor, null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, hintStyle,
                            composer, 0, 0, 130040);
                    // Scan progress is read from the current UI state and handed to PlanButton,
                    // which passes it to its view update.
                    int scanProgress = ((ScanUiState) scanState.getValue()).scanProgress;
                    boolean generateRefChanged = composer.changedInstance(screenViewModel);
                    Object generateRef = composer.rememberedValue();
                    if (generateRefChanged || generateRef == empty) {
                        BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                                "onGeneratePlanClick", "onGeneratePlanClick()V", 0, (byte) 9);
                        composer.updateRememberedValue(ref);
                        generateRef = ref;
                    }
                    // PlanButton gets changedBits 0, so every one of its fields is compared
                    // itself. It is placed top-end, below the inset, with 16 of top and end
                    // padding.
                    PlanButton(scanProgress, 0, (Callback) (MethodReference) generateRef, composer,
                            PaddingModifiers.paddingEdgesDefault(
                                    InsetPadding.topInsetPadding(boxScope.align(modifierRoot, Alignments.TOP_END)),
                                    0.0F, 16.0F, 16.0F, 0.0F, 9));
                    composer.endGroup(false);
                }
                // The generate button is composed only when the state asks for it. Its else branch
                // still opens and closes an empty group of its own.
                if (((ScanUiState) scanState.getValue()).showGenerateButton) {
                    composer.startReplaceGroup(-598482854);
                    // While generating, the label switches to the in-progress string. The same
                    // flag turns off the click below, so repeated taps do nothing until generating
                    // ends.
                    String label = StringResources.get(((ScanUiState) scanState.getValue()).generating
                            ? R.string.autoscan_tof_generating_room
                            : R.string.autoscan_tof_generate_room, composer);
                    TextAppearance labelStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).accentStyle;
                    LocalKey colorsKey = ColorLocals.COLORS;
                    long textColor = ((AppColors) composer.consume(colorsKey)).textOnSurface;
                    // Bottom-centre alignment, above the bottom inset, with 12 of bottom padding.
                    ModifierChain aligned = PaddingModifiers.paddingEdgesDefault(
                            InsetPadding.bottomInsetPadding(boxScope.align(modifierRoot, Alignments.BOTTOM_CENTER)), 0.0F,
                            0.0F, 0.0F, 12.0F, 7);
                    long accent = ((AppColors) composer.consume(colorsKey)).accent;
                    RoundedShape pill = CornerShapes.PILL;
                    // The background and the clip use the same pill shape, so the click ripple
                    // stays inside the rounded outline.
                    ModifierChain clipped = GraphicsHelpers.clip(DrawingHelpers.background(aligned, accent, pill), pill);
                    boolean enabled = !((ScanUiState) scanState.getValue()).generating;
                    boolean generateRefChanged = composer.changedInstance(screenViewModel);
                    Object generateRef = composer.rememberedValue();
                    if (generateRefChanged || generateRef == empty) {
                        BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                                "onGeneratePlanClick", "onGeneratePlanClick()V", 0, (byte) 10);
                        composer.updateRememberedValue(ref);
                        generateRef = ref;
                    }
                    TextViews.text(label,
                            PaddingModifiers.paddingSymmetric(
                                    ClickModifiers.clickable(clipped, enabled, null,
                                            (Callback) (MethodReference) generateRef, 14),
                                    24.0F, 14.0F),
                            textColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0,
                            131064);
                    composer.endGroup(false);
                } else {
                    // An empty group keeps the group structure the same shape whether or not the
                    // button is shown.
                    composer.startReplaceGroup(-597302312);
                    composer.endGroup(false);
                }
                // Closes the granted-permission replace group. The box node itself is closed after
                // the whole if/else.
                composer.endGroup(false);
            } else {
                // Without permission, the denied content offers a route to settings and a close
                // action, both bound to view-model methods.
                composer.startReplaceGroup(-597280705);
                boolean settingsRefChanged = composer.changedInstance(screenViewModel);
                Object settingsRef = composer.rememberedValue();
                if (settingsRefChanged || settingsRef == empty) {
                    BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                            "onNavigateToSettings", "onNavigateToSettings()V", 0, (byte) 11);
                    composer.updateRememberedValue(ref);
                    settingsRef = ref;
                }
                Callback onNavigateToSettings = (Callback) (MethodReference) settingsRef;
                boolean closeRefChanged = composer.changedInstance(screenViewModel);
                Object closeRef = composer.rememberedValue();
                if (closeRefChanged || closeRef == empty) {
                    BoundMethodRef0 ref = new BoundMethodRef0(0, screenViewModel, MeasureViewModel.class,
                            "onCloseClick", "onCloseClick()V", 0, (byte) 5);
                    composer.updateRememberedValue(ref);
                    closeRef = ref;
                }
                // The trailing 0 passes no changed-bits, so the denied content compares both
                // callbacks itself.
                PermissionViews.deniedContent(onNavigateToSettings, (Callback) (MethodReference) closeRef, composer, 0);
                composer.endGroup(false);
            }
            // Closes the box node opened by startReusableNode. The true flag marks the end of a
            // node group, not a plain group.
            composer.endGroup(true);
        } else {
            // On a skipped pass nothing is emitted and the stored composition is kept. The
            // viewModel argument is carried into the restart lambda.
            composer.skipToGroupEnd();
            screenViewModel = viewModel;
        }
        // endRestartGroup may return null. When it returns a scope, the update block re-calls this
        // screen with the original changedBits and the resolved view model, so a restart does not
        // look the view model up again.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new RestartLambda((byte) 4, changedBits, onExit, onResult, screenViewModel);
        }
    }

    public static final void PlanButton(int progress, int changedBits, Callback onClick, UiComposer composer,
            ModifierChain modifier) {
        // Fields in dirty: progress in bits 1-3, onClick in bits 4-6, and modifier in bits 7-9,
        // even though modifier is the last parameter.
        composer.startRestartGroup(-1800931286);
        // Here every field is compared on each call. Caller-provided bits are ORed in rather than
        // replacing the comparison.
        int dirty = (composer.changedInt(progress) ? 4 : 2) | changedBits | (composer.changedInstance(onClick) ? 32 : 16)
                | (composer.changed(modifier) ? 256 : 128);
        int trueFlag = 1;
        // Skipped only when progress, onClick and modifier all read unchanged and bit 0 does not
        // force the body.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            int onClickBits = dirty & 0x70;
            // A field value of 32 means onClick changed. The view factory is rebuilt only then, or
            // on the first pass.
            int onClickChanged = onClickBits == 32 ? 1 : 0;
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (onClickChanged != 0 || remembered == empty) {
                remembered = new ViewFactoryLambda(onClick, (byte) 1);
                composer.updateRememberedValue(remembered);
            }
            ValueCallback viewFactory = (ValueCallback) remembered;
            // The update lambda is rebuilt when progress changed (field value 4) or onClick
            // changed (32). For example, progress going from 40 to 55 sets bits 1-3 to 4 and
            // forces a new lambda carrying 55.
            int updateChanged = ((dirty & 0xe) == 4 ? 1 : 0) | (onClickBits != 32 ? 0 : trueFlag);
            Object rememberedUpdate = composer.rememberedValue();
            if (updateChanged != 0 || rememberedUpdate == empty) {
                // ViewUpdateLambda captures progress and onClick, so the hosted view is updated
                // with the newest values.
                rememberedUpdate = new ViewUpdateLambda((byte) 0, progress, onClick);
                composer.updateRememberedValue(rememberedUpdate);
            }
            // dirty >> 3 & 0x70 moves the modifier field from bits 7-9 into bits 4-6, the
            // androidView slot that holds the modifier.
            ComposeUtils.androidView(viewFactory, modifier, (ValueCallback) rememberedUpdate, composer,
                    dirty >> 3 & 0x70, 0);
        } else {
            composer.skipToGroupEnd();
        }
        // The restart captures all four arguments and the caller's changedBits, so a restart
        // reproduces the same call.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new PlanButtonRestart(progress, changedBits, onClick, modifier);
        }
    }

    public static final void SheetDialog(Callback onDismiss, ModifierChain modifier, SheetDialogProperties properties,
            boolean darkStatusBar, boolean darkNavigationBar, ComposableLambda2 content, UiComposer composer,
            int changedBits) {
        // Parameter fields: onDismiss in bits 1-3, modifier in 4-6, properties in 7-9, the two bar
        // flags in 10-12 and 13-15, and content in 16-18.
        composer.startRestartGroup(814581409);
        // onDismiss is compared only when the caller left its field at 0. The modifier field is
        // fixed at 0x30 rather than compared.
        int dirty = ((changedBits & 6) == 0 ? (composer.changedInstance(onDismiss) ? 4 : 2) | changedBits : changedBits)
                | 0x30;
        // properties is compared only when the caller did not already decide its field.
        if ((changedBits & 0x180) == 0) {
            dirty |= composer.changed(properties) ? 256 : 128;
        }
        if ((changedBits & 0xc00) == 0) {
            // The two bar-flag fields are set to fixed values instead of being compared, because
            // the defaults step below may overwrite both flags.
            dirty |= 0x400;
        }
        if ((changedBits & 0x6000) == 0) {
            dirty |= 0x2000;
        }
        if ((0x30000 & changedBits) == 0) {
            dirty |= composer.changedInstance(content) ? 131072 : 65536;
        }
        ModifierChain resolvedModifier;
        // 0x12493 masks bit 0 and the low bit of six fields. The second argument is false only at
        // 74898, when every field reads unchanged.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            composer.startDefaults();
            int resolvedDirty;
            // With valid previous defaults, the incoming modifier and bar flags are kept as they
            // are.
            if ((changedBits & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // Clearing bits 10-15 drops the two bar-flag fields, which the defaults step owns.
                resolvedDirty = dirty & ~0xfc00;
                resolvedModifier = modifier;
            } else {
                LocalKey containerKey = ContainerLocals.CONTAINER_COLOR;
                // Each flag becomes true when the container colour's luminance is under 0.5. For
                // example, a luminance of 0.2 gives true for both bars.
                darkStatusBar = ColorMath.luminance(((ColorBox) composer.consume(containerKey)).value) < 0.5F;
                darkNavigationBar = ColorMath.luminance(((ColorBox) composer.consume(containerKey)).value) < 0.5F;
                resolvedDirty = dirty & ~0xfc00;
                // On this path the modifier argument is replaced by the empty modifier before use.
                resolvedModifier = EmptyModifier.INSTANCE;
            }
            composer.endDefaults();
            // The host view, density and layout direction are read here because the dialog wrapper
            // needs all three when it is built.
            View view = (View) composer.consume(AndroidLocals.VIEW);
            ScreenDensity density = (ScreenDensity) composer.consume(UiLocals.DENSITY);
            UiLayoutDirection layoutDirection = (UiLayoutDirection) composer.consume(UiLocals.LAYOUT_DIRECTION);
            // Passing the parent context to the dialog layout lets the sheet content compose as a
            // child of this composition.
            CompositionParent parentContext = ComposeUtils.rememberParentContext(composer);
            Object[] inputs = new Object[0];
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (remembered == empty) {
                // The UUID factory sits in the first slot. rememberSaveable uses it only when no
                // saved id exists, so the dialog id stays stable across passes.
                remembered = new UuidFactory((byte) 9);
                composer.updateRememberedValue(remembered);
            }
            // An empty inputs array means the saved id is never invalidated by inputs.
            UUID dialogId = (UUID) SaveableState.rememberSaveable(inputs, (Callback) remembered, composer, 48);
            // These updated-state holders let the already-built dialog read the newest content,
            // dismiss callback and flag without being rebuilt.
            UpdatedState currentContent = StateHelpers.rememberUpdated(content, composer);
            int onDismissBits = resolvedDirty & 0xe;
            UpdatedState currentOnDismiss = StateHelpers.rememberUpdated(onDismiss, composer);
            UpdatedState currentFlag = StateHelpers.rememberUpdated(Boolean.TRUE, composer);
            // The dialog is rebuilt only when the host view or density changes, or on the first
            // pass. Other argument changes reach it through the update effect instead.
            boolean hostChanged = composer.changed(view) | composer.changed(density);
            Object rememberedDialog = composer.rememberedValue();
            UiLayoutDirection direction;
            // When the stored dialog is kept, direction still takes the current layout direction
            // so the update effect below sees it.
            if (!hostChanged && rememberedDialog != empty) {
                direction = layoutDirection;
            } else {
                // The assignment inside the argument list also sets direction for the update check
                // that follows.
                SheetDialogWrapper created = new SheetDialogWrapper(onDismiss, properties, view,
                        direction = layoutDirection, density, dialogId, darkStatusBar, darkNavigationBar);
                rememberedDialog = created;
                SheetContentLambda sheetContent = new SheetContentLambda(resolvedModifier, currentFlag,
                        currentOnDismiss, currentContent);
                ComposableLambda2 contentLambda = new ComposableLambda2(-635938462, true, sheetContent);
                SheetDialogLayout layout = created.dialogLayout;
                // Order matters here: parent context first, then the content lambda, then
                // createOnAttach, then createComposition. The composition needs its parent and
                // content before it is created.
                layout.setParentCompositionContext(parentContext);
                layout.contentState.setValue(contentLambda);
                layout.createOnAttach = true;
                layout.createComposition();
                composer.updateRememberedValue(rememberedDialog);
            }
            // On every pass, dialog is whichever wrapper is held in the slot: a new one or the
            // kept one.
            SheetDialogWrapper dialog = (SheetDialogWrapper) rememberedDialog;
            boolean dialogChanged = composer.changedInstance(dialog);
            Object rememberedDispose = composer.rememberedValue();
            if (dialogChanged || rememberedDispose == empty) {
                // The dispose lambda is keyed on the dialog instance, so replacing the dialog
                // disposes the old one through the effect.
                rememberedDispose = new DisposeLambda(dialog, (byte) 11);
                composer.updateRememberedValue(rememberedDispose);
            }
            ComposeEffects.disposableEffect(dialog, (ValueCallback) rememberedDispose, composer);
            // The update effect is rebuilt when the dialog, onDismiss (field 4), properties (field
            // 256), layout direction ordinal or either bar flag changes.
            boolean updateChanged = composer.changedInstance(dialog) | onDismissBits == 4
                    | (resolvedDirty & 0x380) == 256 | composer.changedInt(direction.ordinal())
                    | composer.changedBoolean(darkStatusBar) | composer.changedBoolean(darkNavigationBar);
            Object rememberedUpdate = composer.rememberedValue();
            if (updateChanged || rememberedUpdate == empty) {
                SheetUpdateEffect effect = new SheetUpdateEffect(dialog, onDismiss, properties, direction,
                        darkStatusBar, darkNavigationBar);
                composer.updateRememberedValue(effect);
                rememberedUpdate = effect;
            }
            // The side effect pushes the latest dismiss callback, properties, direction and bar
            // flags onto the dialog after the pass.
            ComposeEffects.sideEffect((Callback) rememberedUpdate, composer);
        } else {
            // A skipped pass keeps the argument modifier, and that modifier is what the restart
            // lambda captures.
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart captures the possibly recomputed bar flags and the resolved modifier,
            // not the raw arguments.
            restartScope.updateBlock = new SheetDialogRestart(onDismiss, resolvedModifier, properties, darkStatusBar,
                    darkNavigationBar, content, changedBits);
        }
    }

    public static final void CeilingTypeScreen(ValueCallback onResult, Callback onBack, CeilingTypeViewModel viewModel,
            UiComposer composer, int changedBits) {
        // Same layout as AutoScanScreen: onResult in bits 1-3, onBack in bits 4-6, and the
        // viewModel field fixed at 0x80.
        composer.startRestartGroup(-694451757);
        int dirty = changedBits | (composer.changedInstance(onResult) ? 4 : 2)
                | (composer.changedInstance(onBack) ? 32 : 16) | 0x80;
        CeilingTypeViewModel screenViewModel;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int resolvedDirty;
            if ((changedBits & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedDirty = dirty & ~0x380;
                screenViewModel = viewModel;
            } else {
                // The view model is resolved from the composition's store owner exactly as in
                // AutoScanScreen. A missing owner reports the same error and returns early.
                StoreOwner owner = ViewModelOwnerLocal.current(composer);
                if (owner == null) {
                    UtilityLambda.reportError("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ModelFactory factory = ComposeEffects.viewModelFactory(owner, composer);
                ExtrasBundle extras = owner instanceof DefaultExtrasOwner
                        ? ((DefaultExtrasOwner) owner).getDefaultViewModelCreationExtras()
                        : EmptyExtras.EMPTY;
                screenViewModel = (CeilingTypeViewModel) ViewModelLoader.load(ClassRefs.get(CeilingTypeViewModel.class),
                        owner, factory, extras, composer);
                resolvedDirty = dirty & ~0x380;
            }
            composer.endDefaults();
            // resolvedDirty << 3 & 0x70 moves onResult's field into bits 4-6, its slot in
            // CeilingTypeEvents. A changed value 4 becomes 32, which that method tests for.
            CeilingTypeEvents(screenViewModel, onResult, composer, resolvedDirty << 3 & 0x70);
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            // A full-size column painted with the theme background and padded by the system insets
            // holds the title bar and the option cards.
            ModifierChain columnModifier = InsetPadding.systemInsetPadding(DrawingHelpers.background(
                    SizeModifiers.fillMaxSize(modifierRoot, 1.0F),
                    ((AppColors) composer.consume(ColorLocals.COLORS)).background, ShapesAndButtons.RECTANGLE));
            HorizontalAlignment start = Alignments.START;
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, start, composer, 0);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeUpdaters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocals = NodeUpdaters.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, localMap);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeUpdaters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, keyHash, setKeyHash);
            NodeHook onUpdate = NodeUpdaters.ON_UPDATE;
            NodeUpdater.applyHook(composer, onUpdate);
            NodeSetter setModifier = NodeUpdaters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            // resolvedDirty >> 3 & 0xe moves onBack's field into bits 1-3, the title bar's first
            // slot. 0x180 fills the third slot so that argument is not compared.
            ScreenParts.titleBar(onBack, StringResources.get(R.string.ceiling_type_title, composer),
                    PaddingModifiers.paddingEdgesDefault(modifierRoot, 0.0F, 0.0F, 0.0F, 16.0F, 7), composer,
                    resolvedDirty >> 3 & 0xe | 0x180);
            // The options column spaces its children 12 apart and is padded 16 horizontally.
            SpacedArrangement spacing = new SpacedArrangement(12.0F, true, new UtilityLambda((byte) 5));
            ModifierChain optionsModifier = PaddingModifiers.paddingSymmetricDefault(modifierRoot, 16.0F, 0.0F, 2);
            ColumnPolicy optionsPolicy = ColumnPolicies.columnMeasurePolicy(spacing, start, composer, 6);
            int optionsHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap optionsLocals = composer.currentLocalMap();
            ModifierChain optionsMaterialized = ModifierMaterializer.materialize(composer, optionsModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, optionsPolicy);
            NodeUpdater.set(setLocals, composer, optionsLocals);
            // This helper performs the key-hash and update-hook steps for the inner node in one
            // call.
            ComposeSupport.setKeyHashAndApply(optionsHash, composer, setKeyHash, composer, onUpdate);
            NodeUpdater.set(setModifier, composer, optionsMaterialized);
            String flatTitle = StringResources.get(R.string.option_flat_ceiling_title, composer);
            String flatDescription = StringResources.get(R.string.option_flat_ceiling_description, composer);
            // Both option callbacks are bound to the view model and rebuilt only when its instance
            // changes, the same as the scan screen callbacks.
            boolean flatRefChanged = composer.changedInstance(screenViewModel);
            Object flatRef = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            if (flatRefChanged || flatRef == empty) {
                BoundCallbackRef ref = new BoundCallbackRef(0, screenViewModel, CeilingTypeViewModel.class,
                        "onFlatCeilingClick", "onFlatCeilingClick()V", 0, (byte) 14);
                composer.updateRememberedValue(ref);
                flatRef = ref;
            }
            // Each option card shows an icon, a title and a description. The view model reacts to
            // the click, and CeilingTypeEvents turns its events into onResult calls.
            UiHelpers.optionCard(R.drawable.ic_flat_ceiling, flatTitle, flatDescription,
                    (Callback) (MethodReference) flatRef, composer, 0);
            String vaultedTitle = StringResources.get(R.string.option_vaulted_ceiling_title, composer);
            String vaultedDescription = StringResources.get(R.string.option_vaulted_ceiling_description, composer);
            boolean vaultedRefChanged = composer.changedInstance(screenViewModel);
            Object vaultedRef = composer.rememberedValue();
            if (vaultedRefChanged || vaultedRef == empty) {
                BoundCallbackRef ref = new BoundCallbackRef(0, screenViewModel, CeilingTypeViewModel.class,
                        "onVaultedCeilingClick", "onVaultedCeilingClick()V", 0, (byte) 15);
                composer.updateRememberedValue(ref);
                vaultedRef = ref;
            }
            UiHelpers.optionCard(R.drawable.ic_vaulted_ceiling, vaultedTitle, vaultedDescription,
                    (Callback) (MethodReference) vaultedRef, composer, 0);
            // The first endGroup closes the options column node and the second closes the outer
            // column, in reverse order of opening.
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
            screenViewModel = viewModel;
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart captures the resolved view model so a restart reuses the same instance.
            restartScope.updateBlock = new RestartLambda((byte) 8, changedBits, onResult, onBack, screenViewModel);
        }
    }

    // Packs the value into the high 32 bits and the two flags into the low bits.
    public static final long packFlags(float value, boolean first, boolean second) {
        // Flags use bit 0 (first) and bit 1 (second), and the raw float bits fill the high 32
        // bits. For example, value 1.0F with first true and second false packs to
        // 0x3F80000000000001.
        return ((first ? 1L : 0L) | (second ? 2L : 0L)) & 0xffffffffL | (long) Float.floatToRawIntBits(value) << 32;
    }

    public static final void EmptyProjectsPlaceholder(ComposableLambda2 content, UiComposer composer, int changedBits) {
        composer.startRestartGroup(1856136820);
        // Only the content field is tracked. Called with 6 from ProjectsScreen, bits 0-1 give 2,
        // so the second argument is false and the body may be skipped unless bit 0 forces it.
        if (composer.shouldExecute(changedBits & 1, (changedBits & 3) != 2)) {
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            // A full-size box with 16 start, 2 top, 16 end and 24 bottom padding. The banner
            // content goes first at top-start, and the placeholder column is centred over it.
            ModifierChain boxModifier = PaddingModifiers.paddingEdges(SizeModifiers.fillMaxSize(modifierRoot, 1.0F),
                    16.0F, 2.0F, 16.0F, 24.0F);
            LayoutPolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, boxModifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeUpdaters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocals = NodeUpdaters.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, localMap);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeUpdaters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, keyHash, setKeyHash);
            NodeHook onUpdate = NodeUpdaters.ON_UPDATE;
            NodeUpdater.applyHook(composer, onUpdate);
            NodeSetter setModifier = NodeUpdaters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            // The banner content is composed directly inside the box, with 6 as its changed-bits.
            content.invoke(composer, Integer.valueOf(6));
            BoxAlignment center = Alignments.CENTER;
            // The column is centred in the box and stacks the image, title and description
            // horizontally centred.
            ModifierChain columnModifier = BoxScopeImpl.INSTANCE.align(modifierRoot, center);
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, centerHorizontally,
                    composer, 48);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocalMap();
            ModifierChain columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocals, composer, columnLocals);
            ComposeSupport.setKeyHashAndApply(columnHash, composer, setKeyHash, composer, onUpdate);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            // Decorative image with no content description.
            GraphicsHelpers.image(PainterResources.painter(R.drawable.ic_plan, composer, 0), null, null, null, null,
                    0.0F, null, composer, 56, 124);
            String title = StringResources.get(R.string.no_projects_title, composer);
            LocalKey typographyKey = TypographyLocals.TYPOGRAPHY;
            TextAppearance titleStyle = ((AppTypography) composer.consume(typographyKey)).titleStyle;
            LocalKey colorsKey = ColorLocals.COLORS;
            long titleColor = ((AppColors) composer.consume(colorsKey)).textPrimary;
            TextViews.text(title, PaddingModifiers.paddingEdgesDefault(modifierRoot, 0.0F, 16.0F, 0.0F, 4.0F, 5),
                    titleColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0,
                    131064);
            String description = StringResources.get(R.string.no_projects_description, composer);
            // The description style is a copy of the typography's description style, with the
            // arguments as passed.
            TextAppearance descriptionStyle = TextAppearance.copy(
                    ((AppTypography) composer.consume(typographyKey)).descriptionStyle, 0L, 0L, null, null, 0L, 0L,
                    null, 16744447);
            TextViews.text(description, null, ((AppColors) composer.consume(colorsKey)).textSecondary, null, 0L, null,
                    0L, null, null, 0L, 0, false, 0, 0, descriptionStyle, composer, 0, 0, 131066);
            // Closes the centred column node. The box node stays open for the layout-direction
            // provider below.
            composer.endGroup(true);
            // The content inside this provider is composed with left-to-right layout direction
            // whatever the surrounding direction is.
            UiKit.provideLocal(UiLocals.LAYOUT_DIRECTION.provides(UiLayoutDirection.Ltr),
                    ComposableLambdas.remember(306561850, new ProjectsLambda((byte) 15), composer), composer, 56);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart captures the content and the caller's changedBits.
            restartScope.updateBlock = new ContentRestart(content, changedBits, (byte) 2);
        }
    }

    public static final void FolderLimitDialog(Callback onDismiss, UiComposer composer, int changedBits) {
        composer.startRestartGroup(-679371889);
        // Only onDismiss is tracked, in bits 1-3.
        int dirty = (composer.changedInstance(onDismiss) ? 4 : 2) | changedBits;
        // Skipped when onDismiss reads unchanged (field 2) and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Dialogs.messageDialog(StringResources.get(R.string.folder_limit_dialog_title, composer),
                    StringResources.get(R.string.folder_limit_dialog_description, composer),
                    StringResources.get(R.string.cancel_label, composer), onDismiss, null, 0L, composer,
                    dirty << 9 & 0x1c00, 48);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart re-runs the dialog with the same dismiss callback.
            restartScope.updateBlock = new CallbackRestart(onDismiss, changedBits, (byte) 5);
        }
    }

    public static final void ScanOverlayBind(MeasureViewModel viewModel, ValueCallback onResult, Callback scopeAction,
            Callback contextAction, Callback onExit, UiComposer composer, int changedBits) {
        composer.startRestartGroup(615267383);
        int dirty;
        // Each of the five fields is compared only when the caller left it at 0. Fields already
        // decided by the caller, such as the onExit field AutoScanScreen shifts in, are used as
        // given.
        if ((changedBits & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changedBits;
        } else {
            dirty = changedBits;
        }
        // onResult bits 4-6, scopeAction 7-9, contextAction 10-12, onExit 13-15.
        if ((changedBits & 0x30) == 0) {
            dirty |= composer.changedInstance(onResult) ? 32 : 16;
        }
        if ((changedBits & 0x180) == 0) {
            dirty |= composer.changedInstance(scopeAction) ? 256 : 128;
        }
        if ((changedBits & 0xc00) == 0) {
            dirty |= composer.changedInstance(contextAction) ? 2048 : 1024;
        }
        if ((changedBits & 0x6000) == 0) {
            dirty |= composer.changedInstance(onExit) ? 16384 : 8192;
        }
        boolean falseFlag = false;
        // 0x2493 masks bit 0 and the low bit of all five fields. The value 9362 means every one
        // reads unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // The event task is rebuilt when onResult, scopeAction, contextAction or onExit reads
            // changed, or when the view model instance differs from the stored one.
            boolean inputsChanged = (dirty & 0x70) == 32
                    | ((dirty & 0x380) == 256 | composer.changedInstance(viewModel) | (dirty & 0x1c00) == 2048)
                    | ((dirty & 0xe000) == 16384 ? true : falseFlag);
            Object remembered = composer.rememberedValue();
            // The task holds the view model and all four callbacks, so a rebuilt task always
            // carries the current set.
            if (inputsChanged || remembered == RememberMarkers.EMPTY) {
                ScanEventsTask task = new ScanEventsTask(viewModel, scopeAction, contextAction, onResult, onExit, null);
                composer.updateRememberedValue(task);
                remembered = task;
            }
            // The effect key is the unit value, which is the same object on every pass.
            ComposeEffects.launchedEffect((SuspendBlock) remembered, composer, UnitValue.INSTANCE);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart captures all five arguments and the caller's changedBits.
            restartScope.updateBlock = new ScanEventsRestart(viewModel, onResult, scopeAction, contextAction, onExit,
                    changedBits, (byte) 0);
        }
    }

    /**
     * Fields: viewModel in bits 1-3 and onResult in bits 4-6. Each is compared only when the
     * caller left it at 0.
     */
    public static final void CeilingTypeEvents(CeilingTypeViewModel viewModel, ValueCallback onResult,
            UiComposer composer, int changedBits) {
        composer.startRestartGroup(1697835967);
        int dirty;
        if ((changedBits & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changedBits;
        } else {
            dirty = changedBits;
        }
        if ((changedBits & 0x30) == 0) {
            dirty |= composer.changedInstance(onResult) ? 32 : 16;
        }
        boolean falseFlag = false;
        // 0x13 masks bit 0 and the low bits of both fields. The value 18 means both read
        // unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // Rebuilt when the view model instance changes or the onResult field reads changed
            // (32).
            boolean inputsChanged = composer.changedInstance(viewModel) | ((dirty & 0x70) == 32 ? true : falseFlag);
            Object remembered = composer.rememberedValue();
            if (inputsChanged || remembered == RememberMarkers.EMPTY) {
                // The collector task holds the view model and onResult and is launched keyed on
                // the unit value.
                remembered = new EventCollectorTask(viewModel, onResult, null, (byte) 23);
                composer.updateRememberedValue(remembered);
            }
            ComposeEffects.launchedEffect((SuspendBlock) remembered, composer, UnitValue.INSTANCE);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new CeilingEventsRestart(viewModel, onResult, changedBits, (byte) 4);
        }
    }

    public static final void ProjectsScreen(ComposableLambda2 bannerContent, String title, boolean isEditing,
            ProjectsState state, boolean isGrid, ItemList selectedItems, boolean isSelecting, Callback onBack,
            Callback onAction, ValueCallback onItemClick, Callback onSecondaryAction, ComposableLambda2 itemContent,
            ComposableLambda2 headerActions, UiComposer composer, int changedBits) {
        composer.startRestartGroup(1523169782);
        int dirty = changedBits | (composer.changed(title) ? 32 : 16) | (composer.changedBoolean(isEditing) ? 256 : 128)
                | (composer.changed(state) ? 2048 : 1024) | (composer.changedBoolean(isGrid) ? 16384 : 8192)
                | (composer.changedInstance(selectedItems) ? 131072 : 65536)
                | (composer.changedBoolean(isSelecting) ? 1048576 : 524288)
                | (composer.changedInstance(onBack) ? 8388608 : 4194304)
                | (composer.changedInstance(onAction) ? 67108864 : 33554432)
                | (composer.changedInstance(onItemClick) ? 536870912 : 268435456);
        int dirty1 = 0x1b0 | (composer.changedInstance(onSecondaryAction) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x93) != 146)) {
            // The list state is remembered by the helper and shared by the scroll fraction, the
            // scroll effect and the lazy list below.
            ListState listState = ListStates.rememberListState(0, composer, 0, 3);
            // 80 density-independent units are converted to pixels with the current density. This
            // is the scroll distance over which the fraction rises from 0 to 1.
            float thresholdPx = ((ScreenDensity) composer.consume(UiLocals.DENSITY)).toPx(80.0F);
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = RememberMarkers.EMPTY;
            // The derived offset is created only when the slot is empty. It keeps the list state
            // and threshold from that first pass.
            if (remembered == empty) {
                remembered = DerivedStates.derived(new ScrollOffsetLambda(listState, thresholdPx, (byte) 0));
                composer.updateRememberedValue(remembered);
            }
            // The offset is divided by the threshold and clamped to 0..1. With a threshold of 200
            // pixels, an offset of 50 gives 0.25 and an offset of 500 gives 1.
            float scrollFraction = ComposeUtils.clampFloat(
                    ((Number) ((ObservableValue) remembered).getValue()).floatValue() / thresholdPx, 0.0F, 1.0F);
            // The scroll-in-progress value keys the effect below, so the effect is launched again
            // when scrolling starts or stops.
            Boolean scrollKey = listState.scrollInProgress.current();
            // The scroll task is rebuilt when the list state, fraction or threshold changes.
            boolean effectChanged = composer.changed(listState) | composer.changedFloat(scrollFraction)
                    | composer.changedFloat(thresholdPx);
            Object rememberedEffect = composer.rememberedValue();
            ListState effectListState;
            float effectFraction;
            if (!effectChanged && rememberedEffect != empty) {
                effectFraction = scrollFraction;
                effectListState = listState;
            } else {
                // The assignments inside the arguments keep effectListState and effectFraction
                // equal to the values the task was built with.
                rememberedEffect = new ScrollEffectTask(effectListState = listState, effectFraction = scrollFraction,
                        thresholdPx, null, (byte) 0);
                composer.updateRememberedValue(rememberedEffect);
            }
            // The effect key is the scroll-in-progress flag, not the task object.
            ComposeEffects.launchedEffect((SuspendBlock) rememberedEffect, composer, scrollKey);
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            ModifierChain fullSize = SizeModifiers.fillMaxSize(modifierRoot, 1.0F);
            LocalKey colorsKey = ColorLocals.COLORS;
            ModifierChain columnModifier = DrawingHelpers.background(fullSize,
                    ((AppColors) composer.consume(colorsKey)).background, ShapesAndButtons.RECTANGLE);
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START,
                    composer, 0);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeUpdaters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocals = NodeUpdaters.SET_LOCALS;
            NodeUpdater.set(setLocals, composer, localMap);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeUpdaters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, keyHash, setKeyHash);
            NodeHook onUpdate = NodeUpdaters.ON_UPDATE;
            NodeUpdater.applyHook(composer, onUpdate);
            NodeSetter setModifier = NodeUpdaters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, materialized);
            // shifted is reused by two terms below that move fields up one slot.
            int shifted = dirty << 3;
            // Each term moves one of this screen's fields into its slot in projectsTopBar. For
            // example, onBack in bits 22-24 becomes bits 1-3 via >> 21 & 0xe, and isSelecting in
            // bits 19-21 becomes bits 13-15 via >> 6 & 0xe000.
            ScreenParts.projectsTopBar(onBack, onSecondaryAction, title, isEditing, isSelecting, onAction,
                    effectFraction, headerActions, composer,
                    dirty >> 21 & 0xe | dirty1 << 3 & 0x70 | shifted & 0x380 | shifted & 0x1c00 | dirty >> 6 & 0xe000
                            | dirty >> 9 & 0x70000 | 0xc00000);
            // The loading state shows a centred circular progress indicator in the accent colour,
            // with a stroke width of 4.
            if (state.equals(LoadingProjects.INSTANCE)) {
                composer.startReplaceGroup(-1735329363);
                ModifierChain boxModifier = SizeModifiers.fillMaxSize(modifierRoot, 1.0F);
                LayoutPolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false);
                int boxHash = Long.hashCode(composer.compoundKeyHash);
                LocalMap boxLocals = composer.currentLocalMap();
                ModifierChain boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
                NodeUpdater.set(setLocals, composer, boxLocals);
                ComposeSupport.setKeyHashAndApply(boxHash, composer, setKeyHash, composer, onUpdate);
                NodeUpdater.set(setModifier, composer, boxMaterialized);
                long accent = ((AppColors) composer.consume(colorsKey)).accent;
                BoxAlignment center = Alignments.CENTER;
                ProgressIndicators.circular(BoxScopeImpl.INSTANCE.align(modifierRoot, center), accent, 4.0F, 0L, 0,
                        0.0F, composer, 384, 56);
                composer.endGroup(true);
                composer.endGroup(false);
            } else {
                // Only LoadedProjects is handled here. Any other state type throws the composer's
                // no-branch error instead of being drawn.
                if (!(state instanceof LoadedProjects)) {
                    // This line throws the exception the helper returns, so the state must be
                    // either loading or loaded.
                    throw ComposeSupport.noBranchError(composer, -471620154, false);
                }
                composer.startReplaceGroup(-1734903237);
                ItemList items = ((LoadedProjects) state).items;
                // An empty item list shows the placeholder with bannerContent, so the banner stays
                // visible without projects.
                if (((BaseList) items).isEmpty()) {
                    composer.startReplaceGroup(-1734880142);
                    // The 6 passed here is the changed-bits EmptyProjectsPlaceholder tests in its
                    // own skip check.
                    EmptyProjectsPlaceholder(bannerContent, composer, 6);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-1734729327);
                    ModifierChain listModifier = PaddingModifiers.paddingSymmetricDefault(
                            SizeModifiers.fillMaxWidth(modifierRoot, 1.0F), 16.0F, 0.0F, 2);
                    // List items are spaced 4 apart, and the list is full width with 16 horizontal
                    // padding.
                    SpacedArrangement spacing = new SpacedArrangement(4.0F, true, new UtilityLambda((byte) 5));
                    PaddingSpec contentPadding = PaddingModifiers.contentPadding(7, 0.0F, 0.0F);
                    // The content builder is rebuilt when the fraction, onItemClick (field
                    // 536870912), selectedItems, isGrid (16384), the items instance or isSelecting
                    // (1048576) changes.
                    boolean contentChanged = composer.changedFloat(effectFraction) | (dirty & 0x70000000) == 536870912
                            | composer.changedInstance(selectedItems) | (dirty & 0xe000) == 16384
                            | composer.changedInstance(items) | (dirty & 0x380000) == 1048576;
                    Object rememberedContent = composer.rememberedValue();
                    // ProjectGridContent chooses the grid or list layout from isGrid and draws
                    // each item with itemContent.
                    if (contentChanged || rememberedContent == empty) {
                        rememberedContent = new ProjectGridContent(isGrid, items, effectFraction, bannerContent,
                                onItemClick, selectedItems, itemContent, isSelecting);
                        composer.updateRememberedValue(rememberedContent);
                    }
                    // The lazy list uses the same list state the scroll fraction is derived from,
                    // so scrolling it drives the top bar fraction.
                    LazyLists.lazyList(listModifier, effectListState, contentPadding, spacing, null, null, false, null,
                            (ValueCallback) rememberedContent, composer, 24966, 488);
                    composer.endGroup(false);
                }
                composer.endGroup(false);
            }
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new ProjectsRestart(bannerContent, title, isEditing, state, isGrid,
                    selectedItems, isSelecting, onBack, onAction, onItemClick, onSecondaryAction, itemContent,
                    headerActions, changedBits);
        }
    }

    public static final void SmallIconButton(int changedBits, int defaultBits, Callback onClick, UiComposer composer,
            ModifierChain modifier) {
        // Fields: onClick in bits 1-3 and modifier in bits 4-6.
        composer.startRestartGroup(270204524);
        int dirty;
        if ((changedBits & 6) == 0) {
            dirty = (composer.changedInstance(onClick) ? 4 : 2) | changedBits;
        } else {
            dirty = changedBits;
        }
        // Bit 1 of defaultBits marks the modifier as omitted. Its field is then fixed at 0x30
        // instead of being compared.
        int modifierDefault = defaultBits & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changedBits & 0x30) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        // 0x13 masks bit 0 and both low bits. The value 18 means both fields read unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // An omitted modifier becomes the empty modifier before sizing.
            if (modifierDefault != 0) {
                modifier = EmptyModifier.INSTANCE;
            }
            // The button is sized to 24 and shows the shared icon content. Only onClick's field is
            // passed on.
            ShapesAndButtons.iconButton(onClick, SizeModifiers.size(modifier, 24.0F), false, null, null,
                    StateHelpers.ICON_CONTENT, composer, dirty & 0xe | 0x180000, 60);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new IconButtonRestart(changedBits, defaultBits, onClick, modifier);
        }
    }

    public static final void LabelButton(Callback onClick, String label, ModifierChain modifier, UiComposer composer,
            int changedBits, int defaultBits) {
        composer.startRestartGroup(-935491277);
        int dirty = ((changedBits & 6) == 0 ? (composer.changedInstance(onClick) ? 4 : 2) | changedBits : changedBits)
                | (composer.changed(label) ? 32 : 16);
        // Bit 2 of defaultBits marks the third argument (modifier) as omitted. Its field is then
        // fixed at 0x180 instead of being compared.
        int modifierDefault = defaultBits & 4;
        if (modifierDefault != 0) {
            dirty |= 0x180;
        } else if ((changedBits & 0x180) == 0) {
            dirty |= composer.changed(modifier) ? 256 : 128;
        }
        ModifierChain resolvedModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // resolvedModifier is also what the restart lambda captures.
            resolvedModifier = modifierDefault != 0 ? EmptyModifier.INSTANCE : modifier;
            // The label is drawn by a remembered lambda keyed by a fixed number. dirty >> 3 & 0x70
            // moves the modifier field into the button's second slot.
            UiKit.button(onClick, resolvedModifier, false, null,
                    ComposableLambdas.remember(-597746698, new LabelLambda(label, (byte) 9), composer), composer,
                    dirty & 0xe | 0x6000 | dirty >> 3 & 0x70, 12);
        } else {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart keeps the caller's defaultBits, so an omitted modifier stays treated as
            // omitted.
            restartScope.updateBlock = new TextButtonRestart(onClick, label, resolvedModifier, changedBits,
                    defaultBits);
        }
    }

    public static final void InternetErrorContent(Callback onRetry, UiComposer composer, int changedBits) {
        composer.startRestartGroup(-1636816124);
        // Only onRetry is tracked, in bits 1-3.
        int dirty = changedBits | (composer.changedInstance(onRetry) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            // The column centres its children horizontally and spaces them 16 apart: an info icon,
            // the message and the retry button.
            SpacedArrangement spacing = new SpacedArrangement(16.0F, true, new UtilityLambda((byte) 5));
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            ModifierChain columnModifier = SizeModifiers.fillMaxWidth(modifierRoot, 1.0F);
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(spacing, centerHorizontally, composer, 54);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, columnModifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeUpdaters.SET_MEASURE_POLICY, composer, columnPolicy);
            NodeUpdater.set(NodeUpdaters.SET_LOCALS, composer, localMap);
            NodeUpdater.setKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
            NodeUpdater.applyHook(composer, NodeUpdaters.ON_UPDATE);
            NodeUpdater.set(NodeUpdaters.SET_MODIFIER, composer, materialized);
            IconPainter infoIcon = PainterResources.painter(R.drawable.ic_info, composer, 0);
            LocalKey colorsKey = ColorLocals.COLORS;
            // The icon and the message both use the theme accent colour.
            IconViews.icon(infoIcon, null, null, ((AppColors) composer.consume(colorsKey)).accent, composer, 56, 4);
            String message = StringResources.get(R.string.internet_error_text, composer);
            TextAppearance messageStyle = ((MaterialTypography) composer.consume(MaterialTypographyLocal.TYPOGRAPHY)).bodyStyle;
            TextViews.text(message, null, ((AppColors) composer.consume(colorsKey)).accent, null, 0L, null, 0L, null,
                    new TextAlignment(3), 0L, 0, false, 0, 0, messageStyle, composer, 0, 0, 130042);
            // The retry button is full width. Its first field passes onRetry's changed state
            // through.
            RetryButtons.retryButton(onRetry, SizeModifiers.fillMaxWidth(modifierRoot, 1.0F), false, null, composer,
                    dirty & 0xe | 0x6030);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new CallbackRestart(onRetry, changedBits, (byte) 8);
        }
    }

    public static final void PlaneSearching(ModifierChain modifier, UiComposer composer, int changedBits) {
        composer.startRestartGroup(-2041608904);
        int dirty = changedBits | (composer.changed(modifier) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The animation is loaded from a raw resource. Its current value is read after the
            // column node is set up.
            AnimationResult animation = DrawingHelpers.rememberAnimation(
                    new RawAnimationSpec(R.raw.plane_searching_autoscan_animation), composer);
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(
                    new SpacedArrangement(40.0F, true, new UtilityLambda((byte) 5)), centerHorizontally, composer, 54);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            ModifierChain materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory nodeFactory = NodeUpdaters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeUpdaters.SET_MEASURE_POLICY, composer, columnPolicy);
            NodeUpdater.set(NodeUpdaters.SET_LOCALS, composer, localMap);
            NodeUpdater.setKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
            NodeUpdater.applyHook(composer, NodeUpdaters.ON_UPDATE);
            NodeUpdater.set(NodeUpdaters.SET_MODIFIER, composer, materialized);
            AnimationComposition composition = (AnimationComposition) animation.getValue();
            EmptyModifier modifierRoot = EmptyModifier.INSTANCE;
            // The animation is drawn at a size of 220.
            ScreenParts.animation(composition, SizeModifiers.size(modifierRoot, 220.0F), composer, 1572912);
            String text = StringResources.get(R.string.autoscan_detecting_plane_text, composer);
            TextAppearance textStyle = ((AppTypography) composer.consume(TypographyLocals.TYPOGRAPHY)).accentStyle;
            long textColor = ((AppColors) composer.consume(ColorLocals.COLORS)).overlayText;
            // The message is centred, with 100 horizontal padding that narrows its line width, and
            // is drawn in the overlay text colour.
            TextViews.text(text, PaddingModifiers.paddingSymmetricDefault(modifierRoot, 100.0F, 0.0F, 2), textColor,
                    null, 0L, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, textStyle, composer, 48, 0,
                    130040);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new ModifierRestart(modifier, changedBits, (byte) 1);
        }
    }

    public static JobHandle createJobHandle() {
        // Creates a new handle with a null argument.
        return new JobHandle(null);
    }

    public static void observe(LiveSource source, LifecycleHost owner, ValueCallback observer) {
        // The callback is wrapped in an adapter so the source can notify it under the given
        // lifecycle owner.
        source.observe(owner, new ObserverAdapter(observer));
    }

    public static final void addLineBounds(CursorAnchorInfo.Builder builder, TextLayout layout, BoundsRect bounds) {
        // Empty bounds add nothing to the builder.
        if (!bounds.isEmpty()) {
            ParagraphSet paragraphs = layout.paragraphs;
            // With no lines, lastLine would be -1. Clamping it to 0 keeps the clamp range below
            // valid.
            int lastLine = paragraphs.lineCount - 1;
            if (lastLine < 0) {
                lastLine = 0;
            }
            // Both vertical edges are mapped to lines and clamped into range, so bounds above or
            // below the text still hit the first or last line.
            int line = ComposeUtils.clampInt(paragraphs.lineForY(bounds.top), 0, lastLine);
            int endLine = ComposeUtils.clampInt(paragraphs.lineForY(bounds.bottom), 0, lastLine);
            if (line <= endLine) {
                while (true) {
                    // Each entry combines the layout's horizontal line extent with the paragraph
                    // set's vertical extent for the same line.
                    CursorAnchorCompat.addVisibleLineBounds(builder, layout.lineLeft(line), paragraphs.lineTop(line),
                            layout.lineRight(line), paragraphs.lineBottom(line));
                    // The loop exits after adding endLine, so the last line is included.
                    if (line == endLine) {
                        return;
                    }
                    line++;
                }
            }
        }
    }

    public static void checkNotNull(Object value, String message) {
        // A non-null value returns right away.
        if (value != null) {
            return;
        }
        // A null value is reported through the shared error helper together with the message.
        Errors.reportNull(message);
    }

    // True when ancestor is a parent (at any depth) of view, but not view itself.
    public static final boolean isAncestor(View ancestor, View view) {
        // A view counts as its own ancestor only through equals, and that case returns false
        // before the walk begins.
        if (!view.equals(ancestor)) {
            // Walks up the parent chain until the root, whose getParent is null. Comparison is by
            // reference.
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                if (parent == ancestor) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean containsPoint(BoundsRect rect, float x, float y) {
        float left = rect.left;
        // All four edges are inclusive. With rect (0, 0, 10, 10), the point (10, 5) is inside. A
        // rect whose left exceeds its right contains no point.
        if (x <= rect.right && left <= x) {
            float top = rect.top;
            if (y <= rect.bottom && top <= y) {
                return true;
            }
        }
        return false;
    }

    public static final float multiplyRowColumn(float[] rows, int row, float[] columns, int column) {
        // Row i starts at index 4i and column j is read at j, j+4, j+8 and j+12. For row 1 and
        // column 2, that is rows[4..7] dotted with columns[2], columns[6], columns[10] and
        // columns[14].
        int offset = row * 4;
        float sum = rows[offset] * columns[column];
        // The terms are summed in the same order every time, so results are repeatable for the
        // same inputs.
        float sum1 = rows[offset + 1] * columns[4 + column] + sum;
        float sum2 = rows[offset + 2] * columns[8 + column] + sum1;
        return rows[offset + 3] * columns[12 + column] + sum2;
    }

    public static String statusCodeString(int statusCode) {
        // Codes without a case, such as 1, 9, 11 and 12, fall through to the default text.
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            case 19:
                return "REMOTE_EXCEPTION";
            case 20:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case 21:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case 22:
                return "RECONNECTION_TIMED_OUT";
            default:
                {
                    // Presizes the builder for the 21-character prefix plus the code's digits. For
                    // example, -5 has 2 characters, so the capacity is 23.
                    int length = String.valueOf(statusCode).length();
                    // The code and the prefix are handed to the shared builder helper.
                    return StringBuilders.build(statusCode, "unknown status code: ", new StringBuilder(length + 21));
                }
        }
    }

    public static final int countChanges(SqlConnection connection) {
        // SQLite's changes() returns the number of rows changed by the most recent INSERT, UPDATE
        // or DELETE on this connection. It has to run right after that statement.
        SqlStatement statement = connection.prepare("SELECT changes()");
        long changes;
        try {
            // One step yields the single result row, and column 0 holds the count.
            statement.step();
            changes = statement.getLong(0);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // On failure the statement is closed with the caught throwable passed in, and the
                // throwable is then rethrown.
                Closeables.closeFinally(statement, e);
            }
        }
        // On success the statement is closed with no pending failure.
        Closeables.closeFinally(statement, null);
        // The long count is narrowed to int.
        return (int) changes;
    }

    public void insert(SqlConnection connection, Object entity) {
        // A null entity is ignored without preparing anything.
        if (entity == null) {
            return;
        }
        // A fresh statement is prepared from createQuery on every call.
        SqlStatement statement = connection.prepare(createQuery());
        try {
            // Parameters are bound before the single step. On any failure the statement is closed
            // and the error is rethrown.
            bind(statement, entity);
            statement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables.closeFinally(statement, e);
            }
        }
        // On success the statement is closed after the step.
        Closeables.closeFinally(statement, null);
    }

    /**
     * Subclasses supply this. No code here calls it.
     */
    public abstract void bindTo(BindingTarget target);

    /**
     * Subclasses supply this. No code here calls it.
     */
    public abstract void loadFrom(ModelSource source);

    /**
     * Called by insert with a non-null entity. It must set every parameter in the SQL from
     * createQuery before the statement is stepped.
     */
    public abstract void bind(SqlStatement statement, Object entity);

    /**
     * insert prepares the SQL returned here, once for each inserted entity.
     */
    public abstract String createQuery();
}
