package unnamed;

import com.alreno.arplan.R;

/**
 * One class stands in for several composable lambdas. The variant value picks the branch, and the
 * types of firstArg and secondArg depend on it. A mismatched argument fails with
 * ClassCastException when invoke runs.
 */
public final class SwitchLambda implements SuspendFunction2 {
    /** Selects which composable an invocation renders. */
    public final byte variant;
    public final Object secondArg;
    public final Object firstArg;
    public final boolean flag;

    public SwitchLambda(boolean flag, Object firstArg, Object secondArg, byte variant) {
        this.variant = variant;
        this.flag = flag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * The int parameter is ignored. The variant is fixed at 9, with title as the first argument
     * and action as the second.
     */
    public SwitchLambda(int i, Action action, String title, boolean flag) {
        this.variant = 9;
        this.secondArg = action;
        this.firstArg = title;
        this.flag = flag;
    }

    /**
     * The int parameter is ignored. The variant is taken as given.
     */
    public SwitchLambda(Object firstArg, boolean flag, Object secondArg, int i, byte variant) {
        this.variant = variant;
        this.firstArg = firstArg;
        this.flag = flag;
        this.secondArg = secondArg;
    }

    /**
     * The int parameter is ignored. The variant is fixed at 1, with the modifier first and the
     * content second.
     */
    public SwitchLambda(boolean flag, UiModifier modifier, SuspendFunction2 content, int i) {
        this.variant = 1;
        this.flag = flag;
        this.firstArg = modifier;
        this.secondArg = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        // This sentinel is compared by identity with rememberedValue() to tell that nothing has
        // been stored yet in that slot.
        ProfileHelpers profileHelpers = ComposerConstants.EMPTY;
        Unit unit = Unit.INSTANCE;
        Object second = this.secondArg;
        Object first = this.firstArg;
        // Branches other than 4 and 7 forward the stored values to a single call and return.
        switch (this.variant) {
            case 0: {
                Popups popups = (Popups) first;
                Action action = (Action) second;
                boolean flag = this.flag;
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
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
                // The body runs only when the composer allows it; otherwise the group is skipped.
                // For example, flags 2 pass false as the second argument, while 3 passes true.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    boolean flagChanged = composer.changedFlag(flag);
                    Object menuValue = composer.rememberedValue();
                    // The menu list is rebuilt only when the flag changed or nothing is cached.
                    // True gives a single "new folder" entry. False gives select, new folder and
                    // sort, and the sort entry carries an extra trailing icon.
                    if (flagChanged || menuValue == profileHelpers) {
                        menuValue = flag ? EqualityUtilsKt.listOf(new MenuItem[]{new MenuItem(R.string.action_new_folder, R.drawable.ic_add_folder, new HomeMenuAction(projectsViewModel, (byte) 1), null)}) : EqualityUtilsKt.listOf(new MenuItem[]{new MenuItem(R.string.action_select, R.drawable.ic_check_round_outlined, new HomeMenuAction(projectsViewModel, (byte) 2), null), new MenuItem(R.string.action_new_folder, R.drawable.ic_add_folder, new HomeMenuAction(projectsViewModel, (byte) 3), null), new MenuItem(R.string.action_sort, R.drawable.ic_sorting, new HomeMenuAction(projectsViewModel, (byte) 4), Integer.valueOf(R.drawable.ic_arrow_right))});
                        composer.updateRememberedValue(menuValue);
                    }
                    ItemList menuItems = (ItemList) menuValue;
                    boolean topBarMenuVisible = ((HomeUiState) uiState.getValue()).topBarMenuVisible;
                    // Each callback below is cached in its own remembered slot, read and then
                    // updated in the same order. Each is rebuilt only when the projectsViewModel
                    // instance changes or the slot is still empty.
                    boolean dismissMenuChanged = composer.changedInstance(projectsViewModel);
                    Object dismissMenuValue = composer.rememberedValue();
                    if (dismissMenuChanged || dismissMenuValue == profileHelpers) {
                        ReceiverAction2 dismissMenu = new ReceiverAction2(0, projectsViewModel, ProjectsViewModel.class, "onDismissHomeTopBarMenu", "onDismissHomeTopBarMenu()V", 0, (byte) 27);
                        composer.updateRememberedValue(dismissMenu);
                        dismissMenuValue = dismissMenu;
                    }
                    AppHelpers.renderBottomSheet(menuItems, topBarMenuVisible, (Action) (BoundReference) dismissMenuValue, 0.0f, 0.0f, composer, 0);
                    // uiState is read afresh for each field, so each read reflects the state
                    // current at that moment.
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
                        MultiActionLambda applySorting = new MultiActionLambda(1, projectsViewModel, ProjectsViewModel.class, "onApplySorting", "onApplySorting(Lcom/alreno/arplan/presentation/model/UiNodeSortingType;)V", 0, (byte) 23);
                        composer.updateRememberedValue(applySorting);
                        applySortingValue = applySorting;
                    }
                    // The cached values are cast back to Action and Function1, so each slot must
                    // hold the object created for it above.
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
                // Each branch opens a group with its own fixed key and closes it before returning.
                // The empty else group keeps the structure balanced when no icon is shown.
                if (!composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else if (flag) {
                    composer.startReplaceGroup(-1772961892);
                    Painter painter = CallExtensionsKt.loadPainter(R.drawable.ic_close_round, composer, 0);
                    long color = ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).iconColor;
                    TintFilter tintFilter = new TintFilter(5, color);
                    UiModifier modifier = ListUtils.applyScope(Paddings.padding(EmptyModifier.INSTANCE, 20.0f, 22.0f), scope);
                    boolean stateChanged = composer.changed(inputState);
                    Object clickValue = composer.rememberedValue();
                    // The click action is recreated only when inputState changed or nothing is
                    // cached, so it always targets the current inputState.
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
                // Unlike the other branches, titleBar takes the flags first and the title and flag
                // last.
                MathUtils3.titleBar(ComposeUtils.spreadBits(1), action, composer, title, flag);
                return unit;
            }
            // Any variant outside 0–9 lands here, treating the arguments as an OptionState and a
            // Function1.
            default: {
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
}
