/*
 * Renders sections of a settings screen as composable lambdas taking a scope, a Composer and a
 * change-flag int, with the kind byte choosing the section. Every section reads the shared
 * SettingsState, draws rows through ListItems.settingsItem or ClampUtilsKt.settingSwitch,
 * separates them with dividers drawn from the Tracker, and wires clicks to EditorViewModel handler
 * methods. Click lambdas are kept in the composer's remembered slots and rebuilt only when the
 * view model instance changes. Kind 0 nests a kind 3 instance inside an animated block, so the
 * kinds form a small tree of pieces.
 */
package unnamed;

import com.alreno.arplan.R;

public final class SettingsScreenContent implements ComposeFunction3 {
    /**
     * 0 is the units section, 1 the policy and consent rows, 2 the rate and contact rows, 3 the
     * toggle switches; 4 and any other value draw the account section.
     */
    public final byte kind;
    public final SettingsState state;
    public final EditorViewModel viewModel;
    public final Tracker theme;

    /**
     * Constructors differ in parameter order only to fix the kind: this one gives 0, the
     * Tracker-first one 3, the Tracker-second one 4, and the four-argument one takes any kind,
     * which is the only way to build kinds 1 and 2.
     */
    public SettingsScreenContent(SettingsState status, EditorViewModel vm, Tracker tracker) {
        this.kind = (byte) 0;
        this.state = status;
        this.viewModel = vm;
        this.theme = tracker;
    }

    public SettingsScreenContent(SettingsState status, Tracker tracker, EditorViewModel vm) {
        this.kind = (byte) 4;
        this.state = status;
        this.theme = tracker;
        this.viewModel = vm;
    }

    public SettingsScreenContent(EditorViewModel vm, Tracker tracker, SettingsState status, byte b) {
        this.kind = b;
        this.viewModel = vm;
        this.theme = tracker;
        this.state = status;
    }

    public SettingsScreenContent(Tracker tracker, SettingsState status, EditorViewModel vm) {
        this.kind = (byte) 3;
        this.theme = tracker;
        this.state = status;
        this.viewModel = vm;
    }

