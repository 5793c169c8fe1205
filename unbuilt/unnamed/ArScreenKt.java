/*
 * Builds the AR measuring screen from static composable functions that share one composer.
 * ArScreen obtains a MeasureTutorialViewModel and collects its uiState. It then shows a permission
 * rationale, or creates an ARCore Session and lays out the scene, top toolbar, hint label or
 * camera-overlay actions, followed by a slide-and-fade loading panel. Every callback handed to
 * child UI wraps a view-model method and is cached with composer.rememberedValue, so it is rebuilt
 * only when the instances it captures change. ArDialogHost renders one dialog or sheet per entry
 * of uiState.dialogs, and PlaneDetectionOverlay shows an animation with a hint while planes are
 * being detected. Each function ends by storing a block in its restart scope that calls it again
 * with the same arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.ar.core.Session;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.R;

import java.util.Set;

/**
 * Declared abstract and holding only static members, so it is used through its static functions
 * and the UNDO_STEPS set rather than through instances.
 */
public abstract class ArScreenKt {
    // Steps in which the undo action of the top bar is enabled.
    public static final Set UNDO_STEPS;

    static {
        // Six steps in which undo is offered. ArScreen tests the current step against this set
        // when it builds the undo menu item, so adding a step here enables undo for that step.
        ArStep[] elements = {
                ArStep.MEASURE_HEIGHT_CONTINUE,
                ArStep.CREATE_WALL_START,
                ArStep.CREATE_WALL_CONTINUE,
                ArStep.VAULTED_CEILING_MARKING_START,
                ArStep.VAULTED_CEILING_MARKING_CONTINUE,
                ArStep.GENERATE_PROJECT
        };
        // Built once when the class loads. ArScreen only queries it with contains, for example
        // contains(CREATE_WALL_START) is true and the undo item is enabled.
        UNDO_STEPS = CollectionUtils.toSet(elements);
    }

