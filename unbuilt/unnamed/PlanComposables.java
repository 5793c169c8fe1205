/*
 * Builds the plan screen from composable functions that share one shape. Each opens a restart
 * group and folds every parameter's change state into a dirty bitmask. It then either emits layout
 * nodes or skips to the group end, and finally stores a restart lambda holding its arguments.
 * PlanScreen resolves the IncludedPagesSelectionViewModel, collects its uiState and binds the
 * captured preview view through BindViewEffect. It then draws a top bar followed by
 * LoadingIndicator, ErrorContent or SlotsContent, chosen by the state's type. Callbacks handed to
 * children are cached in the composer and rebuilt only when the view model instance changes.
 */
package unnamed;

import android.view.View;

import com.alreno.arplan.R;

/**
 * Abstract, so it cannot be instantiated directly, and every member is static.
 */
public abstract class PlanComposables {

    /**
     * Rounded shape built from 8.0F. It is the background shape of AddViewButton and the clip
     * shape of each ItemCard's image box.
     */
    public static final RoundedShape defaultSpacing = RoundedShapes.create(8.0F);

    /**
     * Draws a clickable card: a centred column with a cube icon above the add_view label, calling
     * onClick when tapped.
     */
    public static final void AddViewButton(int changed, NoArgFunction onClick, UiComposer composer, Tracker modifier) {
        composer.startRestartGroup(1328998006);
        // Bit 4 marks onClick as changed and bit 2 as unchanged. 0x30 is always OR-ed in for the
        // modifier slot, so that slot can never force the body to run.
        int dirty = changed | (composer.changedInstance(onClick) ? 4 : 2) | 0x30;
        Tracker usedModifier;
        // Worked example with changed = 0. An unchanged onClick gives dirty 0x32, and 0x32 & 0x13
        // = 18, so shouldExecute may skip. A new onClick gives 0x34, which masks to 16, so the
        // body runs.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            LocalKey colorsKey = ContextUtils.localColorScheme;
            long contentColor = ((AppColors) composer.consume(colorsKey)).accentColor;
            BaseModifier base = BaseModifier.INSTANCE;
            // Base modifier filled to full width, padded by 36 on its first side and given aspect
            // ratio 1.4151. It is then backed with buttonBackground in the defaultSpacing shape.
            Tracker background = Helpers.background(ResponseSink.aspectRatio(FloatUtils.paddingSides(SizeModifiers.fillWidth(base, 1.0F), 36.0F, 0.0F, 0.0F, 0.0F, 14), 1.4151F), ((AppColors) composer.consume(colorsKey)).buttonBackground,
                    PlanComposables.defaultSpacing);
            boolean colorChanged = composer.changedLong(contentColor);
            Object drawer = composer.rememberedValue();
            // The draw lambda depends only on contentColor. It is cached and rebuilt just when
            // changedLong reports a new color or nothing has been stored yet.
            if (colorChanged || drawer == RememberSentinel.EMPTY) {
                drawer = new ColorDrawLambda((byte) 9, contentColor);
                composer.updateRememberedValue(drawer);
            }
            // The drawing is layered behind the background chain and the result is made clickable
            // with onClick. This whole chain becomes the outer box's modifier.
            Tracker clickable = Clickables.clickable(ComposeHelpers.drawBehind(background, (OneArgFunction) drawer), false, null, onClick, 15);
            LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(RuntimeConstants.center, false);
            // Long.hashCode folds the 64-bit compound key into the int written to the node.
            int hash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, clickable);
            ComposeNodeFactory factory = NodeSetters.nodeFactory;
            // A new node is created only while the composer is inserting; otherwise the existing
            // node is reused. Its measure policy, locals, key hash and modifier are then set, and
            // the node stays open until its matching end(true).
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, locals);
            Integer boxedHash = hash;
            NodeSetter setHash = NodeSetters.setCompositeKeyHash;
            NodeUpdater.setHash(composer, boxedHash, setHash);
            NodeHashCheck hashCheck = NodeSetters.compositeKeyHashCheck;
            NodeUpdater.checkHash(composer, hashCheck);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            HorizontalAlign centerHorizontally = RuntimeConstants.centerHorizontally;
            // Inner column, centred horizontally with 8 of spacing between children. It nests
            // inside the box, so the two end(true) calls below close the column first and then the
            // box.
            ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(new SpacedArrangement(8.0F, true, new VerticalBias((byte) 5)), centerHorizontally, composer, 54);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocals();
            Tracker columnModifier = ModifierMaterializer.materialize(composer, base);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            ComposeSupport.updateHash(columnHash, composer, setHash, composer, hashCheck);
            NodeUpdater.set(setModifier, composer, columnModifier);
            // A 24-sized cube icon tinted with accentColor, followed by the add_view label in
            // buttonStyle and textColor.
            ImagePainter icon = PainterResources.painterResource(R.drawable.ic_cube, composer, 0);
            long iconColor = ((AppColors) composer.consume(colorsKey)).accentColor;
            IconImages.icon(icon, null, SizeModifiers.size(base, 24.0F), iconColor, composer, 440, 0);
            String label = MatrixUtils.stringResource(R.string.add_view, composer);
            TextStyleSpec labelStyle = ((AppTypography) composer.consume(TypographyLocals.localTypography)).buttonStyle;
            Texts.text(label, null, ((AppColors) composer.consume(colorsKey)).textColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066);
            composer.end(true);
            composer.end(true);
            // usedModifier is what the restart lambda receives: BaseModifier.INSTANCE after
            // composing, or the caller's modifier after a skip.
            usedModifier = base;
        } else {
            composer.skipToGroupEnd();
            usedModifier = modifier;
        }
        // endRestartGroup may return null, in which case no lambda is stored. Otherwise
        // updateBlock gets one holding onClick, usedModifier and the original changed flags.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ActionRestartLambda(onClick, usedModifier, changed, (byte) 5);
        }
    }

    /**
     * Lays out the loaded state in a lazy grid with 16 of padding on every side and 8 of vertical
     * spacing. The cells themselves come from a cached GridContentLambda.
     */
    public static final void SlotsContent(PlanLoadedState state, OneArgFunction onSlotClick, NoArgFunction onAddClick, Tracker modifier, UiComposer composer, int changed) {
        composer.startRestartGroup(1329553628);
        // Each parameter owns a bit pair, with the higher bit meaning changed: state 4/2,
        // onSlotClick 32/16, onAddClick 256/128 and modifier 2048/1024.
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changedInstance(onSlotClick) ? 32 : 16) | (composer.changedInstance(onAddClick) ? 256 : 128) | (composer.changed(modifier) ? 2048 : 1024);
        // 0x493 selects the four unchanged bits plus bits 0 and 1. The result equals 1170 (0x492)
        // only when all four parameters report unchanged and bit 1 is clear, the one case where
        // shouldExecute may skip.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            PaddingSpec contentPadding = new PaddingSpec(16.0F, 16.0F, 16.0F, 16.0F);
            SpacedArrangement verticalArrangement = new SpacedArrangement(8.0F, true, new VerticalBias((byte) 5));
            // The grid content captures state and both callbacks but not modifier. So only their
            // changed bits (4, 32, 256) force a new lambda.
            int invalid = ((dirty & 0xe) != 4 ? 0 : 1) | ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0x380) == 256 ? 1 : 0);
            Object content = composer.rememberedValue();
            if (invalid != 0 || content == RememberSentinel.EMPTY) {
                content = new GridContentLambda(state, onSlotClick, onAddClick, (byte) 22);
                composer.updateRememberedValue(content);
            }
            // dirty >> 9 & 0xe moves modifier's 2048/1024 bits down to 4/2. This matches
            // modifier's place as lazyGrid's first argument.
            Grids.lazyGrid(modifier, null, contentPadding, verticalArrangement, null, null, false, null, (OneArgFunction) content, composer, dirty >> 9 & 0xe | 0x6180, 490);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SlotsRestartLambda(state, onSlotClick, onAddClick, modifier, changed, (byte) 22);
        }
    }

    /**
     * Shows the something_went_wrong message in errorColor above a retry button. Both sit in a
     * centred column inside a box built from modifier with symmetric padding values 24 and 0.
     */
    public static final void ErrorContent(int changed, NoArgFunction onRetry, UiComposer composer, Tracker modifier) {
        composer.startRestartGroup(80966450);
        // onRetry uses bits 4/2 and modifier uses 32/16. Comparing dirty & 0x13 with 18 lets the
        // body be skipped only when both report unchanged and bit 1 is clear.
        int dirty = changed | (composer.changedInstance(onRetry) ? 4 : 2) | (composer.changed(modifier) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Tracker padded = FloatUtils.paddingSymmetric(modifier, 24.0F, 0.0F, 2);
            LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(RuntimeConstants.center, false);
            int hash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, padded);
            ComposeNodeFactory factory = NodeSetters.nodeFactory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, locals);
            Integer boxedHash = hash;
            NodeSetter setHash = NodeSetters.setCompositeKeyHash;
            NodeUpdater.setHash(composer, boxedHash, setHash);
            NodeHashCheck hashCheck = NodeSetters.compositeKeyHashCheck;
            NodeUpdater.checkHash(composer, hashCheck);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            HorizontalAlign centerHorizontally = RuntimeConstants.centerHorizontally;
            ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(new SpacedArrangement(8.0F, true, new VerticalBias((byte) 5)), centerHorizontally, composer, 54);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocals();
            Tracker columnModifier = ModifierMaterializer.materialize(composer, BaseModifier.INSTANCE);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            ComposeSupport.updateHash(columnHash, composer, setHash, composer, hashCheck);
            NodeUpdater.set(setModifier, composer, columnModifier);
            String message = MatrixUtils.stringResource(R.string.something_went_wrong, composer);
            TextStyleSpec messageStyle = ((AppTypography) composer.consume(TypographyLocals.localTypography)).messageStyle;
            Texts.text(message, null, ((AppColors) composer.consume(ContextUtils.localColorScheme)).errorColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, messageStyle, composer, 0, 0, 131066);
            // dirty & 0xe forwards onRetry's own changed bits into the button's first slot, since
            // onRetry is also the button's first argument.
            Buttons.button(onRetry, null, false, null, null, null, ButtonContents.retryLabel, composer, dirty & 0xe | 0x30000000, 510);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ActionRestartLambda(onRetry, modifier, changed, (byte) 4);
        }
    }

    /**
     * Wraps view, previewAlpha, onBackClicked and content in ValueHolders from
     * LazyUtils.rememberUpdatedValue. It then launches a cached BindViewEffectLambda built over
     * those holders and viewModel.
     */
    public static final void BindViewEffect(IncludedPagesSelectionViewModel viewModel, View view, float previewAlpha, NoArgFunction onBackClicked, ScreenContentFunction content, UiComposer composer, int changed) {
        composer.startRestartGroup(-830604674);
        int dirty;
        // A slot is probed only when the caller left both of its bits clear; otherwise the
        // caller's bits are kept. PlanScreen always fills the onBackClicked and content slots, so
        // from there only viewModel, view and previewAlpha are probed here.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(view) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedFloat(previewAlpha) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onBackClicked) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(content) ? 16384 : 8192;
        }
        // 0x2493 covers the unchanged bits of all five slots (2, 16, 128, 1024, 8192) plus bits 0
        // and 1. Matching 9362 means every slot reported unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            ValueHolder currentView = LazyUtils.rememberUpdatedValue(view, composer);
            ValueHolder currentAlpha = LazyUtils.rememberUpdatedValue(previewAlpha, composer);
            ValueHolder currentBack = LazyUtils.rememberUpdatedValue(onBackClicked, composer);
            ValueHolder currentContent = LazyUtils.rememberUpdatedValue(content, composer);
            // The single | operators evaluate every changed call instead of stopping at the first
            // true. The lambda is rebuilt when viewModel is a different instance or any holder
            // reports a change.
            boolean invalid = composer.changedInstance(viewModel) | composer.changed(currentBack) | composer.changed(currentContent) | composer.changed(currentView) | composer.changed(currentAlpha);
            Object effect = composer.rememberedValue();
            if (invalid || effect == RememberSentinel.EMPTY) {
                effect = new BindViewEffectLambda(viewModel, currentBack, currentContent, currentView, currentAlpha, null, (byte) 11);
                composer.updateRememberedValue(effect);
            }
            // The cast relies on the remembered object being the BindViewEffectLambda stored just
            // above.
            Effects.launchEffect((SuspendFunction2) effect, composer, viewModel);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new BindViewRestartLambda(viewModel, view, previewAlpha, onBackClicked, content, changed);
        }
    }

    /**
     * Centres a circular progress indicator in a box carrying the given modifier.
     */
    public static final void LoadingIndicator(Tracker modifier, UiComposer composer, int changed) {
        composer.startRestartGroup(-1174979022);
        int dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        // Only modifier has a slot here (4/2). When (dirty & 3) == 2, the modifier is unchanged
        // and bit 1 is clear, so the body may be skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(RuntimeConstants.center, false);
            int hash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, modifier);
            ComposeNodeFactory factory = NodeSetters.nodeFactory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(NodeSetters.setLocalMap, composer, locals);
            NodeUpdater.setHash(composer, hash, NodeSetters.setCompositeKeyHash);
            NodeUpdater.checkHash(composer, NodeSetters.compositeKeyHashCheck);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            ProgressIndicators.circular(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ModifierRestartLambda(modifier, changed, (byte) 10);
        }
    }

    /**
     * viewModel's slot is forced to 0x80 in dirty, so the passed view model never counts as
     * changed. The one actually used is decided in the defaults block.
     */
    public static final void PlanScreen(NoArgFunction onBackClicked, ScreenContentFunction content, IncludedPagesSelectionViewModel viewModel, UiComposer composer, int changed) {
        composer.startRestartGroup(-139125155);
        int dirty = changed | (composer.changedInstance(onBackClicked) ? 4 : 2) | (composer.changedInstance(content) ? 32 : 16) | 0x80;
        IncludedPagesSelectionViewModel usedViewModel;
        // 0x93 checks onBackClicked (2), content (16), the fixed 0x80 bit and bits 0 and 1. A
        // result of 146 (0x92) means both callbacks are unchanged.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int defaultsDirty;
            IncludedPagesSelectionViewModel screenViewModel;
            // The passed viewModel is kept only when bit 0 of changed is set and the composer
            // reports defaults still valid. In every other case a view model is fetched from the
            // current owner, replacing the argument.
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                // Clearing 0x380 drops the viewModel slot, so the bits later forwarded to
                // BindViewEffect carry only the two callbacks.
                defaultsDirty = dirty & ~0x380;
                screenViewModel = viewModel;
            } else {
                // Default view model comes from the current view model owner
                ViewModelOwner owner = LocalViewModelOwner.current(composer);
                // Without an owner no view model can be resolved, so VerticalBias.fail is called
                // and the function returns at once.
                if (owner == null) {
                    VerticalBias.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = Effects.defaultFactory(owner, composer);
                // Creation extras come from the owner when it is a DefaultExtrasOwner; otherwise
                // EmptyExtras.INSTANCE is used.
                ViewModelExtras extras = owner instanceof DefaultExtrasOwner ? ((DefaultExtrasOwner) owner).getDefaultViewModelCreationExtras() : EmptyExtras.INSTANCE;
                screenViewModel = (IncludedPagesSelectionViewModel) ViewModels.get(KClasses.of(IncludedPagesSelectionViewModel.class), owner, factory, extras, composer);
                defaultsDirty = dirty & ~0x380;
            }
            composer.endDefaults();
            // uiState is read three times below, for the preview, the title and the content
            // branch, each through a fresh getValue call.
            ObservedState uiState = ResultKt2.collectAsState(screenViewModel.uiState, composer);
            PlanState current = (PlanState) uiState.getValue();
            PlanLoadedState loaded;
            if (current instanceof PlanLoadedState) {
                loaded = (PlanLoadedState) current;
            } else {
                loaded = null;
            }
            PlanPreview preview;
            // Only a PlanLoadedState carries a preview. Loading and error states leave preview
            // null, which selects the empty replace group below.
            if (loaded != null) {
                preview = loaded.preview;
            } else {
                preview = null;
            }
            PlanSource planSource = screenViewModel.planSource;
            // The view holder starts at null and is remembered once with no key, so the same
            // holder is kept across recompositions. ViewCaptureLambda receives it, and
            // BindViewEffect is given its current value.
            Object viewHolder = composer.rememberedValue();
            EmptyMarker empty = RememberSentinel.EMPTY;
            if (viewHolder == empty) {
                viewHolder = LazyUtils.mutableValue(null);
                composer.updateRememberedValue(viewHolder);
            }
            ValueHolder currentView = (ValueHolder) viewHolder;
            // The alpha holder starts at 1.0 and, like the view holder, is created only when
            // nothing has been stored yet.
            Object alphaHolder = composer.rememberedValue();
            if (alphaHolder == empty) {
                alphaHolder = new FloatHolder(1.0F);
                composer.updateRememberedValue(alphaHolder);
            }
            FloatHolder previewAlpha = (FloatHolder) alphaHolder;
            // defaultsDirty << 9 & 0xfc00 shifts onBackClicked's 4/2 to 2048/1024 and content's
            // 32/16 to 16384/8192, the slots BindViewEffect uses for them. The viewModel, view and
            // alpha slots stay zero, so BindViewEffect probes those itself.
            BindViewEffect(screenViewModel, (View) currentView.getValue(), previewAlpha.getFloat(), onBackClicked, content, composer, defaultsDirty << 9 & 0xfc00);
            // Back presses go to the view model's onBackClicked through a cached function
            // reference, rebuilt when the view model instance changes.
            boolean backChanged = composer.changedInstance(screenViewModel);
            Object backHandler = composer.rememberedValue();
            if (backChanged || backHandler == empty) {
                backHandler = new NoArgFunctionReference(0, screenViewModel, IncludedPagesSelectionViewModel.class, "onBackClicked", "onBackClicked()V", 0, (byte) 29);
                composer.updateRememberedValue(backHandler);
            }
            MatrixUtils.backHandler(false, (NoArgFunction) backHandler, composer, 0, 1);
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker screenModifier = Helpers.background(SizeModifiers.fillSize(base, 1.0F), ((AppColors) composer.consume(ContextUtils.localColorScheme)).screenBackground, SharedHelpers3.defaultSerializer);
            ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(Arrangements.top, RuntimeConstants.start, composer, 0);
            int hash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, screenModifier);
            ComposeNodeFactory factory = NodeSetters.nodeFactory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(NodeSetters.setLocalMap, composer, locals);
            NodeUpdater.setHash(composer, hash, NodeSetters.setCompositeKeyHash);
            NodeUpdater.checkHash(composer, NodeSetters.compositeKeyHashCheck);
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            // Five callbacks for the preview pane are cached in order. Four capture the view model
            // and are rebuilt with it, while the alpha updater captures only the remembered
            // FloatHolder and is created once.
            if (preview != null) {
                composer.startReplaceGroup(2066944087);
                boolean captureChanged = composer.changedInstance(screenViewModel);
                Object viewCapture = composer.rememberedValue();
                if (captureChanged || viewCapture == empty) {
                    viewCapture = new ViewCaptureLambda(screenViewModel, currentView, (byte) 18);
                    composer.updateRememberedValue(viewCapture);
                }
                OneArgFunction onViewCaptured = (OneArgFunction) viewCapture;
                boolean callbackChanged = composer.changedInstance(screenViewModel);
                Object callback = composer.rememberedValue();
                if (callbackChanged || callback == empty) {
                    callback = new ViewModelCallback(screenViewModel, (byte) 0);
                    composer.updateRememberedValue(callback);
                }
                OneArgFunction viewModelCallback = (OneArgFunction) callback;
                boolean firstSuspendChanged = composer.changedInstance(screenViewModel);
                Object firstSuspend = composer.rememberedValue();
                if (firstSuspendChanged || firstSuspend == empty) {
                    firstSuspend = new ViewModelSuspendCallback(screenViewModel, (byte) 0);
                    composer.updateRememberedValue(firstSuspend);
                }
                SuspendFunction2 firstSuspendCallback = (SuspendFunction2) firstSuspend;
                Object alphaUpdate = composer.rememberedValue();
                if (alphaUpdate == empty) {
                    alphaUpdate = new AlphaUpdateLambda(previewAlpha, (byte) 1);
                    composer.updateRememberedValue(alphaUpdate);
                }
                OneArgFunction onAlphaChanged = (OneArgFunction) alphaUpdate;
                boolean secondSuspendChanged = composer.changedInstance(screenViewModel);
                Object secondSuspend = composer.rememberedValue();
                if (secondSuspendChanged || secondSuspend == empty) {
                    secondSuspend = new ViewModelSuspendCallback(screenViewModel, (byte) 1);
                    composer.updateRememberedValue(secondSuspend);
                }
                SuspendFunction2 secondSuspendCallback = (SuspendFunction2) secondSuspend;
                Effects.previewPane(preview, planSource, PreviewMode.PREVIEW, onViewCaptured, viewModelCallback, firstSuspendCallback, onAlphaChanged, secondSuspendCallback, composer, 1573248);
                composer.end(false);
            } else {
                // An empty replace group with its own key takes the preview's place when no
                // preview exists.
                composer.startReplaceGroup(2068074223);
                composer.end(false);
            }
            // The title comes from whichever PlanState is current, so the top bar shows it in
            // loading, error and loaded states alike.
            String title = ((PlanState) uiState.getValue()).getTitle();
            boolean titleBackChanged = composer.changedInstance(screenViewModel);
            Object titleBack = composer.rememberedValue();
            // usedViewModel keeps the resolved view model, so the branches below and the restart
            // lambda use it rather than the argument.
            usedViewModel = screenViewModel;
            if (titleBackChanged || titleBack == empty) {
                PlanFunctionReference reference = new PlanFunctionReference(0, screenViewModel, IncludedPagesSelectionViewModel.class, "onBackClicked", "onBackClicked()V", 0, (byte) 0);
                composer.updateRememberedValue(reference);
                titleBack = reference;
            }
            SharedHelpers3.topBar(384, (NoArgFunction) titleBack, composer, title, true);
            PlanState shown = (PlanState) uiState.getValue();
            // Each state type gets its own replace group. The content below the top bar fills the
            // width and gets weight 1.
            if (shown instanceof PlanLoadingState) {
                composer.startReplaceGroup(-626016233);
                // changed is 0, so LoadingIndicator probes its modifier itself.
                LoadingIndicator(Weights.weight(SizeModifiers.fillWidth(base, 1.0F), 1.0F), composer, 0);
                composer.end(false);
            } else if (shown instanceof PlanErrorState) {
                composer.startReplaceGroup(-626009848);
                boolean retryChanged = composer.changedInstance(usedViewModel);
                Object retry = composer.rememberedValue();
                if (retryChanged || retry == empty) {
                    retry = new PlanFunctionReference(0, usedViewModel, IncludedPagesSelectionViewModel.class, "onRetryClick", "onRetryClick()V", 0, (byte) 1);
                    composer.updateRememberedValue(retry);
                }
                ErrorContent(0, (NoArgFunction) retry, composer, Weights.weight(SizeModifiers.fillWidth(base, 1.0F), 1.0F));
                composer.end(false);
            } else {
                // Any PlanState other than loading, error or loaded stops composition with the
                // exception from ComposeSupport.invalidBranch.
                if (!(shown instanceof PlanLoadedState)) {
                    throw ComposeSupport.invalidBranch(composer, -626018576, false);
                }
                composer.startReplaceGroup(-626001877);
                PlanLoadedState loadedState = (PlanLoadedState) shown;
                boolean slotChanged = composer.changedInstance(usedViewModel);
                Object slotClick = composer.rememberedValue();
                if (slotChanged || slotClick == empty) {
                    OneArgFunctionReference slotReference = new OneArgFunctionReference(1, usedViewModel, IncludedPagesSelectionViewModel.class, "onSlotClick", "onSlotClick(Ljava/lang/String;)V", 0, (byte) 19);
                    composer.updateRememberedValue(slotReference);
                    slotClick = slotReference;
                }
                OneArgFunction onSlotClick = (OneArgFunction) slotClick;
                boolean addChanged = composer.changedInstance(usedViewModel);
                Object addClick = composer.rememberedValue();
                if (addChanged || addClick == empty) {
                    PlanFunctionReference addReference = new PlanFunctionReference(0, usedViewModel, IncludedPagesSelectionViewModel.class, "onAddViewClick", "onAddViewClick()V", 0, (byte) 2);
                    composer.updateRememberedValue(addReference);
                    addClick = addReference;
                }
                // onSlotClick and onAddClick are cached references to onSlotClick(String) and
                // onAddViewClick() on the resolved view model, rebuilt only when its instance
                // changes. changed is 0, so SlotsContent probes every argument.
                SlotsContent(loadedState, onSlotClick, (NoArgFunction) addClick, Weights.weight(SizeModifiers.fillWidth(base, 1.0F), 1.0F), composer, 0);
                composer.end(false);
            }
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
            usedViewModel = viewModel;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda gets usedViewModel: the resolved one when the body ran, or the
            // caller's argument when it was skipped.
            scope.updateBlock = new ScreenRestartLambda((byte) 8, changed, onBackClicked, content, usedViewModel);
        }
    }

    /**
     * Row holding a 24-sized radio button that reflects selected and calls onClick, followed by a
     * box showing item.image at aspect ratio 1.4151.
     */
    public static final void ItemCard(SlotItem item, boolean selected, NoArgFunction onClick, UiComposer composer, int changed) {
        composer.startRestartGroup(-128467256);
        int dirty = changed | (composer.changed(item) ? 4 : 2) | (composer.changedBoolean(selected) ? 32 : 16) | (composer.changedInstance(onClick) ? 256 : 128);
        // Bits are item 4/2, selected 32/16 and onClick 256/128. Comparing dirty & 0x93 with 146
        // lets the body be skipped only when all three are unchanged and bit 1 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            BaseModifier base = BaseModifier.INSTANCE;
            Tracker rowModifier = SizeModifiers.fillWidth(base, 1.0F);
            RowPolicy rowPolicy = RowLayouts.rowPolicy(new SpacedArrangement(12.0F, true, new VerticalBias((byte) 5)), RuntimeConstants.centerVertically, composer, 54);
            int hash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocals();
            Tracker materialized = ModifierMaterializer.materialize(composer, rowModifier);
            ComposeNodeFactory factory = NodeSetters.nodeFactory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, locals);
            Integer boxedHash = hash;
            NodeSetter setHash = NodeSetters.setCompositeKeyHash;
            NodeUpdater.setHash(composer, boxedHash, setHash);
            NodeHashCheck hashCheck = NodeSetters.compositeKeyHashCheck;
            NodeUpdater.checkHash(composer, hashCheck);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            // dirty >> 3 & 0xe moves selected's 32/16 down to 4/2, and dirty & 0x380 keeps
            // onClick's 256/128 in place. The constant 0xc30 is OR-ed on top.
            RadioButtons.radio(dirty & 0x380 | (dirty >> 3 & 0xe | 0xc30), onClick, composer, SizeModifiers.size(base, 24.0F), selected);
            // The image box takes weight 1 within the row, is clipped to defaultSpacing and is
            // painted with cardBackground.
            Tracker cardModifier = Helpers.background(Clips.clip(new WeightModifier(1.0F, true), PlanComposables.defaultSpacing), ((AppColors) composer.consume(ContextUtils.localColorScheme)).cardBackground, SharedHelpers3.defaultSerializer);
            LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(RuntimeConstants.topCenter, false);
            int boxHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap boxLocals = composer.currentLocals();
            Tracker boxModifier = ModifierMaterializer.materialize(composer, cardModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(setLocalMap, composer, boxLocals);
            ComposeSupport.updateHash(boxHash, composer, setHash, composer, hashCheck);
            NodeUpdater.set(setModifier, composer, boxModifier);
            AsyncImages.image(item.image, ResponseSink.aspectRatio(SizeModifiers.fillWidth(base, 1.0F), 1.4151F), null, composer, 48);
            // The image box is a second nested node, so these two end(true) calls close the box
            // first and then the row.
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ItemCardRestartLambda(item, selected, onClick, changed, (byte) 8);
        }
    }
}
