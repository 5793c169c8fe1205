/*
 * One class stands in for many composable lambdas. Each constructor stores up to five arguments in
 * the generic slots receiver, callback, state, extra and options, and picks a site number. invoke
 * switches on that number and casts the slots back to their real types. Most sites only forward
 * the slots to another composable function, passing a changed mask built from 1 instead of the
 * incoming flags. Sites 7, 9, 10 and 12 build their UI inline: they honour the skip check, emit
 * layout nodes by hand and close every group they open before returning the unit value.
 */
package unnamed;

import android.app.Activity;

import com.alreno.arplan.R;
import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;

import java.util.Iterator;

public final class ComposeContentLambda3 implements SuspendFunction2 {
    // Selects which composable body this lambda renders
    public final byte siteId;
    /**
     * Generic argument slots whose real types depend on siteId. They are recovered only by the
     * casts in invoke, so each constructor must put each argument in the slot its site reads, or
     * invoke throws ClassCastException.
     */
    public final Object receiver;
    public final Object callback;
    public final Object state;
    public final Object extra;
    public final Object options;

    /**
     * The site number comes from the caller rather than being fixed. This overload can therefore
     * build any site whose casts accept these slot types; a mismatch only shows up as a
     * ClassCastException in invoke.
     */
    public ComposeContentLambda3(Object receiver, Object callback, Object state, ValueCallback extra, Object options, int marker, byte siteId) {
        this.siteId = siteId;
        this.receiver = receiver;
        this.callback = callback;
        this.state = state;
        this.extra = extra;
        this.options = options;
    }

    /**
     * Caller-chosen site with four SimpleCallback slots. This is the shape that sites 1 and 5 cast
     * callback, state, options and extra back to.
     */
    public ComposeContentLambda3(Object receiver, SimpleCallback callback, SimpleCallback state, SimpleCallback options, SimpleCallback extra, int marker, byte siteId) {
        this.siteId = siteId;
        this.receiver = receiver;
        this.callback = callback;
        this.state = state;
        this.options = options;
        this.extra = extra;
    }

    /**
     * Caller-chosen site where extra is stored as a ValueCallback and state as a TripleCallback.
     * The selected site's casts must accept those types.
     */
    public ComposeContentLambda3(Object receiver, ValueCallback extra, Object callback, TripleCallback state, Object options, int marker, byte siteId) {
        this.siteId = siteId;
        this.receiver = receiver;
        this.extra = extra;
        this.callback = callback;
        this.state = state;
        this.options = options;
    }