    /**
     * Top-level screen composable. The measureTutorialViewModel argument is used only when bit 0
     * of i is set and the composer is not skipping; in every other executing pass a view model is
     * resolved from the store owner instead. onBack reaches the startup effect and the permission
     * rationale, while onEvent reaches only the effect. i carries the caller's change bits, which
     * are or-ed into dirty.
     */
    public static final void ArScreen(Callback0 onBack, Callback1 onEvent, MeasureTutorialViewModel measureTutorialViewModel, AppComposer composer, int i) {
        // Opens the restart group that endRestartGroup closes at the end, where the block for
        // re-running this function is stored.
        composer.startRestartGroup(-992624006);
        // Change mask: 4 if the onBack instance changed, else 2; 32 if onEvent changed, else 16;
        // 0x80 is always set for the view-model slot. For example, i = 0 with both callbacks
        // unchanged gives 2 | 16 | 0x80 = 146.
        int dirty = i | (composer.changedInstance(onBack) ? 4 : 2) | (composer.changedInstance(onEvent) ? 32 : 16) | 0x80;
        MeasureTutorialViewModel viewModel;
        // 0x93 keeps bits 0, 1, 4 and 7. With both callbacks unchanged and bit 0 clear the masked
        // value is exactly 146, so the second argument is false. If onBack changed, bit 1 is clear
        // and the value is 144, so it is true. When shouldExecute returns false, the else branch
        // skips the whole body and keeps the passed view model.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int defaultsDirty;
            // When the caller sets bit 0 and the composer is not skipping, the defaults block is
            // skipped and the passed view model is kept. Otherwise the view model is looked up
            // below.
            if ((i & 1) != 0 && !composer.isSkipping()) {
                composer.skipToGroupEnd();
                // Both branches clear bits 7 to 9 (0x380), the view-model slot. Later checks
                // therefore read only the callback bits: bits 1 to 3 for onBack and 4 to 6 for
                // onEvent.
                defaultsDirty = dirty & ~0x380;
                viewModel = measureTutorialViewModel;
            } else {
                // Resolves the view-model store owner from the composition. With no owner, the
                // message is logged and the function returns without building any UI.
                StoreOwner owner = Resolvers.resolve(composer);
                if (owner == null) {
                    DebugLog.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = ComposeEffects.createDefaultFactory(owner, composer);
                // Owners that supply default creation extras pass them to the lookup; any other
                // owner gets EmptyExtras.INSTANCE.
                ViewModelExtras extras = owner instanceof DefaultExtrasProvider
                        ? ((DefaultExtrasProvider) owner).getDefaultViewModelCreationExtras()
                        : EmptyExtras.INSTANCE;
                // Gets the view model keyed by its Kotlin class from the owner, using the factory
                // and extras built just above.
                viewModel = (MeasureTutorialViewModel) ViewModelHelpers.resolveViewModel(
                        JvmClassMapping.getKotlinClass(MeasureTutorialViewModel.class), owner, factory, extras, composer);
                defaultsDirty = dirty & ~0x380;
            }
            // Closes the defaults block opened by startDefaults before either branch ran.
            composer.endDefaults();
            // rememberedValue returns this sentinel for a slot that has not been written. Every
            // cached value below is created only when its slot holds it, or when a listed input
            // changed.
            EmptySentinel empty = CompositionSentinel.EMPTY;
            // Remembered boolean state that starts false. The hint label reads it to decide on
            // bottom insets, and the loading panel's content lambda receives it.
            Object showUndoZoneValue = composer.rememberedValue();
            if (showUndoZoneValue == empty) {
                showUndoZoneValue = StateUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(showUndoZoneValue);
            }
            ValueState showUndoZone$delegate = (ValueState) showUndoZoneValue;
            CompositionLocalKey contextLocal = ContextLocal.LOCAL_CONTEXT;
            // The context is captured by the startup effect and is also one of the inputs that
            // decide when that effect is rebuilt.
            Context context = (Context) composer.consume(contextLocal);
            // Exposes viewModel.uiState as state. Later code reads uiState.getValue() again at
            // each use, so each read sees the latest value at that point of the pass.
            ComposeState uiState = ResultChecks.collectAsState(viewModel.uiState, composer);
            // True until the state reports isInitialized. It drives the animated loading panel
            // placed after the box.
            boolean isArLoading = !((ArUiState) uiState.getValue()).isInitialized;
            // The coroutine scope is created the first time this slot is empty and then reused on
            // later passes.
            Object scopeValue = composer.rememberedValue();
            if (scopeValue == empty) {
                scopeValue = ComposeEffects.createCoroutineScope(composer);
                composer.updateRememberedValue(scopeValue);
            }
            ComposeCoroutineScope scope = (ComposeCoroutineScope) scopeValue;
            Object scopeHolderValue = composer.rememberedValue();
            // The holder is keyed only on the empty sentinel, not on scope. The scope is
            // remembered too, so the holder always wraps the same scope. The scene, the startup
            // effect and the camera-overlay actions all receive this holder.
            if (scopeHolderValue == empty) {
                scopeHolderValue = new CoroutineScopeHolder(scope);
                composer.updateRememberedValue(scopeHolderValue);
            }
            CoroutineScopeHolder scopeKeeper = (CoroutineScopeHolder) scopeHolderValue;
            // Captured once per pass. The animated plan section only becomes visible when this is
            // non-null.
            ArPlanData plan = ((ArUiState) uiState.getValue()).plan;
            PermissionState permissionState = PermissionUtils.rememberPermissionState(composer);
            // The startup effect is rebuilt when any captured input differs: permission state,
            // view model, context, scope holder, onEvent (bits 4 to 6 equal 32) or onBack (bits 1
            // to 3 equal 4). The non-short-circuit | makes every changed call run on every pass,
            // so the composer's reads keep the same order.
            boolean effectChanged = composer.changed(permissionState)
                    | composer.changedInstance(viewModel)
                    | (defaultsDirty & 0x70) == 32
                    | (defaultsDirty & 0xe) == 4
                    | composer.changedInstance(context)
                    | composer.changedInstance(scopeKeeper);
            Object effect = composer.rememberedValue();
            if (effectChanged || effect == empty) {
                effect = new ArEffectLambda(permissionState, viewModel, onEvent, onBack, context, scopeKeeper, null);
                composer.updateRememberedValue(effect);
            }
            // Keyed by the constant UnitValue.INSTANCE rather than by the lambda's inputs, so the
            // key stays the same across recompositions.
            ComposeEffects.launchedEffect((SuspendCallback2) effect, composer, UnitValue.INSTANCE);
            boolean backChanged = composer.changedInstance(viewModel);
            Object backAction = composer.rememberedValue();
            // The back action is cached per view model instance, and back presses are routed to it
            // through backHandler.
            if (backChanged || backAction == empty) {
                backAction = new ViewModelAction(viewModel, (byte) 0);
                composer.updateRememberedValue(backAction);
            }
            ComposeHelpers.backHandler(false, (Callback0) backAction, composer, 0, 1);
            ModifierFactory modifierFactory = ModifierFactory.INSTANCE;
            // The outer column fills the screen. Its node set-up is repeated for the box, the
            // toolbar and the detection overlay: policy, key hash, locals and materialized
            // modifier are read before startReusableNode, then the node is created or reused and
            // the setters are applied in the same order.
            Tracker fillMaxSize = SizeUtils.fillMaxSize(modifierFactory, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValuesMap columnLocals = composer.currentCompositionLocalScope();
            Tracker columnModifier = ComposedModifier.materialize(composer, fillMaxSize);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // inserting is true the first time this position is composed, so a new node is
            // created. On later passes the existing node is reused and the setters below update
            // it.
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocalMap = UiNodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            Integer columnKey = columnKeyHash;
            NodeSetter setKeyHash = UiNodeSetters.SET_KEY_HASH;
            NodeUpdater.setKeyHash(composer, columnKey, setKeyHash);
            NodeInitializer onNodeInit = UiNodeSetters.ON_NODE_INIT;
            NodeUpdater.init(composer, onNodeInit);
            NodeSetter setModifier = UiNodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, columnModifier);
            // Weight 1 gives the box all of the column's height left after other children. It is
            // painted with BACKGROUND in BACKGROUND_SHAPE, and both permission branches below are
            // emitted inside it.
            Tracker boxBackground = CommonUtils.withColor(ColumnScopeInstance.weight(modifierFactory, 1.0F),
                    ColorConstants.BACKGROUND, ArDialogs.BACKGROUND_SHAPE);
            MeasurePolicyHolder boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.TOP_START, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValuesMap boxLocals = composer.currentCompositionLocalScope();
            Tracker boxModifier = ComposedModifier.materialize(composer, boxBackground);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(setLocalMap, composer, boxLocals);
            // Applies the key hash and node-init step for the box, the same pair of steps that
            // setKeyHash and init perform for the outer column.
            LogFormatter.setCompositeKeyHashAndUpdate(boxKeyHash, composer, setKeyHash, composer, onNodeInit);
            NodeUpdater.set(setModifier, composer, boxModifier);
            PermissionStatus permissionStatus = (PermissionStatus) permissionState.status.getValue();
            // Only the exact granted status enables the AR branch. Any other status, whether
            // denied or not yet asked, shows the rationale branch.
            boolean isGranted = permissionStatus.equals(PermissionGranted.INSTANCE);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            if (isGranted) {
                composer.startReplaceGroup(1214936);
                boolean failChanged = composer.changedInstance(viewModel);
                Object failRef = composer.rememberedValue();
                if (failChanged || failRef == empty) {
                    // Reference to onArSessionCreateFailed, used by the session factory below when
                    // construction or set-up throws.
                    failRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onArSessionCreateFailed", "onArSessionCreateFailed()V", 0, (byte) 20);
                    composer.updateRememberedValue(failRef);
                }
                Callback0 onArSessionFailed = (Callback0) failRef;
                Object configureValue = composer.rememberedValue();
                // The configurator and updater singletons have no keys, so each is stored once and
                // reused for the life of the slot.
                if (configureValue == empty) {
                    configureValue = SessionConfigurator.INSTANCE;
                    composer.updateRememberedValue(configureValue);
                }
                Callback1 configureSession = (Callback1) configureValue;
                Object updateValue = composer.rememberedValue();
                if (updateValue == empty) {
                    updateValue = SessionUpdater.INSTANCE;
                    composer.updateRememberedValue(updateValue);
                }
                Callback1 updateSession = (Callback1) updateValue;
                // The context is consumed again here; the Session is constructed from this value.
                Context sessionContext = (Context) composer.consume(contextLocal);
                Object sessionValue = composer.rememberedValue();
                // The session is built only while this slot still holds the sentinel. Afterwards
                // the stored Session, or the stored null, is reused, so a failed creation is not
                // retried on later recompositions.
                if (sessionValue == empty) {
                    // A failed session creation is reported and remembered as null.
                    try {
                        // Construction, configureSession and updateSession run in that order
                        // inside one try. If configure or update throws after construction, that
                        // session is dropped and null is stored in its place.
                        sessionValue = new Session(sessionContext);
                        configureSession.invoke(sessionValue);
                        updateSession.invoke(sessionValue);
                    } catch (Throwable e) {
                        // The exception goes to Crashlytics first, then the view model is told
                        // through onArSessionFailed.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        onArSessionFailed.invoke();
                        sessionValue = null;
                    }
                    composer.updateRememberedValue(sessionValue);
                }
                Session session = (Session) sessionValue;
                // The session effect is rebuilt when the session or the view model instance
                // changes. It is keyed by the session itself, so replacing a null session with a
                // real one changes the key.
                boolean sessionChanged = composer.changedInstance(session) | composer.changedInstance(viewModel);
                Object sessionEffect = composer.rememberedValue();
                if (sessionChanged || sessionEffect == empty) {
                    sessionEffect = new ArSessionEffectLambda(session, viewModel, null, (byte) 4);
                    composer.updateRememberedValue(sessionEffect);
                }
                ComposeEffects.launchedEffect((SuspendCallback2) sessionEffect, composer, session);
                // Scene, overlays and toolbar exist only with a live session. With null, only an
                // empty group is emitted, and the dialog host further down still runs.
                if (session != null) {
                    composer.startReplaceGroup(1534949);
                    boolean isArReadyState = ((ArUiState) uiState.getValue()).isArActive;
                    // Placement needs detected planes, no camera overlay and no running detection.
                    // For example, hasPlanes true, overlay false and isPlaneDetecting true gives
                    // false.
                    boolean canPlaceObjects = ((ArUiState) uiState.getValue()).hasPlanes
                            && !((ArUiState) uiState.getValue()).isCameraOverlayShown
                            && !((ArUiState) uiState.getValue()).isPlaneDetecting;
                    // Each callback from here to the scene call wraps one view-model method and is
                    // rebuilt only when the view-model instance changes. The byte tags and
                    // signature strings are passed to the reference classes as given.
                    boolean planeChanged = composer.changedInstance(viewModel);
                    Object planeRef = composer.rememberedValue();
                    if (planeChanged || planeRef == empty) {
                        planeRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onPlaneStateChanged",
                                "onPlaneStateChanged(Lcom/alreno/arplan/presentation/ui/ar/PlaneState;)V", 0, (byte) 9);
                        composer.updateRememberedValue(planeRef);
                    }
                    Callback1 onPlaneStateChanged = (Callback1) planeRef;
                    boolean statusChanged = composer.changedInstance(viewModel);
                    Object statusRef = composer.rememberedValue();
                    if (statusChanged || statusRef == empty) {
                        statusRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onArStatusChanged",
                                "onArStatusChanged(Lcom/alreno/arplan/presentation/ui/ar/ArStatus;)V", 0, (byte) 10);
                        composer.updateRememberedValue(statusRef);
                    }
                    Callback1 onArStatusChanged = (Callback1) statusRef;
                    boolean tooCloseChanged = composer.changedInstance(viewModel);
                    Object tooCloseRef = composer.rememberedValue();
                    if (tooCloseChanged || tooCloseRef == empty) {
                        tooCloseRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onHeightMeasureTooCloseStateChanged",
                                "onHeightMeasureTooCloseStateChanged(Z)V", 0, (byte) 11);
                        composer.updateRememberedValue(tooCloseRef);
                    }
                    Callback1 onHeightTooClose = (Callback1) tooCloseRef;
                    boolean generateChanged = composer.changedInstance(viewModel);
                    Object generateRef = composer.rememberedValue();
                    if (generateChanged || generateRef == empty) {
                        generateRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "generatePlan",
                                "generatePlan(Lcom/alreno/arplan/archive/models/RoomDataModel;)V", 0, (byte) 12);
                        composer.updateRememberedValue(generateRef);
                    }
                    Callback1 onGeneratePlan = (Callback1) generateRef;
                    boolean doorTypeChanged = composer.changedInstance(viewModel);
                    Object doorTypeRef = composer.rememberedValue();
                    if (doorTypeChanged || doorTypeRef == empty) {
                        doorTypeRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onSelectDoorType", "onSelectDoorType()V", 0, (byte) 18);
                        composer.updateRememberedValue(doorTypeRef);
                    }
                    Callback0 onSelectDoorType = (Callback0) doorTypeRef;
                    boolean nodeMovedChanged = composer.changedInstance(viewModel);
                    Object nodeMovedRef = composer.rememberedValue();
                    if (nodeMovedChanged || nodeMovedRef == empty) {
                        nodeMovedRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onNodeMoved", "onNodeMoved()V", 0, (byte) 19);
                        composer.updateRememberedValue(nodeMovedRef);
                    }
                    Callback0 onNodeMoved = (Callback0) nodeMovedRef;
                    boolean photosChanged = composer.changedInstance(viewModel);
                    Object photosRef = composer.rememberedValue();
                    if (photosChanged || photosRef == empty) {
                        photosRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onCapturedPhotosChanged",
                                "onCapturedPhotosChanged(Ljava/util/List;)V", 0, (byte) 13);
                        composer.updateRememberedValue(photosRef);
                    }
                    Callback1 onCapturedPhotosChanged = (Callback1) photosRef;
                    boolean deleteRequestChanged = composer.changedInstance(viewModel);
                    Object deleteRequestRef = composer.rememberedValue();
                    if (deleteRequestChanged || deleteRequestRef == empty) {
                        deleteRequestRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onDeleteObjectConfirmRequested",
                                "onDeleteObjectConfirmRequested(Lcom/alreno/arplan/presentation/ui/ar/UndoDeleteObjectType;)V",
                                0, (byte) 14);
                        composer.updateRememberedValue(deleteRequestRef);
                    }
                    Callback1 onDeleteObjectConfirmRequested = (Callback1) deleteRequestRef;
                    // Hands the session, scope holder, both flags and the eight callbacks to the
                    // scene renderer. Plane, status, height, photo, node and delete events flow
                    // back to the view model through these callbacks.
                    ArSceneContent.renderSceneContent(session, scopeKeeper, isArReadyState, canPlaceObjects, onPlaneStateChanged, onArStatusChanged,
                            onHeightTooClose, onGeneratePlan, onSelectDoorType, onNodeMoved, onCapturedPhotosChanged,
                            onDeleteObjectConfirmRequested, composer, 0);
                    boolean isPlaneDetecting = ((ArUiState) uiState.getValue()).isPlaneDetecting;
                    BoxScopeImpl boxScope = BoxScopeImpl.INSTANCE;
                    // While detection runs, the overlay is centred in the box. The else branch
                    // opens an empty group under its own key, so both outcomes occupy a group.
                    if (isPlaneDetecting) {
                        composer.startReplaceGroup(2398547);
                        PlaneDetectionOverlay(boxScope.align(modifierFactory, Alignments.CENTER), composer, 0);
                        composer.endReplaceGroup(false);
                    } else {
                        composer.startReplaceGroup(2507140);
                        composer.endReplaceGroup(false);
                    }
                    // Without the camera overlay the toolbar column and hint label are shown. With
                    // the overlay, only the bottom capture actions are shown.
                    if (!((ArUiState) uiState.getValue()).isCameraOverlayShown) {
                        composer.startReplaceGroup(2691683);
                        HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
                        // Toolbar column with 14 spacing between children and centred
                        // horizontally, placed at the top of the box.
                        ColumnPolicy toolbarPolicy = ColumnLayout.columnMeasurePolicy(
                                new SpacedArrangement(14.0F, true, new DebugLog((byte) 5)), centerHorizontally, composer, 54);
                        int toolbarKeyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValuesMap toolbarLocals = composer.currentCompositionLocalScope();
                        Tracker toolbarModifier = ComposedModifier.materialize(composer, modifierFactory);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(setMeasurePolicy, composer, toolbarPolicy);
                        NodeUpdater.set(setLocalMap, composer, toolbarLocals);
                        LogFormatter.setCompositeKeyHashAndUpdate(toolbarKeyHash, composer, setKeyHash, composer, onNodeInit);
                        NodeUpdater.set(setModifier, composer, toolbarModifier);
                        // Top-bar back button reference, separate from the system back handler
                        // registered earlier.
                        boolean backPressedChanged = composer.changedInstance(viewModel);
                        Object backPressedRef = composer.rememberedValue();
                        if (backPressedChanged || backPressedRef == empty) {
                            backPressedRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onBackPressed", "onBackPressed()V", 0, (byte) 12);
                            composer.updateRememberedValue(backPressedRef);
                        }
                        Callback0 onBackPressed = (Callback0) backPressedRef;
                        ArStep activeStep = ((ArUiState) uiState.getValue()).currentStep;
                        boolean tooltipVisible = ((ArUiState) uiState.getValue()).isTooltipVisible;
                        // The menu list is keyed on the current step's ordinal and the tooltip
                        // flag. It is rebuilt when the user moves to another step or the tooltip
                        // shows or hides.
                        boolean menuChanged = composer.changed(activeStep.ordinal()) | composer.changed(tooltipVisible);
                        Object menuValue = composer.rememberedValue();
                        if (menuChanged || menuValue == empty) {
                            ArStep step = ((ArUiState) uiState.getValue()).currentStep;
                            BoundFunctionReference onUndoClick = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onUndoClick", "onUndoClick()V", 0, (byte) 13);
                            boolean showTooltip = ((ArUiState) uiState.getValue()).isTooltipVisible;
                            BoundFunctionReference onDismissTooltip = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onDismissAddArObjectTooltip",
                                    "onDismissAddArObjectTooltip()V", 0, (byte) 14);
                            // Three items: add objects, enabled only in GENERATE_PROJECT and
                            // carrying the tooltip toggle; undo, enabled when UNDO_STEPS contains
                            // the step; settings, with no condition. For example, in
                            // CREATE_WALL_START add objects is off and undo is on.
                            menuValue = LangUtils.listOf(new MenuItem[]{
                                    new ConditionalMenuItem(new MutableFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onShowAddArObjectsPopup",
                                            "onShowAddArObjectsPopup()V", 0, (byte) 12), step == ArStep.GENERATE_PROJECT,
                                            new ToggleMenuItem(onDismissTooltip, showTooltip)),
                                    new ChoiceMenuItem(onUndoClick, UNDO_STEPS.contains(step)),
                                    new SimpleMenuItem(new MutableFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onShowSettings", "onShowSettings()V", 0,
                                            (byte) 13))});
                            composer.updateRememberedValue(menuValue);
                        }
                        // The top bar gets back, the menu, top system-bar insets over 2 padding,
                        // and a remembered content lambda that reads both the view model and
                        // uiState.
                        TopBar.show(onBackPressed, (MenuState) menuValue,
                                InsetsModifiers.applyTopInsets(OverscrollPadding.paddingDefault(modifierFactory, 0.0F, 2.0F, 0.0F, 0.0F, 13)),
                                ComposeLambdas.rememberCallbackState(-1025666638, new LambdaDispatcher(viewModel, uiState, (byte) 1), composer),
                                composer, 3072);
                        boolean hasPlan = plan != null;
                        // The plan section is shown only when plan, read at the start of the pass,
                        // is non-null. It sits under 72 of symmetric padding inside the toolbar
                        // column.
                        StateUtils.animatedVisibility(columnScope, hasPlan, OverscrollPadding.paddingSymmetricDefault(modifierFactory, 72.0F, 0.0F, 2),
                                null, null, null,
                                ComposeLambdas.rememberCallbackState(-591397720, new TagCallback(plan, (byte) 2), composer),
                                composer, 1573254, 28);
                        // Closes the toolbar column node. The hint label that follows is placed in
                        // the box, not in the toolbar.
                        composer.endReplaceGroup(true);
                        // The hint appears only after detection ends and only when the state
                        // carries a text resource. A null hintTextRes gives an empty group.
                        if (!((ArUiState) uiState.getValue()).isPlaneDetecting) {
                            composer.startReplaceGroup(-1523857148);
                            Number hintTextRes = ((ArUiState) uiState.getValue()).hintTextRes;
                            if (hintTextRes == null) {
                                composer.startReplaceGroup(5068669);
                                composer.endReplaceGroup(false);
                            } else {
                                composer.startReplaceGroup(5068670);
                                String hintText = ComposeHelpers.stringResource(hintTextRes.intValue(), composer);
                                TextStyleSpec textStyle = ((AppTypography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).bodyStyle;
                                CompositionLocalKey colorsLocal = ColorLocals.LOCAL_COLORS;
                                long textColor = ((AppColors) composer.consume(colorsLocal)).labelText;
                                Tracker aligned = boxScope.align(modifierFactory, Alignments.BOTTOM_CENTER);
                                // When showUndoZone is false, the label also gets bottom system
                                // insets; when true it stays at its aligned spot. Padding 0, 0, 0,
                                // 12 is applied in both cases.
                                Tracker padded = OverscrollPadding.paddingDefault(
                                        !((Boolean) showUndoZone$delegate.getValue()).booleanValue() ? InsetsModifiers.applyBottomInsets(aligned) : aligned,
                                        0.0F, 0.0F, 0.0F, 12.0F, 7);
                                long labelBackground = ((AppColors) composer.consume(colorsLocal)).labelBackground;
                                CornerShape labelShape = RoundedShapes.DEFAULT;
                                // The background and the clip use the same rounded shape, so the
                                // click ripple stays within the drawn pill.
                                Tracker labelModifier = ClipModifiers.clip(CommonUtils.withColor(padded, labelBackground, labelShape), labelShape);
                                boolean labelChanged = composer.changedInstance(viewModel);
                                Object labelAction = composer.rememberedValue();
                                if (labelChanged || labelAction == empty) {
                                    // Tapping the hint label runs this view-model action, which is
                                    // cached per view-model instance.
                                    labelAction = new ViewModelAction(viewModel, (byte) 1);
                                    composer.updateRememberedValue(labelAction);
                                }
                                // The clickable is applied after the clip and before the 24 by 14
                                // inner padding, so the whole pill including its padding reacts to
                                // taps.
                                UiComponents.drawText(hintText,
                                        OverscrollPadding.paddingSymmetric(ArSceneContent.clickable(labelModifier, false, null, (Callback0) labelAction, 15), 24.0F, 14.0F),
                                        textColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131064);
                                composer.endReplaceGroup(false);
                            }
                            composer.endReplaceGroup(false);
                        } else {
                            composer.startReplaceGroup(6637828);
                            composer.endReplaceGroup(false);
                        }
                        composer.endReplaceGroup(false);
                    } else {
                        // Camera-overlay branch: close, capture, the captured photo list, delete
                        // by index and a second scope action are handed to the bottom actions,
                        // which fill the box.
                        composer.startReplaceGroup(6686312);
                        boolean closeChanged = composer.changedInstance(viewModel);
                        Object closeRef = composer.rememberedValue();
                        if (closeChanged || closeRef == empty) {
                            closeRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onCloseCameraOverlay", "onCloseCameraOverlay()V", 0,
                                    (byte) 16);
                            composer.updateRememberedValue(closeRef);
                        }
                        Callback0 onCloseCameraOverlay = (Callback0) closeRef;
                        boolean captureChanged = composer.changedInstance(scopeKeeper);
                        Object captureAction = composer.rememberedValue();
                        if (captureChanged || captureAction == empty) {
                            // Both scope actions are keyed on the scope holder rather than the
                            // view model, because they capture only the holder.
                            captureAction = new ScopeAction(scopeKeeper, (byte) 0);
                            composer.updateRememberedValue(captureAction);
                        }
                        Callback0 cameraOverlayState = (Callback0) captureAction;
                        ItemList capturedPhotos = ((ArUiState) uiState.getValue()).capturedPhotos;
                        boolean deletePhotoChanged = composer.changedInstance(viewModel);
                        Object deletePhotoRef = composer.rememberedValue();
                        if (deletePhotoChanged || deletePhotoRef == empty) {
                            deletePhotoRef = new DispatchLambda(1, viewModel, MeasureTutorialViewModel.class, "onDeletePhotoClick", "onDeletePhotoClick(I)V", 0,
                                    (byte) 8);
                            composer.updateRememberedValue(deletePhotoRef);
                        }
                        Callback1 photoDeleteClick = (Callback1) deletePhotoRef;
                        boolean secondActionChanged = composer.changedInstance(scopeKeeper);
                        Object secondAction = composer.rememberedValue();
                        if (secondActionChanged || secondAction == empty) {
                            secondAction = new ScopeAction(scopeKeeper, (byte) 1);
                            composer.updateRememberedValue(secondAction);
                        }
                        ComposeLambdas.renderBottomActions(onCloseCameraOverlay, cameraOverlayState, capturedPhotos, photoDeleteClick, (Callback0) secondAction,
                                SizeUtils.fillMaxSize(modifierFactory, 1.0F), composer, 196608);
                        composer.endReplaceGroup(false);
                    }
                    composer.endReplaceGroup(false);
                } else {
                    composer.startReplaceGroup(7346116);
                    composer.endReplaceGroup(false);
                }
                // Runs whenever permission is granted, even with a null session, so a dialog
                // queued after a failed session creation can still appear.
                ArDialogHost((ArUiState) uiState.getValue(), viewModel, composer, 0);
                composer.endReplaceGroup(false);
            } else {
                // Rationale branch: one button opens the app settings through the view model, and
                // the other is the caller's onBack.
                composer.startReplaceGroup(7419400);
                boolean settingsChanged = composer.changedInstance(viewModel);
                Object settingsRef = composer.rememberedValue();
                if (settingsChanged || settingsRef == empty) {
                    settingsRef = new BoundFunctionReference(0, viewModel, MeasureTutorialViewModel.class, "onNavigateToSettings", "onNavigateToSettings()V", 0, (byte) 17);
                    composer.updateRememberedValue(settingsRef);
                }
                // Shifting left by 3 and masking with 0x70 moves onBack's change bits from bits 1
                // to 3 up to bits 4 to 6, the second parameter's slot. For example, 4 becomes 32.
                PermissionRationale.show((Callback0) settingsRef, onBack, composer, defaultsDirty << 3 & 0x70);
                composer.endReplaceGroup(false);
            }
            // Closes the box node. The loading panel below is a child of the outer column.
            composer.endReplaceGroup(true);
            // The enter transition slides in through the cached offset lambda and fades in, each
            // as a 300 tween.
            TweenSpec slideInSpec = AnimationSpecs.tween(300, 6, null);
            Object slideInOffset = composer.rememberedValue();
            if (slideInOffset == empty) {
                slideInOffset = new SlideOffsetLambda((byte) 13);
                composer.updateRememberedValue(slideInOffset);
            }
            EnterAnimation enter = TransitionSpecs.slideIn((Callback1) slideInOffset, slideInSpec)
                    .plus(TransitionSpecs.fadeIn(AnimationSpecs.tween(300, 6, null), 2));
            TweenSpec slideOutSpec = AnimationSpecs.tween(300, 6, null);
            // The exit offset lambda has its own remembered slot, separate from the enter one, and
            // each is created only once.
            Object slideOutOffset = composer.rememberedValue();
            if (slideOutOffset == empty) {
                slideOutOffset = new SlideOffsetLambda((byte) 13);
                composer.updateRememberedValue(slideOutOffset);
            }
            // The loading panel is visible while isArLoading is true and slides and fades out once
            // the state reports isInitialized. Its content lambda receives the showUndoZone state.
            StateUtils.animatedVisibility(columnScope, isArLoading, null, enter,
                    TransitionSpecs.slideOut((Callback1) slideOutOffset, slideOutSpec).plus(TransitionSpecs.fadeOut(AnimationSpecs.tween(300, 6, null), 2)),
                    null, ComposeLambdas.rememberCallbackState(1218803180, new ExitTransitionLambda(showUndoZone$delegate, (byte) 0), composer),
                    composer, 1600518, 18);
            // Closes the outer column node.
            composer.endReplaceGroup(true);
        } else {
            // Nothing is emitted on the skip path; the passed view model is kept for the restart
            // block.
            composer.skipToGroupEnd();
            viewModel = measureTutorialViewModel;
        }
        // The restart scope is null when the composer did not create one. Otherwise its block
        // re-invokes ArScreen with the same i, callbacks and the view model used in this pass.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new ComposeDispatchLambda((byte) 5, i, onBack, onEvent, viewModel);
        }
    }

    /**
     * Renders every entry of uiState.dialogs in list order, so several dialogs are on screen
     * together when the list holds more than one. Marker objects are matched by equality, and
     * states that carry data by instanceof. Any value matching no branch makes the loop throw.
     */
    public static final void ArDialogHost(ArUiState uiState, MeasureTutorialViewModel mViewModel, AppComposer composer, int i) {
        composer.startRestartGroup(976593877);
        int stateDirty;
        // When bits 1 and 2 of i are clear, the caller gave no change data for uiState, so it is
        // compared here. Bit 3 picks changed or changedInstance, and the result is 4 if changed,
        // else 2.
        if ((i & 6) == 0) {
            stateDirty = i | (((i & 8) == 0 ? composer.changed(uiState) : composer.changedInstance(uiState)) ? 4 : 2);
        } else {
            stateDirty = i;
        }
        // The view model adds 32 if changed or 16 if not, unless the caller already supplied bits
        // 4 and 5.
        int dirty = (i & 0x30) == 0 ? stateDirty | (composer.changedInstance(mViewModel) ? 32 : 16) : stateDirty;
        // 0x13 keeps bits 0, 1 and 4. Both arguments unchanged with bit 0 clear gives exactly 18
        // (16 | 2), so the second argument is false.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The activity is captured only by the exit dialog's confirm action.
            Activity activity = (Activity) composer.consume(ActivityLocal.LOCAL_ACTIVITY);
            ItemList dialogs = uiState.dialogs;
            // The size is read once before the loop, and entries are fetched by index.
            int size = dialogs.size();
            for (int index = 0; index < size; index++) {
                DialogState dialogState = (DialogState) dialogs.get(index);
                boolean isExitDialog = LangUtils.areEqual(dialogState, ExitDialogMarker.INSTANCE);
                EmptySentinel empty = CompositionSentinel.EMPTY;
                if (isExitDialog) {
                    // Each branch opens a replace group under its own key, so the cached callbacks
                    // of one dialog kind keep their own slots.
                    composer.startReplaceGroup(-1388478034);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissExitDialog", "onDismissExitDialog()V", 0, (byte) 21);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean confirmChanged = composer.changedInstance(mViewModel) | composer.changedInstance(activity);
                    Object confirm = composer.rememberedValue();
                    if (confirmChanged || confirm == empty) {
                        // The confirm action captures both the view model and the activity, so it
                        // is rebuilt when either instance changes.
                        confirm = new DismissAction(mViewModel, activity, (byte) 3);
                        composer.updateRememberedValue(confirm);
                    }
                    ArDialogs.exitDialog(onDismiss, (Callback0) confirm, composer, 0);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, RoomNameDialogMarker.INSTANCE)) {
                    composer.startReplaceGroup(-1388470400);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissRoomNameInputDialog",
                                "onDismissRoomNameInputDialog()V", 0, (byte) 3);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean submitChanged = composer.changedInstance(mViewModel);
                    Object submit = composer.rememberedValue();
                    if (submitChanged || submit == empty) {
                        submit = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "onRoomNameSubmitted",
                                "onRoomNameSubmitted(Ljava/lang/String;)V", 0, (byte) 20);
                        composer.updateRememberedValue(submit);
                    }
                    // The room name dialog sends the submitted text to onRoomNameSubmitted, and
                    // dismissing goes to onDismissRoomNameInputDialog.
                    ArDialogs.roomNameDialog(0, onDismiss, (Callback1) submit, composer);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, UndoHeightDialogMarker.INSTANCE)) {
                    composer.startReplaceGroup(-92668072);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissUndoHeightResetConfirmDialog",
                                "onDismissUndoHeightResetConfirmDialog()V", 0, (byte) 4);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    String title = ComposeHelpers.stringResource(R.string.reset_height_measurements_title, composer);
                    String okLabel = ComposeHelpers.stringResource(R.string.ok, composer);
                    String cancelLabel = ComposeHelpers.stringResource(R.string.cancel_label, composer);
                    boolean confirmChanged = composer.changedInstance(mViewModel);
                    Object confirm = composer.rememberedValue();
                    if (confirmChanged || confirm == empty) {
                        confirm = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onConfirmUndoHeightReset", "onConfirmUndoHeightReset()V", 0,
                                (byte) 5);
                        composer.updateRememberedValue(confirm);
                    }
                    // The undo-height confirmation has title, OK and cancel labels from resources,
                    // and both colour arguments are 0L.
                    Dialogs.confirmDialog(onDismiss, title, okLabel, cancelLabel, (Callback0) confirm, null, 0L, 0L, DialogKinds.UNDO_HEIGHT, composer, 100663296, 224);
                    composer.endReplaceGroup(false);
                } else if (dialogState instanceof DeletePhotoConfirmState) {
                    composer.startReplaceGroup(-92122844);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissDeletePhotoConfirmDialog",
                                "onDismissDeletePhotoConfirmDialog()V", 0, (byte) 6);
                        composer.updateRememberedValue(dismiss);
                    }
                    String title = ComposeHelpers.stringResource(R.string.delete_photo_title, composer);
                    String okLabel = ComposeHelpers.stringResource(R.string.ok, composer);
                    String cancelLabel = ComposeHelpers.stringResource(R.string.cancel_label, composer);
                    // The photo-deletion confirmation uses the theme's destructive colour.
                    long destructiveColor = ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).destructive;
                    boolean confirmChanged = composer.changedInstance(mViewModel);
                    Object confirm = composer.rememberedValue();
                    if (confirmChanged || confirm == empty) {
                        confirm = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onConfirmDeletePhoto", "onConfirmDeletePhoto()V", 0,
                                (byte) 7);
                        composer.updateRememberedValue(confirm);
                    }
                    Dialogs.confirmDialog((Callback0) dismiss, title, okLabel, cancelLabel, (Callback0) confirm, null, destructiveColor, 0L, DialogKinds.DELETE_PHOTO, composer, 100663296, 160);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, SettingsSheetMarker.INSTANCE)) {
                    composer.startReplaceGroup(-1388427331);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissSettingsBottomSheet", "onDismissSettingsBottomSheet()V",
                                0, (byte) 8);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean unitsChanged = composer.changedInstance(mViewModel);
                    Object units = composer.rememberedValue();
                    if (unitsChanged || units == empty) {
                        units = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onUnitsClick", "onUnitsClick()V", 0, (byte) 22);
                        composer.updateRememberedValue(units);
                    }
                    Callback0 onUnitClick = (Callback0) units;
                    boolean auto90Changed = composer.changedInstance(mViewModel);
                    Object auto90 = composer.rememberedValue();
                    if (auto90Changed || auto90 == empty) {
                        auto90 = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "onAuto90Click", "onAuto90Click(Z)V", 0, (byte) 15);
                        composer.updateRememberedValue(auto90);
                    }
                    Callback1 onAuto90Click = (Callback1) auto90;
                    boolean previewChanged = composer.changedInstance(mViewModel);
                    Object preview = composer.rememberedValue();
                    if (previewChanged || preview == empty) {
                        preview = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "on3dPlanPreviewClick", "on3dPlanPreviewClick(Z)V", 0,
                                (byte) 16);
                        composer.updateRememberedValue(preview);
                    }
                    // dirty & 0xe passes uiState's change bits on to the settings sheet.
                    ComposedModifier.settingsBottomSheet(uiState, onDismiss, onUnitClick, onAuto90Click, (Callback1) preview, composer, dirty & 0xe);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, UnitSheetMarker.INSTANCE)) {
                    composer.startReplaceGroup(-1388414300);
                    // The unit sheet shows the currently stored measurement unit, and a selection
                    // goes back through onUnitSelect.
                    UnitSystem unitSystem = uiState.measurementUnit;
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissUnitSelectionBottomSheet",
                                "onDismissUnitSelectionBottomSheet()V", 0, (byte) 23);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean selectChanged = composer.changedInstance(mViewModel);
                    Object select = composer.rememberedValue();
                    if (selectChanged || select == empty) {
                        select = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "onUnitSelect",
                                "onUnitSelect(Lcom/alreno/arplan/presentation/ui/settings/model/UiMeasurementUnit;)V",
                                0, (byte) 17);
                        composer.updateRememberedValue(select);
                    }
                    UnitSelectionSheet.show(unitSystem, onDismiss, (Callback1) select, composer, 0);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, DoorTypeMarker.INSTANCE)) {
                    composer.startReplaceGroup(-1388405046);
                    boolean backChanged = composer.changedInstance(mViewModel);
                    Object back = composer.rememberedValue();
                    if (backChanged || back == empty) {
                        back = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDoorTypeOverlayBackClick", "onDoorTypeOverlayBackClick()V",
                                0, (byte) 24);
                        composer.updateRememberedValue(back);
                    }
                    Callback0 onDoorTypeBack = (Callback0) back;
                    boolean selectChanged = composer.changedInstance(mViewModel);
                    Object select = composer.rememberedValue();
                    if (selectChanged || select == empty) {
                        // The door-type selection goes to this action, and its back button goes to
                        // onDoorTypeOverlayBackClick.
                        select = new BackHandlerAction(mViewModel, (byte) 7);
                        composer.updateRememberedValue(select);
                    }
                    BackOverlay.showDoorTypeOverlay(0, onDoorTypeBack, (Callback1) select, composer);
                    composer.endReplaceGroup(false);
                } else if (LangUtils.areEqual(dialogState, MeasureHeightMarker.INSTANCE)) {
                    composer.startReplaceGroup(-1388395342);
                    boolean measureChanged = composer.changedInstance(mViewModel);
                    Object measure = composer.rememberedValue();
                    if (measureChanged || measure == empty) {
                        measure = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onMeasureHeightClick", "onMeasureHeightClick()V", 0, (byte) 25);
                        composer.updateRememberedValue(measure);
                    }
                    Callback0 onMeasureHeightClick = (Callback0) measure;
                    boolean enterChanged = composer.changedInstance(mViewModel);
                    Object enter = composer.rememberedValue();
                    if (enterChanged || enter == empty) {
                        enter = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onEnterHeightClick", "onEnterHeightClick()V", 0, (byte) 26);
                        composer.updateRememberedValue(enter);
                    }
                    Callback0 onEnterHeightClick = (Callback0) enter;
                    // The cancel callback has no keys and is created once for this slot.
                    Object cancel = composer.rememberedValue();
                    if (cancel == empty) {
                        cancel = new ValueProvider((byte) 6);
                        composer.updateRememberedValue(cancel);
                    }
                    HeightChips.show(onMeasureHeightClick, onEnterHeightClick, (Callback0) cancel, composer, 384);
                    composer.endReplaceGroup(false);
                } else if (dialogState instanceof HeightInputState) {
                    composer.startReplaceGroup(-1388386160);
                    // The height input sheet takes its title and field label from resources, with
                    // 15.0F passed as given. The submitted double goes to
                    // onHeightInputBottomSheetValueSubmitted.
                    String title = ComposeHelpers.stringResource(R.string.drawn_plan_enter_room_height, composer);
                    String label = ComposeHelpers.stringResource(R.string.height, composer);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissHeightInputBottomSheet",
                                "onDismissHeightInputBottomSheet()V", 0, (byte) 27);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean submitChanged = composer.changedInstance(mViewModel);
                    Object submit = composer.rememberedValue();
                    if (submitChanged || submit == empty) {
                        submit = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "onHeightInputBottomSheetValueSubmitted",
                                "onHeightInputBottomSheetValueSubmitted(D)V", 0, (byte) 18);
                        composer.updateRememberedValue(submit);
                    }
                    SharedHelpers.heightInputSheet(title, label, onDismiss, (Callback1) submit, 15.0F, null, null, null, composer, 0, 224);
                    composer.endReplaceGroup(false);
                } else if (dialogState instanceof ManualInstructionsState) {
                    composer.startReplaceGroup(-1388370911);
                    // The instruction item comes from the state entry itself, and the AR flag and
                    // the show-instructions setting come from uiState.
                    ManualInstructionItem item = ((ManualInstructionsState) dialogState).item;
                    boolean isArActive = uiState.isArActive;
                    boolean showInstructionsEnabled = uiState.showInstructionsEnabled;
                    boolean enabledChanged = composer.changedInstance(mViewModel);
                    Object enabledChange = composer.rememberedValue();
                    if (enabledChanged || enabledChange == empty) {
                        enabledChange = new DispatchLambda(1, mViewModel, MeasureTutorialViewModel.class, "onShowInstructionsEnabledChange",
                                "onShowInstructionsEnabledChange(Z)V", 0, (byte) 19);
                        composer.updateRememberedValue(enabledChange);
                    }
                    Callback1 onShowInstructionsEnabledChange = (Callback1) enabledChange;
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissManualInstructionBottomSheet",
                                "onDismissManualInstructionBottomSheet()V", 0, (byte) 28);
                        composer.updateRememberedValue(dismiss);
                    }
                    ChannelUtils.showManualInstructions(item, isArActive, showInstructionsEnabled, onShowInstructionsEnabledChange, (Callback0) dismiss, composer, 0);
                    composer.endReplaceGroup(false);
                } else if (dialogState instanceof DeleteObjectConfirmState) {
                    composer.startReplaceGroup(-89348809);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new BoundFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onDismissDeleteObjectConfirmDialog",
                                "onDismissDeleteObjectConfirmDialog()V", 0, (byte) 29);
                        composer.updateRememberedValue(dismiss);
                    }
                    // The title resource comes from the object type carried by the state, so each
                    // deletable type supplies its own title.
                    String title = ComposeHelpers.stringResource(((DeleteObjectConfirmState) dialogState).objectType.titleRes, composer);
                    String deleteLabel = ComposeHelpers.stringResource(R.string.action_delete, composer);
                    String cancelLabel = ComposeHelpers.stringResource(R.string.cancel_label, composer);
                    long destructiveColor = ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).destructive;
                    boolean confirmChanged = composer.changedInstance(mViewModel);
                    Object confirm = composer.rememberedValue();
                    if (confirmChanged || confirm == empty) {
                        confirm = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onConfirmDeleteObject", "onConfirmDeleteObject()V", 0,
                                (byte) 0);
                        composer.updateRememberedValue(confirm);
                    }
                    Dialogs.confirmDialog((Callback0) dismiss, title, deleteLabel, cancelLabel, (Callback0) confirm, null, destructiveColor, 0L, DialogKinds.DELETE_OBJECT, composer, 100663296, 160);
                    composer.endReplaceGroup(false);
                } else {
                    // Every other entry except the error marker throws here. A new dialog kind
                    // needs its own branch placed before this final else.
                    if (!LangUtils.areEqual(dialogState, ErrorDialogMarker.INSTANCE)) {
                        throw LogFormatter.unexpectedState(composer, -1388475659, false);
                    }
                    composer.startReplaceGroup(-1388337254);
                    String errorTitle = ComposeHelpers.stringResource(R.string.error_title, composer);
                    String message = ComposeHelpers.stringResource(R.string.something_went_wrong, composer);
                    String okLabel = ComposeHelpers.stringResource(R.string.ok, composer);
                    boolean dismissChanged = composer.changedInstance(mViewModel);
                    Object dismiss = composer.rememberedValue();
                    // Dismissing and confirming the error both call
                    // onArSessionCreateErrorConfirmed, each through its own cached reference.
                    if (dismissChanged || dismiss == empty) {
                        dismiss = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onArSessionCreateErrorConfirmed",
                                "onArSessionCreateErrorConfirmed()V", 0, (byte) 1);
                        composer.updateRememberedValue(dismiss);
                    }
                    Callback0 onDismiss = (Callback0) dismiss;
                    boolean confirmChanged = composer.changedInstance(mViewModel);
                    Object confirm = composer.rememberedValue();
                    if (confirmChanged || confirm == empty) {
                        confirm = new MutableFunctionReference(0, mViewModel, MeasureTutorialViewModel.class, "onArSessionCreateErrorConfirmed",
                                "onArSessionCreateErrorConfirmed()V", 0, (byte) 2);
                        composer.updateRememberedValue(confirm);
                    }
                    ErrorDialog.show(errorTitle, message, okLabel, onDismiss, (Callback0) confirm, 0L, composer, 0, 32);
                    composer.endReplaceGroup(false);
                }
            }
        } else {
            composer.skipToGroupEnd();
        }
        // The restart block captures uiState, the view model and i, so a restart repeats the call
        // with the same inputs.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new CompositionEffect(uiState, mViewModel, i, (byte) 3);
        }
    }

    /**
     * Centred column with 22 spacing holding a Lottie animation 220 high above the detecting text.
     * The caller's modifier positions the column.
     */
    public static final void PlaneDetectionOverlay(Tracker modifier, AppComposer composer, int i) {
        composer.startRestartGroup(-2000958938);
        // The modifier adds 4 if changed or 2 if not. For example, unchanged with bit 0 clear
        // gives dirty & 3 = 2, and the body is skipped unless shouldExecute decides otherwise.
        int dirty = i | (composer.changed(modifier) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The animation composition is remembered from the raw resource, and its current value
            // is read when the player is drawn.
            LottieResult lottieComposition = CommonUtils.rememberLottieComposition(new LottieSpec(R.raw.plane_detection_512), composer);
            HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
            ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(new SpacedArrangement(22.0F, true, new DebugLog((byte) 5)), centerHorizontally, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValuesMap locals = composer.currentCompositionLocalScope();
            Tracker materialized = ComposedModifier.materialize(composer, modifier);
            NodeFactory constructor = UiNodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, columnPolicy);
            NodeUpdater.set(UiNodeSetters.SET_LOCAL_MAP, composer, locals);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
            NodeUpdater.init(composer, UiNodeSetters.ON_NODE_INIT);
            NodeUpdater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
            LottiePlayer.animation((LottieData) lottieComposition.getValue(), SizeUtils.height(ModifierFactory.INSTANCE, 220.0F), composer, 1572912);
            String detectingText = ComposeHelpers.stringResource(R.string.detecting_plane_text, composer);
            TextStyleSpec textStyle = ((AppTypography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).bodyStyle;
            UiComponents.drawText(detectingText, null, ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).hintText, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 0, 0, 131066);
            // Closes the column node before the restart group ends.
            composer.endReplaceGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block re-invokes the overlay with the same modifier and i.
            restartScope.block = new OverlayRestartLambda(modifier, i, (byte) 2);
        }
    }
}