    /**
     * columnObj, composerObj and intObj are the scope, Composer and change-flag int; each branch
     * casts them to the types its section expects.
     */
    @Override
    public final Object invoke(Object columnObj, Object composerObj, Object intObj) {
        byte kind = this.kind;
        // The Tracker is read once and used for dividers and nested content in every branch.
        Tracker theTheme = this.theme;
        Unit unit = Unit.a;
        // Sentinel that rememberedValue returns for a slot never written, used below to detect
        // first composition.
        ProfileHelpers profileHelpers = CompositionSentinel.EMPTY;
        SettingsState state = this.state;

        switch (kind) {
            case 0: {
                ColumnScope column = (ColumnScope) columnObj;
                Composer composer = (Composer) composerObj;
                int key = (Integer) intObj;
                column.getClass();
                // When the caller left both column change bits clear, they are filled here: 4 if
                // the composer reports the column changed, otherwise 2.
                if ((key & 6) == 0) {
                    key |= composer.changed(column) ? 4 : 2;
                }
                // The body runs only when shouldExecute allows it; with key 18, key & 19 is 18, so
                // the second argument is false and the composer may skip to the group end.
                if (composer.shouldExecute(key & 1, (key & 19) != 18)) {
                    // The row title comes from the units string, and the value text comes from the
                    // resource chosen by state.unitsLabels.
                    String sectionHeading = MatrixUtils.stringResource(R.string.units, composer);
                    String unitsLabel = MatrixUtils.stringResource(state.unitsLabels.labelRes, composer);
                    EditorViewModel viewModel = this.viewModel;
                    boolean changed = composer.changedInstance(viewModel);
                    Object unitsAction = composer.rememberedValue();
                    // A new click lambda bound to onUnitsButtonClick is built only on first
                    // composition or when the view model instance changed; otherwise the stored
                    // one is reused so the row keeps the same callback object.
                    if (changed || unitsAction == profileHelpers) {
                        unitsAction = new ClickLambda(0, viewModel, EditorViewModel.class, "onUnitsButtonClick", "onUnitsButtonClick()V", 0, (byte) 29);
                        composer.updateRememberedValue(unitsAction);
                    }
                    ClickFunction unitsClick = (ClickFunction) unitsAction;
                    ListItems.settingsItem(R.drawable.units, sectionHeading, (Function0) unitsClick, null, false, null, unitsLabel, null, R.drawable.ic_arrow_right, 0.0f, composer, 0, 0, 1400);
                    // The expanded flag drives an expand-and-fade-in or shrink-and-fade-out
                    // transition around a kind 3 instance; key & 0xe passes on the column change
                    // bits, combined with a fixed mask.
                    ComposeUtils.AnimatedVisibility(column, state.expanded, null, PaddingHelper.expandVertically(null, 3).plus(PaddingHelper.fadeIn(null, 15)), PaddingHelper.shrinkVertically(null, 3).plus(PaddingHelper.fadeOut(null, 15)), null, AppHelpers.rememberCallbackState(-1350807969, new SettingsScreenContent(theTheme, state, viewModel), composer), composer, key & 0xe | 0x186c00, 0x12);
                } else {
                    // A skipped composition still returns Unit, so the caller sees the same result
                    // either way.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ColumnScope column = (ColumnScope) columnObj;
                Composer composer = (Composer) composerObj;
                int key = (Integer) intObj;
                Integer shieldIcon = R.drawable.ic_shield;
                Integer arrowIcon = R.drawable.ic_arrow_right;
                column.getClass();
                // Unlike kinds 0 and 2, the column change bits are not computed here, so only the
                // caller's key decides whether the body can skip.
                if (composer.shouldExecute(key & 1, (key & 17) != 16)) {
                    EditorViewModel viewModel = this.viewModel;
                    boolean changed = composer.changedInstance(viewModel);
                    Object privacyPolicyAction = composer.rememberedValue();
                    if (changed || privacyPolicyAction == profileHelpers) {
                        privacyPolicyAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onPrivacyPolicyButtonClick", "onPrivacyPolicyButtonClick()V", 0, (byte) 4);
                        composer.updateRememberedValue(privacyPolicyAction);
                    }
                    // Each rememberedValue call reads the next slot in order, so the privacy,
                    // terms and consent lambdas must stay in this sequence across recompositions.
                    ListItems.settingsItem(shieldIcon, "JOHNDOE | 4PDA", (Function0) (ClickFunction) privacyPolicyAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                    // Dividers take the Tracker and a fixed flag 6, and separate each pair of
                    // rows.
                    SharedHelpers.showDivider(theTheme, composer, 6);
                    Integer fileShieldIcon = R.drawable.ic_file_shield;
                    String title = MatrixUtils.stringResource(R.string.terms_of_use, composer);
                    boolean changed2 = composer.changedInstance(viewModel);
                    Object termsAction = composer.rememberedValue();
                    if (changed2 || termsAction == profileHelpers) {
                        termsAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onTermsOfServiceButtonClick", "onTermsOfServiceButtonClick()V", 0, (byte) 5);
                        composer.updateRememberedValue(termsAction);
                    }
                    ListItems.settingsItem(fileShieldIcon, title, (Function0) (ClickFunction) termsAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                    // The two branches open groups with different keys, so the composer can tell
                    // whether the consent row was present and replace it when gdprConsentRequired
                    // flips; the else branch keeps an empty group for that reason.
                    if (state.gdprConsentRequired) {
                        composer.startReplaceableGroup(1015705105);
                        SharedHelpers.showDivider(theTheme, composer, 6);
                        String title2 = MatrixUtils.stringResource(R.string.manage_data_consent, composer);
                        boolean changed3 = composer.changedInstance(viewModel);
                        Object gdprAction = composer.rememberedValue();
                        // The consent lambda is remembered only inside this branch, so its slot
                        // exists only while gdprConsentRequired is true.
                        if (changed3 || gdprAction == profileHelpers) {
                            gdprAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onGdprConsentButtonClick", "onGdprConsentButtonClick()V", 0, (byte) 6);
                            composer.updateRememberedValue(gdprAction);
                        }
                        ListItems.settingsItem(shieldIcon, title2, (Function0) (ClickFunction) gdprAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                        // Both branches close their group with false, so the group count stays
                        // balanced whichever branch ran.
                        composer.endReplaceableGroup(false);
                    } else {
                        composer.startReplaceableGroup(1016174073);
                        composer.endReplaceableGroup(false);
                    }
                } else {
                    // When skipping, skipToGroupEnd lets the composer keep what this group
                    // produced last time.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                ColumnScope column = (ColumnScope) columnObj;
                Composer composer = (Composer) composerObj;
                int key = (Integer) intObj;
                Integer arrowIcon = R.drawable.ic_arrow_right;
                column.getClass();
                int key0 = key;
                if ((key & 6) == 0) {
                    key0 |= composer.changed(column) ? 4 : 2;
                }
                int key1 = key0;
                // Same skip test as kind 0, written with an explicit ternary.
                if (composer.shouldExecute(key1 & 1, (key1 & 19) == 18 ? false : true)) {
                    Integer starIcon = R.drawable.ic_star;
                    String title = MatrixUtils.stringResource(R.string.rate, composer);
                    EditorViewModel viewModel = this.viewModel;
                    boolean changed = composer.changedInstance(viewModel);
                    Object rateAction = composer.rememberedValue();
                    if (changed || rateAction == profileHelpers) {
                        rateAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onRateButtonClick", "onRateButtonClick()V", 0, (byte) 0);
                        composer.updateRememberedValue(rateAction);
                    }
                    // The rate and contact rows use the arrow as trailing icon and the same flags
                    // as the rows in kind 1.
                    ListItems.settingsItem(starIcon, title, (Function0) (ClickFunction) rateAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                    SharedHelpers.showDivider(theTheme, composer, 6);
                    Integer sendIcon = R.drawable.ic_send;
                    String contactTitle = MatrixUtils.stringResource(R.string.contact_us, composer);
                    boolean changed2 = composer.changedInstance(viewModel);
                    Object contactAction = composer.rememberedValue();
                    if (changed2 || contactAction == profileHelpers) {
                        contactAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onContactUsButtonClick", "onContactUsButtonClick()V", 0, (byte) 1);
                        composer.updateRememberedValue(contactAction);
                    }
                    ListItems.settingsItem(sendIcon, contactTitle, (Function0) (ClickFunction) contactAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                    SharedHelpers.showDivider(theTheme, composer, 6);
                    // The SettingsRowsContent block is animated in and out by state.expanded, with
                    // the same transitions and flag handling as kind 0.
                    ComposeUtils.AnimatedVisibility(column, state.expanded, null, PaddingHelper.expandVertically(null, 3).plus(PaddingHelper.fadeIn(null, 15)), PaddingHelper.shrinkVertically(null, 3).plus(PaddingHelper.fadeOut(null, 15)), null, AppHelpers.rememberCallbackState(-716508960, new SettingsRowsContent(viewModel, theTheme), composer), composer, key1 & 0xe | 0x186c00, 0x12);
                    // The last row and its remembered lambda sit in their own replaceable group,
                    // closed right after it.
                    composer.startReplaceableGroup(-1824078427);
                    Integer arulerIcon = R.drawable.ic_aruler;
                    String arulerTitle = MatrixUtils.stringResource(R.string.try_aruler, composer);
                    boolean changed3 = composer.changedInstance(viewModel);
                    Object arulerAction = composer.rememberedValue();
                    if (changed3 || arulerAction == profileHelpers) {
                        arulerAction = new SettingsActionLambda(0, viewModel, EditorViewModel.class, "onTryArulerButtonClick", "onTryArulerButtonClick()V", 0, (byte) 3);
                        composer.updateRememberedValue(arulerAction);
                    }
                    ListItems.settingsItem(arulerIcon, arulerTitle, (Function0) (ClickFunction) arulerAction, null, false, null, null, null, arrowIcon, 0.0f, composer, 0, 0, 1528);
                    composer.endReplaceableGroup(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                // Kind 3 unboxes the flag int only as a null check and has no skip test, so it
                // composes its body on every call.
                LayoutScope layoutScope = (LayoutScope) columnObj;
                Composer composer = (Composer) composerObj;
                ((Integer) intObj).getClass();
                layoutScope.getClass();
                // The remembered transition, composition local map, key hash and tracker are
                // applied to the emitted node through the LayoutKeys setters below.
                TransitionState transitionState = Transitions.rememberTransition(Defaults.TOP, RuntimeConstants.MIN_SCALE, composer, 0);
                // Long.hashCode folds the 64-bit compositionKey into an int for the key-hash
                // setter.
                int keyHash = Long.hashCode(composer.compositionKey);
                CompositionLocalMap localMap = composer.getCompositionLocalMap();
                Tracker tracker = TrackerDefaults.rememberTracker(composer, TrackerFactory.DEFAULT);
                CompositionConstants.KEY.getClass();
                SerializerKind serializerKind = LayoutKeys.CONSTRUCTOR;
                composer.startNode();
                // While inserting, a new node is created with the constructor key; on
                // recomposition the existing node is reused instead.
                if (composer.inserting) {
                    composer.createNode(serializerKind);
                } else {
                    composer.useNode();
                }
                Setters.update(LayoutKeys.SET_MEASURE_POLICY, composer, transitionState);
                Setters.update(LayoutKeys.SET_LOCAL_MAP, composer, localMap);
                Setters.updateKeyHash(composer, keyHash, LayoutKeys.SET_KEY_HASH);
                Setters.applyUpdate(composer, LayoutKeys.ON_UPDATE);
                Setters.update(LayoutKeys.SET_TRACKER, composer, tracker);
                SharedHelpers.showDivider(theTheme, composer, 6);
                String sectionHeading = MatrixUtils.stringResource(R.string.auto_90, composer);
                boolean enabled = state.auto90Enabled;
                EditorViewModel viewModel = this.viewModel;
                boolean changed = composer.changedInstance(viewModel);
                Object auto90Action = composer.rememberedValue();
                if (changed || auto90Action == profileHelpers) {
                    // Switch callbacks take the new boolean, so these lambdas have arity 1 and a
                    // (Z)V signature, unlike the zero-argument row clicks.
                    auto90Action = new MultiActionLambda(1, viewModel, EditorViewModel.class, "onAuto90ButtonClick", "onAuto90ButtonClick(Z)V", 0, (byte) 2);
                    composer.updateRememberedValue(auto90Action);
                }
                // Each switch gets its current flag from state and a one-argument callback bound
                // to the view model.
                ClampUtilsKt.settingSwitch(R.drawable.ic_angle, sectionHeading, enabled, (Callback1) (ClickFunction) auto90Action, null, composer, 0, 0x10);
                SharedHelpers.showDivider(theTheme, composer, 6);
                String sectionHeading2 = MatrixUtils.stringResource(R.string.title_3d_plan_preview, composer);
                boolean enabled2 = state.planPreviewEnabled;
                boolean changed2 = composer.changedInstance(viewModel);
                Object planPreviewAction = composer.rememberedValue();
                if (changed2 || planPreviewAction == profileHelpers) {
                    planPreviewAction = new MultiActionLambda(1, viewModel, EditorViewModel.class, "on3dPlanPreviewButtonClick", "on3dPlanPreviewButtonClick(Z)V", 0, (byte) 3);
                    composer.updateRememberedValue(planPreviewAction);
                }
                ClampUtilsKt.settingSwitch(R.drawable.ic_3d_plan, sectionHeading2, enabled2, (Callback1) (ClickFunction) planPreviewAction, null, composer, 0, 0x10);
                SharedHelpers.showDivider(theTheme, composer, 6);
                // The instructions toggle follows the same pattern with state.showInstructions and
                // onShowInstructionButtonClick.
                String sectionHeading3 = MatrixUtils.stringResource(R.string.show_instructions, composer);
                boolean enabled3 = state.showInstructions;
                boolean changed3 = composer.changedInstance(viewModel);
                Object instructionsAction = composer.rememberedValue();
                if (changed3 || instructionsAction == profileHelpers) {
                    instructionsAction = new MultiActionLambda(1, viewModel, EditorViewModel.class, "onShowInstructionButtonClick", "onShowInstructionButtonClick(Z)V", 0, (byte) 4);
                    composer.updateRememberedValue(instructionsAction);
                }
                ClampUtilsKt.settingSwitch(R.drawable.ic_info, sectionHeading3, enabled3, (Callback1) (ClickFunction) instructionsAction, null, composer, 0, 0x10);
                composer.endReplaceableGroup(true);
                return unit;
            }
            default: {
                // Reached for kind 4 and any unassigned kind; the scope here is an ItemScope, so
                // callers of these kinds must pass one.
                ItemScope itemScope = (ItemScope) columnObj;
                Composer composer = (Composer) composerObj;
                int integer = (Integer) intObj;
                itemScope.getClass();
                // The same remember pattern runs three times, for subscription, cloud storage and
                // login clicks, then all three go with the subscription status and account text to
                // accountSection.
                if (composer.shouldExecute(integer & 1, (integer & 17) != 16)) {
                    SubscriptionStatus subscription = state.subscription;
                    TextHolder accountInfo = state.accountInfo;
                    EditorViewModel viewModel = this.viewModel;
                    boolean changed = composer.changedInstance(viewModel);
                    Object subscriptionAction = composer.rememberedValue();
                    // The new lambda is stored in the slot before being assigned locally, so the
                    // slot and the local variable hold the same object.
                    if (changed || subscriptionAction == profileHelpers) {
                        ClickLambda clickLambda = new ClickLambda(0, viewModel, EditorViewModel.class, "onSubscriptionButtonClick", "onSubscriptionButtonClick()V", 0, (byte) 26);
                        composer.updateRememberedValue(clickLambda);
                        subscriptionAction = clickLambda;
                    }
                    Function0 onSubscriptionClick = (Function0) (ClickFunction) subscriptionAction;
                    boolean changed2 = composer.changedInstance(viewModel);
                    Object cloudStorageAction = composer.rememberedValue();
                    if (changed2 || cloudStorageAction == profileHelpers) {
                        ClickLambda clickLambda = new ClickLambda(0, viewModel, EditorViewModel.class, "onCloudStorageButtonClick", "onCloudStorageButtonClick()V", 0, (byte) 27);
                        composer.updateRememberedValue(clickLambda);
                        cloudStorageAction = clickLambda;
                    }
                    Function0 onCloudStorageClick = (Function0) (ClickFunction) cloudStorageAction;
                    boolean changed3 = composer.changedInstance(viewModel);
                    Object loginAction = composer.rememberedValue();
                    if (changed3 || loginAction == profileHelpers) {
                        ClickLambda clickLambda = new ClickLambda(0, viewModel, EditorViewModel.class, "onLoginButtonClick", "onLoginButtonClick()V", 0, (byte) 28);
                        composer.updateRememberedValue(clickLambda);
                        loginAction = clickLambda;
                    }
                    Function0 onLoginClick = (Function0) (ClickFunction) loginAction;
                    ComposeHelpers.accountSection(subscription, accountInfo, this.theme, onSubscriptionClick, onCloudStorageClick, onLoginClick, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
