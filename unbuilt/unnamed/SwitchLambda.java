/*
 * Wraps one small composable callback in a single object. Each instance stores one or two captured
 * values plus a selector, and invoke(composer, flags) unpacks them and calls the matching UI
 * routine. Two families share the class. Constructors that take a variant byte fill firstArg,
 * secondArg and flag, and the switch in invoke dispatches on them. The three constructors that
 * take a kind set variant to -1 and fill first and second instead, and invoke hands those to
 * invokeByKind. Each branch casts the captured values back to fixed types, so a mismatched
 * selector and argument pair fails with ClassCastException only when the lambda is invoked.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import com.alreno.arplan.R;

public final class SwitchLambda implements SuspendFunction2, ComposableLambda {
    /** Selects which composable an invocation renders. */
    public final byte variant;
    /**
     * Captured values for the variant switch; the types they must have depend on variant, e.g.
     * variant 0 expects a Popups in firstArg and an Action in secondArg, while variant 3 expects a
     * ResponseEntry and a UiModifier.
     */
    public final Object secondArg;
    public final Object firstArg;
    /**
     * Passed through to the called routine in every variant branch; variant 4 also uses it to
     * choose the menu items, and variant 7 to decide whether the close icon is composed.
     */
    public final boolean flag;

    /**
     * Stores the arguments exactly as given; the caller picks the variant, so the two objects must
     * match the types that branch of invoke casts them to.
     */
    public SwitchLambda(boolean flag, Object firstArg, Object secondArg, byte variant) {
        this.variant = variant;
        this.flag = flag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Always builds variant 9, the title bar. The title goes in firstArg and the action in
     * secondArg, which is the order case 9 reads them back in; the int is not stored.
     */
    public SwitchLambda(int i, Action action, String title, boolean flag) {
        this.variant = 9;
        this.secondArg = action;
        this.firstArg = title;
        this.flag = flag;
    }

    /**
     * Same effect as the first constructor, with the parameters in another order; the int is not
     * stored.
     */
    public SwitchLambda(Object firstArg, boolean flag, Object secondArg, int i, byte variant) {
        this.variant = variant;
        this.firstArg = firstArg;
        this.flag = flag;
        this.secondArg = secondArg;
    }

    /**
     * Always builds variant 1: modifier in firstArg and content in secondArg, matching the casts
     * in case 1; the int is not stored.
     */
    public SwitchLambda(boolean flag, UiModifier modifier, SuspendFunction2 content, int i) {
        this.variant = 1;
        this.flag = flag;
        this.firstArg = modifier;
        this.secondArg = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        // Variant -1 marks an instance built by a kind constructor, whose data lives in first and
        // second, so it must leave before the switch below casts firstArg and secondArg (both null
        // there).
        if (this.variant == -1) {
            return invokeByKind(composerObject, flagsObject);
        }
        // Sentinel that rememberedValue is compared against by identity; a match means nothing is
        // cached yet, so the branch builds the value and stores it.
        ProfileHelpers profileHelpers = ComposerConstants.EMPTY;
        Unit unit = Unit.INSTANCE;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.variant) {
            case 0: {
                Popups popups = (Popups) first;
                Action action = (Action) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                // The flags argument is still unboxed, so a non-Integer throws, but its value is
                // discarded and the callee gets spreadBits(1) instead; every branch here except 4
                // and 7 works this way.
                ContextUtils.popupContent(popups, flag, action, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 1: {
                UiModifier modifier = (UiModifier) first;
                SuspendFunction2 content = (SuspendFunction2) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                CoroutineUtils.renderContent(flag, modifier, content, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 2: {
                ShareButtonState shareButtonState = (ShareButtonState) first;
                Action action = (Action) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                UiHelpers2.ShareActionButton(shareButtonState, flag, action, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 3: {
                ResponseEntry entry = (ResponseEntry) first;
                UiModifier modifier = (UiModifier) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                ResponseSink.responseRow(entry, flag, modifier, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 4: {
                ProjectsViewModel projectsViewModel = (ProjectsViewModel) first;
                ObservableState uiState = (StateHolder) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flagsObject;
                // Arguments derived from flags: flags 3 gives (1, true), flags 2 gives (0, false),
                // flags 0 gives (0, true). When the check fails, the branch only calls
                // skipToGroupEnd and composes nothing.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The menu list is cached and rebuilt only when flag differs from its last
                    // recorded value or when no list is cached yet.
                    boolean flagChanged = composer.changedFlag(flag);
                    Object menuValue = composer.rememberedValue();
                    if (flagChanged || menuValue == profileHelpers) {
                        // flag true yields one item, new folder. flag false yields three: select,
                        // new folder and sort, and only sort carries a trailing arrow icon. Each
                        // item's action is a HomeMenuAction bound to the view model with its own
                        // byte tag.
                        menuValue = flag ? EqualityUtilsKt.listOf(new MenuItem[]{new MenuItem(R.string.action_new_folder, R.drawable.ic_add_folder, new HomeMenuAction(projectsViewModel, (byte) 1), null)}) : EqualityUtilsKt.listOf(new MenuItem[]{new MenuItem(R.string.action_select, R.drawable.ic_check_round_outlined, new HomeMenuAction(projectsViewModel, (byte) 2), null), new MenuItem(R.string.action_new_folder, R.drawable.ic_add_folder, new HomeMenuAction(projectsViewModel, (byte) 3), null), new MenuItem(R.string.action_sort, R.drawable.ic_sorting, new HomeMenuAction(projectsViewModel, (byte) 4), Integer.valueOf(R.drawable.ic_arrow_right))});
                        composer.updateRememberedValue(menuValue);
                    }
                    ItemList menuItems = (ItemList) menuValue;
                    // Visibility is read from the current HomeUiState on every pass, not cached,
                    // so it follows state changes even when the list above is reused.
                    boolean topBarMenuVisible = ((HomeUiState) uiState.getValue()).topBarMenuVisible;
                    // Each of the three view-model callbacks below is cached separately and
                    // rebuilt only when projectsViewModel is a different instance; otherwise the
                    // same callback object is handed down on every pass.
                    boolean dismissMenuChanged = composer.changedInstance(projectsViewModel);
                    Object dismissMenuValue = composer.rememberedValue();
                    if (dismissMenuChanged || dismissMenuValue == profileHelpers) {
                        ReceiverAction2 dismissMenu = new ReceiverAction2(0, projectsViewModel, ProjectsViewModel.class, "onDismissHomeTopBarMenu", "onDismissHomeTopBarMenu()V", 0, (byte) 27);
                        composer.updateRememberedValue(dismissMenu);
                        dismissMenuValue = dismissMenu;
                    }
                    // The cached object is cast to Action, so whatever was stored for this slot
                    // must be the ReceiverAction2 built just above.
                    AppHelpers.renderBottomSheet(menuItems, topBarMenuVisible, (Action) (BoundReference) dismissMenuValue, 0.0f, 0.0f, composer, 0);
                    // Sorting menu state, the current selection and whether the menu is open, is
                    // read fresh from uiState as well.
                    SortingSelection sorting = ((HomeUiState) uiState.getValue()).sorting;
                    boolean sortingMenuVisible = ((HomeUiState) uiState.getValue()).sortingMenuVisible;
                    boolean dismissSortingChanged = composer.changedInstance(projectsViewModel);
                    Object dismissSortingValue = composer.rememberedValue();
                    if (dismissSortingChanged || dismissSortingValue == profileHelpers) {
                        ReceiverAction2 dismissSorting = new ReceiverAction2(0, projectsViewModel, ProjectsViewModel.class, "onDismissSortingMenu", "onDismissSortingMenu()V", 0, (byte) 28);
                        composer.updateRememberedValue(dismissSorting);
                        dismissSortingValue = dismissSorting;
                    }
                    Action onDismissSorting = (Action) (BoundReference) dismissSortingValue;
                    boolean applySortingChanged = composer.changedInstance(projectsViewModel);
                    Object applySortingValue = composer.rememberedValue();
                    if (applySortingChanged || applySortingValue == profileHelpers) {
                        // Unlike the two dismiss callbacks, this one takes an argument: it is
                        // passed as a Function1 that receives the chosen sorting type.
                        MultiActionLambda applySorting = new MultiActionLambda(1, projectsViewModel, ProjectsViewModel.class, "onApplySorting", "onApplySorting(Lcom/alreno/arplan/presentation/model/UiNodeSortingType;)V", 0, (byte) 23);
                        composer.updateRememberedValue(applySorting);
                        applySortingValue = applySorting;
                    }
                    MathUtils3.sortingMenu(sorting, sortingMenuVisible, onDismissSorting, (Function1) (BoundReference) applySortingValue, null, 0.0f, 0.0f, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                String text = (String) first;
                UiModifier modifier = (UiModifier) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                TextComposables.labelText(text, flag, modifier, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 6: {
                ColorChoice colorChoice = (ColorChoice) first;
                Action action = (Action) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                ColorValue.colorOption(colorChoice, flag, action, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 7: {
                LayoutScope scope = (LayoutScope) first;
                InputState inputState = (InputState) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                int intValue = (Integer) flagsObject;
                // Same flags check as variant 4; on failure nothing is composed and the group is
                // skipped.
                if (!composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else if (flag) {
                    // Each branch opens and closes its own replace group under a distinct key, so
                    // toggling flag swaps the whole group; the false branch still emits an empty
                    // group rather than nothing.
                    composer.startReplaceGroup(-1772961892);
                    Painter painter = CallExtensionsKt.loadPainter(R.drawable.ic_close_round, composer, 0);
                    // The tint colour is the iconColor of the AppColors provided through
                    // LOCAL_COLORS at this point of composition.
                    long color = ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).iconColor;
                    TintFilter tintFilter = new TintFilter(5, color);
                    // Padding of 20 and 22 is applied first and the scope after it; the result is
                    // then made clickable in the image call below.
                    UiModifier modifier = ListUtils.applyScope(Paddings.padding(EmptyModifier.INSTANCE, 20.0f, 22.0f), scope);
                    boolean stateChanged = composer.changed(inputState);
                    Object clickValue = composer.rememberedValue();
                    // The click handler is an InputAction over inputState, rebuilt when inputState
                    // has changed or when nothing is cached yet.
                    if (stateChanged || clickValue == profileHelpers) {
                        clickValue = new InputAction(inputState, (byte) 0);
                        composer.updateRememberedValue(clickValue);
                    }
                    ListUtils.image(painter, null, PathUtilsKt.clickable(modifier, false, null, (Action) clickValue, 15), null, null, 0.0f, tintFilter, composer, 56, 56);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-1772282744);
                    composer.endGroup(false);
                }
                return unit;
            }
            case 8: {
                PlanItem planItem = (PlanItem) first;
                Action action = (Action) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                PlanComposables.ItemCard(planItem, flag, action, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
            case 9: {
                Action action = (Action) second;
                String title = (String) first;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                // titleBar takes the flags first and the title and flag last, unlike the order
                // every other branch passes its arguments in.
                MathUtils3.titleBar(ComposeUtils.spreadBits(1), action, composer, title, flag);
                return unit;
            }
            default: {
                // Any variant other than -1 and 0 through 9 lands here, so variants 10 and 12 both
                // render an option row and expect an OptionState and a Function1.
                OptionState optionState = (OptionState) first;
                Function1 function1 = (Function1) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                OptionRows.optionRow(optionState, flag, function1, composer, ComposeUtils.spreadBits(1));
                return unit;
            }
        }
    }

    /**
     * Used only by the kind constructors, where variant is -1; instances built by the variant
     * constructors leave these at kind 0 and null. These fields are not final.
     */
    public byte kind;
    public Object first;
    public Object second;

    /**
     * Sets the variant fields to -1, null and false so invoke routes every call to invokeByKind.
     */
    public SwitchLambda(Object first, Object second, byte kind) {
        this.variant = -1;
        this.firstArg = null;
        this.secondArg = null;
        this.flag = false;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same effect as the constructor above; the int is not stored.
     */
    public SwitchLambda(Object first, Object second, int ignored, byte kind) {
        this.variant = -1;
        this.firstArg = null;
        this.secondArg = null;
        this.flag = false;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same effect again, with the parameters reversed: the Function0 is stored in first and the
     * other object in second.
     */
    public SwitchLambda(Object second, Function0 first, int ignored, byte kind) {
        this.variant = -1;
        this.firstArg = null;
        this.secondArg = null;
        this.flag = false;
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /** The composable lambdas made by the three constructors above (variant -1), by kind. */
    public final Object invokeByKind(Object o, Object o1) {
        byte kind = this.kind;
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        SlotSentinel emptySlot = SlotValues.EMPTY;
        // Defaults for branches that may not overwrite them: range stays null in kind 17 when
        // there is no selection, and bottomHeight stays 0 in kind 6 when the bottom slot yields no
        // placeables.
        DistanceValue range = null;
        Integer maxHeight = null;
        VerticalArrangement top = Arrangements.TOP;
        int bottomHeight = 0;
        // Every branch except kind 6 returns this; kind 6 returns the result of scope.layout.
        UnitResult unit = UnitResult.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        // Kinds 0 through 21 each have their own branch; any other byte, such as 22 or a negative
        // value, falls to default and renders a badge.
        switch (kind) {
            case 0:
                {
                    Function0 action = (Function0) first;
                    ItemModel model = (ItemModel) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    // Forwarding branches like this one unbox o1 only to check that it is an
                    // Integer; the callee receives a fixed RecomposeFlags.update value instead.
                    CommonComposables.ActionItem(action, model, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 1:
                {
                    ContentScope scope = (ContentScope) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    ButtonComposables.ScopedContent(scope, content, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 2:
                {
                    Function0 onDismiss = (Function0) first;
                    ButtonStyle buttonStyle = (ButtonStyle) second;
                    UiComposer composer = (UiComposer) o;
                    int intValue = (Integer) o1;
                    // Same flags check as in invoke; when it fails the whole card is skipped.
                    if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        EmptyModifier base = EmptyModifier.INSTANCE;
                        // Error card container: full width, clipped to a rounded shape of 28,
                        // filled with the theme background colour, then padded by the two padding
                        // calls.
                        UiModifier clipped = ClipModifiers.clip(SizeModifiers.fillMaxWidth(base, 1.0F),
                                RoundedShapes.rounded(28.0F));
                        CompositionKey colorsKey = ColorsLocal.LOCAL_COLORS;
                        UiModifier padded = Paddings.paddingEach(Paddings.paddingSymmetric(
                                BackgroundModifiers.background(clipped,
                                        ((AppColors) composer.consume(colorsKey)).background, Shapes.RECTANGLE),
                                24.0F, 0.0F, 2), 0.0F, 24.0F, 0.0F, 16.0F, 5);
                        // The column stacks its children from the top with start alignment.
                        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(top, Alignments.START, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap localMap = composer.currentLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, padded);
                        UiNode.COMPANION.getClass();
                        NodeFactory factory = UiNodeOps.CONSTRUCTOR;
                        // A new node is created only while the composer is inserting; otherwise
                        // useNode is called, and the setters that follow apply the measure policy,
                        // locals, key hash, attach hook and modifier to that node.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setPolicy = UiNodeOps.SET_MEASURE_POLICY;
                        Updater.set(setPolicy, composer, columnPolicy);
                        NodeSetter setLocals = UiNodeOps.SET_LOCAL_MAP;
                        Updater.set(setLocals, composer, localMap);
                        Integer keyHash = hashCode;
                        NodeSetter setKeyHash = UiNodeOps.SET_KEY_HASH;
                        Updater.setKeyHash(composer, keyHash, setKeyHash);
                        NodeUpdater onAttach = UiNodeOps.ON_ATTACH;
                        Updater.apply(composer, onAttach);
                        NodeSetter setModifier = UiNodeOps.SET_MODIFIER;
                        Updater.set(setModifier, composer, materialized);
                        // The title and message strings are resolved from resources through the
                        // composer, and their styles and colours come from the typography and
                        // colours consumed here.
                        String title = StringResources.get(R.string.error, composer);
                        CompositionKey typographyKey = TypographyLocal.LOCAL_TYPOGRAPHY;
                        TextStyleSpec titleStyle = ((AppTypography) composer.consume(typographyKey)).title;
                        long titleColor = ((AppColors) composer.consume(colorsKey)).title;
                        Texts.Text(title, Paddings.paddingEach(base, 0.0F, 0.0F, 0.0F, 16.0F, 7), titleColor, null, 0L,
                                null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131064);
                        String message = StringResources.get(
                                R.string.please_make_sure_your_door_or_window_does_not_intersect_with_other, composer);
                        TextStyleSpec bodyStyle = ((AppTypography) composer.consume(typographyKey)).body;
                        Texts.Text(message, null, ((AppColors) composer.consume(colorsKey)).body, null, 0L, null, 0L,
                                null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
                        UiModifier rowModifier = SizeModifiers.fillMaxWidth(
                                Paddings.paddingEach(base, 0.0F, 16.0F, 0.0F, 0.0F, 13), 1.0F);
                        // Row children are spaced 12 apart and centred vertically.
                        RowPolicy rowPolicy = RowLayouts.measurePolicy(
                                new SpacedArrangement(12.0F, true, new DebugLog((byte) 5)),
                                Alignments.CENTER_VERTICALLY, composer, 54);
                        int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalMap rowLocals = composer.currentLocalMap();
                        UiModifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        Updater.set(setPolicy, composer, rowPolicy);
                        Updater.set(setLocals, composer, rowLocals);
                        // For the row, the key hash and the attach hook go through one helper
                        // instead of the two separate calls used for the column.
                        NodeHelpers.updateKeyHash(rowKeyHash, composer, setKeyHash, composer, onAttach);
                        Updater.set(setModifier, composer, rowMaterialized);
                        // The row holds only the weight-1 spacer followed by the onDismiss text
                        // button, in that order.
                        Spacers.Spacer(composer, new WeightModifier(1.0F, true));
                        Buttons.TextButton(onDismiss, null, false, buttonStyle, null, Paddings.values(1, 0.0F, 8.0F),
                                ButtonComposables.BUTTON_CONTENT, composer, 817889280, 374);
                        // The first end closes the row node and the second closes the column node;
                        // together they match the two startReusableNode calls above.
                        composer.end(true);
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    FloatHolder holder = (FloatHolder) first;
                    ScrollDelegate delegate = (ScrollDelegate) second;
                    // o is the target position; o1 is unboxed only to check that it is a Float.
                    float floatValue = (Float) o;
                    ((Float) o1).getClass();
                    // Only the part the consumer reports back is added. For example, value 10 and
                    // target 25 give a delta of 15; if consume returns 6, the holder becomes 16,
                    // and the next call measures its delta from 16.
                    float delta = floatValue - holder.value;
                    float consumed = delegate.consumer.consume(delta);
                    holder.value += consumed;
                    return unit;
                }
            case 4:
                {
                    ListEntry entry = (ListEntry) second;
                    Function0 action = (Function0) first;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    EntryComposables.EntryWithAction(entry, action, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 5:
                {
                    ListEntry entry = (ListEntry) first;
                    UiModifier modifier = (UiModifier) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    EntryComposables.Entry(entry, modifier, composer, RecomposeFlags.update(49));
                    return unit;
                }
            case 6:
                {
                    ComposableLambda2 bottomContent = (ComposableLambda2) first;
                    ComposableLambda2 mainContent = (ComposableLambda2) second;
                    SubcomposeScope scope = (SubcomposeScope) o;
                    Constraints constraints = (Constraints) o1;
                    scope.getClass();
                    long value = constraints.value;
                    // Bottom content is measured against a copy of the incoming constraints made
                    // by Constraints.copy, while the main content below uses the constraints
                    // unchanged.
                    long loose = Constraints.copy(value, 0, 0, 0, 0, 10);
                    // The bottom slot is subcomposed and measured first because its height is
                    // passed into the main content lambda.
                    Iterable bottomMeasurables = scope.subcompose(SlotId.BOTTOM, bottomContent);
                    ArrayList bottomPlaceables = new ArrayList<>(CollectionUtils.sizeOrDefault(bottomMeasurables, 10));
                    for (MeasurableItem item : (Iterable<MeasurableItem>) bottomMeasurables) {
                        bottomPlaceables.add(item.measure(loose));
                    }
                    // The tallest bottom placeable wins: heights 40, 56 and 48 give 56. With no
                    // placeables, maxHeight stays null and bottomHeight stays 0.
                    Iterator iterator = bottomPlaceables.iterator();
                    if (iterator.hasNext()) {
                        maxHeight = ((PlaceableItem) iterator.next()).height;
                        while (iterator.hasNext()) {
                            Integer height = ((PlaceableItem) iterator.next()).height;
                            if (((Comparable) maxHeight).compareTo((Object) height) < 0) {
                                maxHeight = height;
                            }
                        }
                    }
                    if (maxHeight != null) {
                        bottomHeight = maxHeight;
                    }
                    // The main content is wrapped so that it receives bottomHeight and the scope
                    // along with its own content.
                    LayoutLambda contentLambda = new LayoutLambda(mainContent, scope, bottomHeight, (byte) 19);
                    ComposableLambda2 content = new ComposableLambda2(-770946615, true, contentLambda);
                    Iterable contentMeasurables = scope.subcompose(SlotId.CONTENT, content);
                    ArrayList contentPlaceables = new ArrayList<>(CollectionUtils.sizeOrDefault(contentMeasurables, 10));
                    for (MeasurableItem item : (Iterable<MeasurableItem>) contentMeasurables) {
                        contentPlaceables.add(item.measure(value));
                    }
                    // The layout takes the full maximum width and height of the constraints; the
                    // placement gets bottomHeight, both placeable lists and the original
                    // constraints.
                    int width = Constraints.maxWidth(value);
                    int height = Constraints.maxHeight(value);
                    PlacementLambda placement = new PlacementLambda((byte) 2, bottomHeight, contentPlaceables,
                            bottomPlaceables, constraints);
                    return scope.layout(width, height, EmptyMaps.INSTANCE, placement);
                }
            case 7:
                {
                    PanelState state = (PanelState) second;
                    Function0 action = (Function0) first;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    PanelComposables.Panel(state, action, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 8:
                {
                    ThemeSpec spec = (ThemeSpec) first;
                    ComposableLambda content = (ComposableLambda) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    ThemeComposables.Themed(spec, content, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 9:
                {
                    GuideState state = (GuideState) second;
                    Function0 action = (Function0) first;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    GuideComposables.Guide(state, action, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 10:
                {
                    HintState state = (HintState) second;
                    Function0 action = (Function0) first;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    HintComposables.Hint(state, action, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 11:
                {
                    Function0 action = (Function0) first;
                    SheetState state = (SheetState) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    SheetComposables.Sheet(action, state, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 12:
                {
                    ModelExportState state = (ModelExportState) first;
                    Callback1 callback = (Callback1) second;
                    UiComposer composer = (UiComposer) o;
                    int intValue = (Integer) o1;
                    // Two format options separated by a divider inside a full-width column; both
                    // options are disabled while state.busy is true.
                    if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        UiModifier modifier = SizeModifiers.fillMaxWidth(emptyModifier, 1.0F);
                        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(top, Alignments.START, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap localMap = composer.currentLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
                        UiNode.COMPANION.getClass();
                        NodeFactory factory = UiNodeOps.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        Updater.set(UiNodeOps.SET_MEASURE_POLICY, composer, columnPolicy);
                        Updater.set(UiNodeOps.SET_LOCAL_MAP, composer, localMap);
                        Updater.setKeyHash(composer, hashCode, UiNodeOps.SET_KEY_HASH);
                        Updater.apply(composer, UiNodeOps.ON_ATTACH);
                        Updater.set(UiNodeOps.SET_MODIFIER, composer, materialized);
                        String objTitle = StringResources.get(R.string.share_format_obj_title, composer);
                        String objDescription = StringResources.get(R.string.share_format_obj_description, composer);
                        Set formats = state.selectedFormats;
                        boolean busy = state.busy;
                        // An option shows as selected when its format is in selectedFormats.
                        boolean objSelected = formats.contains(ModelFormat.OBJ);
                        boolean enabled = !busy;
                        // Each option's click action is cached and rebuilt when callback changes
                        // or nothing is cached; the two CallbackLambda objects differ only in
                        // their byte tag.
                        boolean changed = composer.changed(callback);
                        Object objAction = composer.rememberedValue();
                        if (changed || objAction == emptySlot) {
                            objAction = new CallbackLambda(callback, (byte) 9);
                            composer.updateRememberedValue(objAction);
                        }
                        FormatOptions.FormatOption(objTitle, objDescription, R.drawable.ic_file_obj, objSelected,
                                enabled, (Function0) objAction, composer, 0);
                        CommonComposables.Divider(SizeModifiers.fillMaxWidth(emptyModifier, 1.0F), 0.5F,
                                ((AppColors) composer.consume(ColorsLocal.LOCAL_COLORS)).divider, composer, 54, 0);
                        String daeTitle = StringResources.get(R.string.share_format_dae_title, composer);
                        String daeDescription = StringResources.get(R.string.share_format_dae_description, composer);
                        boolean daeSelected = state.selectedFormats.contains(ModelFormat.DAE);
                        boolean changed1 = composer.changed(callback);
                        Object daeAction = composer.rememberedValue();
                        if (changed1 || daeAction == emptySlot) {
                            daeAction = new CallbackLambda(callback, (byte) 8);
                            composer.updateRememberedValue(daeAction);
                        }
                        FormatOptions.FormatOption(daeTitle, daeDescription, R.drawable.ic_file_dae, daeSelected,
                                enabled, (Function0) daeAction, composer, 0);
                        // One end call closes the single column node started above.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 13:
                {
                    ImageExportState state = (ImageExportState) first;
                    Callback1 callback = (Callback1) second;
                    UiComposer composer = (UiComposer) o;
                    int intValue = (Integer) o1;
                    // Same structure as kind 12, for the JPG and DXF image formats, with their own
                    // icons and callback tags.
                    if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        UiModifier modifier = SizeModifiers.fillMaxWidth(emptyModifier, 1.0F);
                        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(top, Alignments.START, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap localMap = composer.currentLocalMap();
                        UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
                        UiNode.COMPANION.getClass();
                        NodeFactory factory = UiNodeOps.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        Updater.set(UiNodeOps.SET_MEASURE_POLICY, composer, columnPolicy);
                        Updater.set(UiNodeOps.SET_LOCAL_MAP, composer, localMap);
                        Updater.setKeyHash(composer, hashCode, UiNodeOps.SET_KEY_HASH);
                        Updater.apply(composer, UiNodeOps.ON_ATTACH);
                        Updater.set(UiNodeOps.SET_MODIFIER, composer, materialized);
                        String jpgTitle = StringResources.get(R.string.share_format_jpg_title, composer);
                        String jpgDescription = StringResources.get(R.string.share_format_jpg_description, composer);
                        Set formats = state.selectedFormats;
                        boolean busy = state.busy;
                        boolean jpgSelected = formats.contains(ExportFormat.JPG);
                        boolean enabled = !busy;
                        boolean changed = composer.changed(callback);
                        Object jpgAction = composer.rememberedValue();
                        if (changed || jpgAction == emptySlot) {
                            jpgAction = new CallbackLambda(callback, (byte) 10);
                            composer.updateRememberedValue(jpgAction);
                        }
                        FormatOptions.FormatOption(jpgTitle, jpgDescription, R.drawable.ic_file_jpg, jpgSelected,
                                enabled, (Function0) jpgAction, composer, 0);
                        CommonComposables.Divider(SizeModifiers.fillMaxWidth(emptyModifier, 1.0F), 0.5F,
                                ((AppColors) composer.consume(ColorsLocal.LOCAL_COLORS)).divider, composer, 54, 0);
                        String dxfTitle = StringResources.get(R.string.share_format_dxf_title, composer);
                        String dxfDescription = StringResources.get(R.string.share_format_dxf_description, composer);
                        boolean dxfSelected = state.selectedFormats.contains(ExportFormat.DXF);
                        boolean changed1 = composer.changed(callback);
                        Object dxfAction = composer.rememberedValue();
                        if (changed1 || dxfAction == emptySlot) {
                            dxfAction = new CallbackLambda(callback, (byte) 11);
                            composer.updateRememberedValue(dxfAction);
                        }
                        FormatOptions.FormatOption(dxfTitle, dxfDescription, R.drawable.ic_file_dxf, dxfSelected,
                                enabled, (Function0) dxfAction, composer, 0);
                        // Closes the column node, as in kind 12.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 14:
                {
                    UiModifier modifier = (UiModifier) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    ContainerComposables.Container(modifier, content, composer, RecomposeFlags.update(49));
                    return unit;
                }
            case 15:
                {
                    DrawableRenderer renderer = (DrawableRenderer) first;
                    Drawable drawable = (Drawable) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    renderer.Render(drawable, composer, RecomposeFlags.update(49));
                    return unit;
                }
            case 16:
                {
                    ScopedRenderer renderer = (ScopedRenderer) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    renderer.Content(content, composer, RecomposeFlags.update(7));
                    return unit;
                }
            case 17:
                {
                    SliderOwner owner = (SliderOwner) first;
                    CoroutineScope3 scope = (CoroutineScope3) second;
                    MenuScope menu = (MenuScope) o;
                    Context context = (Context) o1;
                    // The menu is built from the owner's editability, its current text (null when
                    // it has no text source), the mapped selection and its menu state.
                    boolean canEdit = owner.canEdit();
                    TextSource source = owner.textSource();
                    String text = source != null ? source.text : null;
                    DistanceValue selection = owner.selection;
                    // The selection long packs two ints, one in the high 32 bits and one in the
                    // low 32. Each is passed through the reformatter and repacked by
                    // RangeHelper.pack: high 3 and low 7, mapped to 4 and 9, give a range holding
                    // 4 and 9. A null selection leaves range null.
                    if (selection != null) {
                        long packed = selection.packed;
                        DistanceReformatter reformatter = owner.reformatter;
                        long mapped = RangeHelper.pack(reformatter.transform((int) (packed >> 32)),
                                reformatter.transform((int) (packed & 0xffffffffL)));
                        range = new DistanceValue(mapped);
                    }
                    TextContextMenu.addItems(menu, context, canEdit, text, range, owner.menuState,
                            new TripleLambda(owner, scope, context, (byte) 29));
                    return unit;
                }
            case 18:
                {
                    // Takes the editor's current text and selection as they are, without the
                    // offset mapping kind 17 applies.
                    EditorMenuOwner owner = (EditorMenuOwner) first;
                    CoroutineScope3 scope = (CoroutineScope3) second;
                    MenuScope menu = (MenuScope) o;
                    Context context = (Context) o1;
                    boolean canEdit = owner.canEdit();
                    EditorState state = owner.state;
                    CharSequence text = state.current().text;
                    long selection = state.current().selection;
                    TextContextMenu.addItems(menu, context, canEdit, text, new DistanceValue(selection),
                            owner.menuState, new EditorMenuAction(owner, scope, context));
                    return unit;
                }
            case 19:
                {
                    TextStyleSpec style = (TextStyleSpec) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    Texts.ProvideStyle(style, content, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 20:
                {
                    BarSpec spec = (BarSpec) first;
                    UiModifier modifier = (UiModifier) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    BarComposables.Bar(spec, modifier, composer, RecomposeFlags.update(1));
                    return unit;
                }
            case 21:
                {
                    BarItemSpec spec = (BarItemSpec) first;
                    UiModifier modifier = (UiModifier) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    BarComposables.BarItem(spec, modifier, composer, RecomposeFlags.update(1));
                    return unit;
                }
            default:
                {
                    // Reached for any kind outside 0 through 21; expects a BadgeSpec and a
                    // UiModifier.
                    BadgeSpec spec = (BadgeSpec) first;
                    UiModifier modifier = (UiModifier) second;
                    UiComposer composer = (UiComposer) o;
                    ((Integer) o1).getClass();
                    Badges.Badge(spec, modifier, composer, RecomposeFlags.update(49));
                    return unit;
                }
        }
    }
}