    /**
     * Builds site 10, the box with a layout callback. receiver carries the modifier, options the
     * content and extra the overlay host.
     */
    public ComposeContentLambda3(UiModifier receiver, StateHolder state, ComposableContent options, OverlayHost extra, SimpleCallback callback) {
        this.siteId = 10;
        this.receiver = receiver;
        this.state = state;
        this.options = options;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * Builds site 9, which shows the list entry whose key matches the selection held in extra.
     */
    public ComposeContentLambda3(ItemList receiver, SimpleCallback callback, SimpleCallback state, SimpleCallback options, SelectionState extra) {
        this.siteId = 9;
        this.receiver = receiver;
        this.callback = callback;
        this.state = state;
        this.options = options;
        this.extra = extra;
    }

    /**
     * Builds site 12, the email sign-in screen, with the Activity in options. invoke casts extra
     * to ObservableState, so the StateHolder passed here must also be one.
     */
    public ComposeContentLambda3(SimpleCallback callback, EmailSignInViewModel receiver, SimpleCallback state, Activity options, StateHolder extra) {
        this.siteId = 12;
        this.callback = callback;
        this.receiver = receiver;
        this.state = state;
        this.options = options;
        this.extra = extra;
    }

    /**
     * Builds site 7, the sign-in screen. The two ValueCallbacks stored in extra and options feed
     * the input fields.
     */
    public ComposeContentLambda3(SimpleCallback callback, SignInState receiver, SimpleCallback state, ValueCallback extra, ValueCallback options) {
        this.siteId = 7;
        this.callback = callback;
        this.receiver = receiver;
        this.state = state;
        this.extra = extra;
        this.options = options;
    }

    /**
     * Builds site 6, which is forwarded to BaseCoroutineState.slotPanel with the content lambda
     * taken from state.
     */
    public ComposeContentLambda3(SimpleCallback callback, ContentSlot receiver, SuspendFunction2 state, ValueCallback extra, SlotOptions options, int marker) {
        this.siteId = 6;
        this.callback = callback;
        this.receiver = receiver;
        this.state = state;
        this.extra = extra;
        this.options = options;
    }

    /**
     * Builds site 8. Here receiver holds the fourth callback and extra holds the modifier, which
     * matches the casts in that case.
     */
    public ComposeContentLambda3(SimpleCallback callback, SimpleCallback state, SimpleCallback options, SimpleCallback receiver, UiModifier extra, int marker) {
        this.siteId = 8;
        this.callback = callback;
        this.state = state;
        this.options = options;
        this.receiver = receiver;
        this.extra = extra;
    }

    /**
     * Builds site 14. That site has no case of its own and is handled by the default branch of
     * invoke.
     */
    public ComposeContentLambda3(SimpleCallback callback, SimpleCallback state, ValueCallback extra, SimpleCallback options, PromptState receiver, int marker) {
        this.siteId = 14;
        this.callback = callback;
        this.state = state;
        this.extra = extra;
        this.options = options;
        this.receiver = receiver;
    }

    /**
     * Builds site 13. In this site receiver holds a ValueCallback rather than a model.
     */
    public ComposeContentLambda3(SimpleCallback callback, ValueCallback extra, ValueCallback receiver, ValueCallback state, PanelState options, int marker) {
        this.siteId = 13;
        this.callback = callback;
        this.extra = extra;
        this.receiver = receiver;
        this.state = state;
        this.options = options;
    }

    /**
     * Builds site 0, which is forwarded to SharedUtils.screen with the model as its first
     * argument.
     */
    public ComposeContentLambda3(ContentModel receiver, SimpleCallback callback, ValueCallback extra, SimpleCallback state, SimpleCallback options, int marker) {
        this.siteId = 0;
        this.receiver = receiver;
        this.callback = callback;
        this.extra = extra;
        this.state = state;
        this.options = options;
    }

    /**
     * Runs the composable for this instance's site, and every branch returns the shared unit
     * value. flags is the changed mask from the caller. A siteId with no case of its own,
     * including 14, falls through to the default prompt branch.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        byte siteId = this.siteId;
        // Column arrangement shared by the inline layouts of sites 7 and 12, passed as the first
        // argument of columnMeasurePolicy.
        TextStyleDefaults defaults = Defaults.top;
        // Sentinel that rememberedValue returns when nothing has been stored in the slot yet.
        // Sites 10 and 12 compare against it to decide whether to create and remember a new value.
        ProfileHelpers emptyKey = CompositionSentinel.EMPTY;
        UnitValue unit = UnitValue.INSTANCE;
        Object receiver = this.receiver;
        Object options = this.options;
        Object extra = this.extra;
        Object state = this.state;
        Object callback = this.callback;
        switch (siteId) {
            case 0:
                 {
                    ContentModel model = (ContentModel) receiver;
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    ValueCallback onExtra = (ValueCallback) extra;
                    SimpleCallback onState = (SimpleCallback) state;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    // Passes LazyUtils.updateChangedFlags(1) instead of the incoming flags; every
                    // plain forwarding branch below does the same.
                    SharedUtils.screen(model, onCallback, onExtra, onState, onOptions, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 1:
                 {
                    SectionModel section = (SectionModel) receiver;
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SimpleCallback onState = (SimpleCallback) state;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    SimpleCallback onExtra = (SimpleCallback) extra;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    ComposeUtilsKt.panel(section, onCallback, onState, onOptions, onExtra, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 2:
                 {
                    ItemModel item = (ItemModel) receiver;
                    ValueCallback onExtra = (ValueCallback) extra;
                    ValueCallback onCallback = (ValueCallback) callback;
                    ValueCallback onState = (ValueCallback) state;
                    ValueCallback onOptions = (ValueCallback) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    RulerDials.dials(item, onExtra, onCallback, onState, onOptions, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 3:
                 {
                    ComposableContent content = (ComposableContent) receiver;
                    ValueCallback onExtra = (ValueCallback) extra;
                    // In this site callback carries the item list and state carries the trailing
                    // content, so the slot names do not describe the values.
                    ItemList items = (ItemList) callback;
                    ComposableContent trailingContent = (ComposableContent) state;
                    UiModifier modifier = (UiModifier) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    ResultChecks.listSection(content, onExtra, items, trailingContent, modifier, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 4:
                 {
                    PickerState pickerState = (PickerState) receiver;
                    PaneState pane = (PaneState) callback;
                    PickerConfig config = (PickerConfig) state;
                    ValueCallback onExtra = (ValueCallback) extra;
                    UiModifier modifier = (UiModifier) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    // The argument order differs from the slot order: the mask comes first and
                    // pickerState last. Keep them aligned with picker's parameters when changing
                    // either side.
                    PickerComposables.picker(LazyUtils.updateChangedFlags(1), pane, onExtra, ui, modifier, config, pickerState);
                    return unit;
                }
            case 5:
                 {
                    OpeningEntity$OpeningType type = (OpeningEntity$OpeningType) receiver;
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SimpleCallback onState = (SimpleCallback) state;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    SimpleCallback onExtra = (SimpleCallback) extra;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    BaseCoroutineState.openingPanel(type, onCallback, onState, onOptions, onExtra, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 6:
                 {
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    ContentSlot slot = (ContentSlot) receiver;
                    SuspendFunction2 content = (SuspendFunction2) state;
                    ValueCallback onExtra = (ValueCallback) extra;
                    SlotOptions slotOptions = (SlotOptions) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    BaseCoroutineState.slotPanel(onCallback, slot, content, onExtra, slotOptions, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 7:
                 {
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SignInState signInState = (SignInState) receiver;
                    SimpleCallback onState = (SimpleCallback) state;
                    ValueCallback onExtra = (ValueCallback) extra;
                    ValueCallback onOptions = (ValueCallback) options;
                    UiComposer ui = (UiComposer) composer;
                    int intValue = (Integer) flags;
                    // The body runs only when shouldExecute allows it. Its first argument is bit 0
                    // of flags, and its second is false only when the low two bits are exactly 2.
                    // For example, flags 2 gives (0, false) and flags 3 gives (1, true). Otherwise
                    // skipToGroupEnd is called and nothing is emitted.
                    if (ui.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        Units units = Units.INSTANCE;
                        // The root column fills the whole screen with insets applied. It holds the
                        // top bar followed by the weighted content column.
                        UiModifier rootModifier = ModifierExtensions.withInsets(SizeModifiers.fillMaxSize(units, 1.0F));
                        HorizontalAlignment vertical = RuntimeConstants.centerAlignment;
                        ColumnLayoutPolicy density = RememberUtils.columnMeasurePolicy(defaults, vertical, ui, 48);
                        // Long.hashCode folds the 64-bit compound key into an int as (int)(v ^ (v
                        // >>> 32)). For v = 0x100000002 this gives 0x100000003, which becomes 3 as
                        // an int.
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalMap localMap = ui.currentLocalMap();
                        UiModifier materialized = ModifierUtils.materialize(ui, rootModifier);
                        // Reading Palette.companion through getClass throws NullPointerException
                        // if it is null, before any node is started.
                        Palette.companion.getClass();
                        NodeFactory factory = ToolbarParts.nodeFactory;
                        // Opens a reusable node. While inserting, a new node is made with the
                        // shared factory; otherwise the existing one is reused. The setters that
                        // follow run in both cases.
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(factory);
                        } else {
                            ui.useNode();
                        }
                        // The setters apply the measure policy, local map, key hash, initializer
                        // and modifier in this order, and each nested column repeats that order.
                        NodeSetter policySetter = ToolbarParts.measurePolicySetter;
                        ComposerHelpers.set(policySetter, ui, density);
                        NodeSetter localMapSetter = ToolbarParts.localMapSetter;
                        ComposerHelpers.set(localMapSetter, ui, localMap);
                        Integer integer = hashCode;
                        NodeSetter hashSetter = ToolbarParts.hashSetter;
                        ComposerHelpers.setHash(ui, integer, hashSetter);
                        NodeInitializer initializer = ToolbarParts.initializer;
                        ComposerHelpers.applyInit(ui, initializer);
                        NodeSetter modifierSetter = ToolbarParts.modifierSetter;
                        ComposerHelpers.set(modifierSetter, ui, materialized);
                        // The top bar is the first child of the root column, titled with the
                        // sign_in string resource and wired to onCallback.
                        ResultChecks.topBar(onCallback, MatrixUtils.stringResource(R.string.sign_in, ui), null, null, 0L, ui, 0, 28);
                        // The second column takes weight 1.0 in the root column, adds bottom
                        // insets and symmetric padding of 16, and holds the scrolling body and the
                        // actions.
                        UiModifier paddedModifier = OverscrollPadding.symmetricPadding(ModifierExtensions.withBottomInsets(ScaleUtils.weighted(units, 1.0F)), 16.0F, 0.0F, 2);
                        ColumnLayoutPolicy density1 = RememberUtils.columnMeasurePolicy(defaults, vertical, ui, 48);
                        int hashCode1 = Long.hashCode(ui.compoundKeyHash);
                        LocalMap localMap1 = ui.currentLocalMap();
                        UiModifier materialized1 = ModifierUtils.materialize(ui, paddedModifier);
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(factory);
                        } else {
                            ui.useNode();
                        }
                        ComposerHelpers.set(policySetter, ui, density1);
                        ComposerHelpers.set(localMapSetter, ui, localMap1);
                        // A single call passes both the hash setter and the initializer, where the
                        // root column used separate setHash and applyInit calls.
                        LogFormatter.updateHash(hashCode1, ui, hashSetter, ui, initializer);
                        ComposerHelpers.set(modifierSetter, ui, materialized1);
                        // The innermost column scrolls with remembered scroll state and also takes
                        // weight 1.0 inside the padded column.
                        UiModifier scrollModifier = ContentPadding.scrollable(ScaleUtils.weighted(units, 1.0F), ContentPadding.rememberScroll(ui));
                        ColumnLayoutPolicy density2 = RememberUtils.columnMeasurePolicy(defaults, vertical, ui, 48);
                        int hashCode2 = Long.hashCode(ui.compoundKeyHash);
                        LocalMap localMap2 = ui.currentLocalMap();
                        UiModifier materialized2 = ModifierUtils.materialize(ui, scrollModifier);
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(factory);
                        } else {
                            ui.useNode();
                        }
                        ComposerHelpers.set(policySetter, ui, density2);
                        ComposerHelpers.set(localMapSetter, ui, localMap2);
                        LogFormatter.updateHash(hashCode2, ui, hashSetter, ui, initializer);
                        ComposerHelpers.set(modifierSetter, ui, materialized2);
                        DividerUtils.header(OverscrollPadding.sidePadding(units, 0.0F, 16.0F, 0.0F, 0.0F, 13), ui, 6);
                        // The input fields get the whole sign-in state plus the two ValueCallbacks
                        // from extra and options.
                        DividerUtils.fields(signInState, onExtra, onOptions, OverscrollPadding.sidePadding(units, 0.0F, 24.0F, 0.0F, 0.0F, 13), ui, 3072);
                        Integer errorRes = signInState.errorMessageRes;
                        // When the state carries an error string resource, it is shown in the
                        // theme's error color with the body text style. Each branch opens a
                        // replace group with its own key, so the error and no-error layouts stay
                        // separate groups when the state flips.
                        if (errorRes != null) {
                            ui.startReplaceGroup(680438268);
                            String errorText = MatrixUtils.stringResource(errorRes, ui);
                            TextStyleSpec textStyle = ((TypographyHolder) ui.consume(TypographyLocal.local)).bodyStyle;
                            long textColor = ((ColorHolder) ui.consume(ColorLocal.local)).errorColor;
                            UiComponents.text(errorText, OverscrollPadding.sidePadding(units, 0.0F, 12.0F, 0.0F, 0.0F, 13), textColor, null, 0L, null, 0L, null, new TextAlignValue(3),
                                    0L, 0, false, 0, 0, textStyle, ui, 48, 0, 130040);
                            ui.endGroup(false);
                        } else {
                            ui.startReplaceGroup(680799325);
                            ui.endGroup(false);
                        }
                        DividerUtils.footer(signInState, OverscrollPadding.sidePadding(units, 0.0F, 28.0F, 0.0F, 0.0F, 13), ui, 48);
                        // Closes the scroll column, so the actions below land in the padded column
                        // under the scrolling body. The next two endGroup calls close the padded
                        // column and then the root column, in reverse order of opening.
                        ui.endGroup(true);
                        DividerUtils.actions(signInState, onState, ui, 0);
                        ui.endGroup(true);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 8:
                 {
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SimpleCallback onState = (SimpleCallback) state;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    SimpleCallback onExtra = (SimpleCallback) receiver;
                    UiModifier modifier = (UiModifier) extra;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    UiHelpers.actionBar(onCallback, onState, onOptions, onExtra, modifier, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 9:
                 {
                    Iterable iterable = (ItemList) receiver;
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SimpleCallback onState = (SimpleCallback) state;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    SelectionState selection = (SelectionState) extra;
                    UiComposer ui = (UiComposer) composer;
                    int intValue = (Integer) flags;
                    // Same skip check as site 7: bits 0b10 alone mean the second argument is
                    // false.
                    if (ui.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        // Linear search for the first entry whose key equals
                        // selection.selectedKey. found ends as null if the list is empty or
                        // nothing matches. Each element is cast to ListEntry, so any other element
                        // type throws ClassCastException. With keys [a, b, b] and selectedKey b,
                        // the first b is shown.
                        Iterator iterator = iterable.iterator();
                        Object found;
                        do {
                            if (!iterator.hasNext()) {
                                found = null;
                                break;
                            }
                            found = iterator.next();
                        } while (!ObjectUtils.areEqual(((ListEntry) found).key, selection.selectedKey));
                        ListEntry entry = (ListEntry) found;
                        // A match is drawn inside one replace group. No match opens and closes an
                        // empty group with a different key, so the group sequence differs between
                        // the two outcomes.
                        if (entry != null) {
                            ui.startReplaceGroup(-778252744);
                            ParcelComposeUtils.entryItem(entry, onCallback, onState, onOptions, ui, 0);
                            ui.endGroup(false);
                            return unit;
                        }
                        ui.startReplaceGroup(-777984625);
                        ui.endGroup(false);
                        return unit;
                    }
                    ui.skipToGroupEnd();
                    return unit;
                }
            case 10:
                 {
                    UiModifier modifier = (UiModifier) receiver;
                    StateHolder holder = (StateHolder) state;
                    ComposableContent content = (ComposableContent) options;
                    OverlayHost overlayHost = (OverlayHost) extra;
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    UiComposer ui = (UiComposer) composer;
                    int intValue = (Integer) flags;
                    if (ui.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        // The StateUpdater over holder is made only when the slot still holds the
                        // sentinel, normally on the first pass. It is then reused, so the
                        // layout-callback modifier receives the same instance each time.
                        Object remembered = ui.rememberedValue();
                        if (remembered == emptyKey) {
                            remembered = new StateUpdater(holder, (byte) 14);
                            ui.updateRememberedValue(remembered);
                        }
                        UiModifier callbackModifier = ParcelComposeUtils.withLayoutCallback(modifier, (ValueCallback) remembered);
                        // A box node wraps the content and the overlay, using the start alignment.
                        BoxLayoutPolicy boxPolicy = ColorUtils.boxMeasurePolicy(RuntimeConstants.startAlignment, true);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalMap localMap = ui.currentLocalMap();
                        UiModifier materialized = ModifierUtils.materialize(ui, callbackModifier);
                        Palette.companion.getClass();
                        NodeFactory factory = ToolbarParts.nodeFactory;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(factory);
                        } else {
                            ui.useNode();
                        }
                        ComposerHelpers.set(ToolbarParts.measurePolicySetter, ui, boxPolicy);
                        ComposerHelpers.set(ToolbarParts.localMapSetter, ui, localMap);
                        Integer integer = hashCode;
                        ComposerHelpers.set(ToolbarParts.hashSetter, ui, integer);
                        ComposerHelpers.applyInit(ui, ToolbarParts.initializer);
                        ComposerHelpers.set(ToolbarParts.modifierSetter, ui, materialized);
                        // The content is emitted before the overlay host, so both are children of
                        // the box with the overlay after the content. endGroup(true) then closes
                        // the box node.
                        content.invoke(ui, Integer.valueOf(0));
                        overlayHost.show(onCallback, ui, 6);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 11:
                 {
                    PaneState pane = (PaneState) receiver;
                    NavigationState navigation = (NavigationState) callback;
                    UiModifier modifier = (UiModifier) state;
                    ValueCallback onExtra = (ValueCallback) extra;
                    ValueCallback onOptions = (ValueCallback) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    ColorValue.pane(pane, navigation, modifier, onExtra, onOptions, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            case 12:
                 {
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    EmailSignInViewModel viewModel = (EmailSignInViewModel) receiver;
                    SimpleCallback onState = (SimpleCallback) state;
                    Activity activity = (Activity) options;
                    ObservableState uiState = (ObservableState) extra;
                    UiComposer ui = (UiComposer) composer;
                    int intValue = (Integer) flags;
                    if (ui.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        // Same root column shape as the sign-in site: full size with insets,
                        // arranged by the shared defaults and centred.
                        UiModifier rootModifier = ModifierExtensions.withInsets(SizeModifiers.fillMaxSize(Units.INSTANCE, 1.0F));
                        ColumnLayoutPolicy density = RememberUtils.columnMeasurePolicy(defaults, RuntimeConstants.centerAlignment, ui, 48);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalMap localMap = ui.currentLocalMap();
                        UiModifier materialized = ModifierUtils.materialize(ui, rootModifier);
                        Palette.companion.getClass();
                        NodeFactory factory = ToolbarParts.nodeFactory;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(factory);
                        } else {
                            ui.useNode();
                        }
                        ComposerHelpers.set(ToolbarParts.measurePolicySetter, ui, density);
                        ComposerHelpers.set(ToolbarParts.localMapSetter, ui, localMap);
                        ComposerHelpers.setHash(ui, hashCode, ToolbarParts.hashSetter);
                        ComposerHelpers.applyInit(ui, ToolbarParts.initializer);
                        ComposerHelpers.set(ToolbarParts.modifierSetter, ui, materialized);
                        ResultChecks.topBar(onCallback, MatrixUtils.stringResource(R.string.email_sign_in_title, ui), null, null, 0L, ui, 0, 28);
                        // value is read once here for the form's fields; the disabled flag below
                        // reads the state again.
                        EmailSignInUiState value = (EmailSignInUiState) uiState.getValue();
                        // Each function reference to the view model is rebuilt only when
                        // ui.changed reports a new view model or the slot holds the sentinel.
                        // Otherwise the form gets the same callback objects on every pass. The
                        // four remember blocks run in a fixed order on every pass, so reordering
                        // them or making one conditional would pair each callback with a different
                        // remembered slot.
                        boolean viewModelChanged = ui.changed(viewModel);
                        Object rememberedEmail = ui.rememberedValue();
                        Object emailCallback;
                        if (!viewModelChanged && rememberedEmail != emptyKey) {
                            emailCallback = rememberedEmail;
                        } else {
                            EmailSignInViewModel viewModelRef;
                            emailCallback = new FunctionReference1(1, viewModelRef = viewModel, EmailSignInViewModel.class, "onEmailChange", "onEmailChange(Ljava/lang/String;)V",
                                    0, (byte) 0);
                            viewModel = viewModelRef;
                            ui.updateRememberedValue(emailCallback);
                        }
                        ValueCallback onEmailChange = (ValueCallback) (FunctionRef) emailCallback;
                        boolean viewModelChanged1 = ui.changed(viewModel);
                        Object rememberedPassword = ui.rememberedValue();
                        if (viewModelChanged1 || rememberedPassword == emptyKey) {
                            FunctionReference1 passwordRef = new FunctionReference1(1, viewModel, EmailSignInViewModel.class, "onPasswordChange",
                                    "onPasswordChange(Ljava/lang/String;)V", 0, (byte) 1);
                            ui.updateRememberedValue(passwordRef);
                            rememberedPassword = passwordRef;
                        }
                        ValueCallback onPasswordChange = (ValueCallback) (FunctionRef) rememberedPassword;
                        boolean viewModelChanged2 = ui.changed(viewModel);
                        Object rememberedSignIn = ui.rememberedValue();
                        if (viewModelChanged2 || rememberedSignIn == emptyKey) {
                            FunctionReference0 signInRef = new FunctionReference0(0, viewModel, EmailSignInViewModel.class, "onSignInButtonClick", "onSignInButtonClick()V", 0,
                                    (byte) 9);
                            ui.updateRememberedValue(signInRef);
                            rememberedSignIn = signInRef;
                        }
                        SimpleCallback onSignInClick = (SimpleCallback) (FunctionRef) rememberedSignIn;
                        // The bitwise | evaluates both changed calls on every pass, so both the
                        // view model and the Activity are checked. The action is recreated if
                        // either one differs.
                        boolean inputsChanged = ui.changed(viewModel) | ui.changed(activity);
                        Object rememberedActivityAction = ui.rememberedValue();
                        if (inputsChanged || rememberedActivityAction == emptyKey) {
                            rememberedActivityAction = new ActivityAction(viewModel, activity, (byte) 21);
                            ui.updateRememberedValue(rememberedActivityAction);
                        }
                        // The flag argument is true when the form is incomplete or busy. For
                        // example, isComplete false gives true; isComplete true with isBusy false
                        // gives false.
                        ButtonGroup.emailForm(value, onEmailChange, onPasswordChange, onState, onSignInClick, (SimpleCallback) rememberedActivityAction, !((EmailSignInUiState) uiState.getValue()).isComplete || ((EmailSignInUiState) uiState.getValue()).isBusy,
                                new WeightValue(1.0F, true), ui, 0);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 13:
                 {
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    ValueCallback onExtra = (ValueCallback) extra;
                    ValueCallback onChange = (ValueCallback) receiver;
                    ValueCallback onState = (ValueCallback) state;
                    PanelState panelState = (PanelState) options;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    CompositeKey.panel(onCallback, onExtra, onChange, onState, panelState, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
            default:
                 {
                    // Handles site 14 and any other siteId without a case of its own.
                    SimpleCallback onCallback = (SimpleCallback) callback;
                    SimpleCallback onState = (SimpleCallback) state;
                    ValueCallback onExtra = (ValueCallback) extra;
                    SimpleCallback onOptions = (SimpleCallback) options;
                    PromptState promptState = (PromptState) receiver;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    ScreenUtils.prompt(onCallback, onState, onExtra, onOptions, promptState, ui, LazyUtils.updateChangedFlags(1));
                    return unit;
                }
        }
    }
}
