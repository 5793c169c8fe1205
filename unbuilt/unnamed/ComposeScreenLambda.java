/*
 * Holds thirteen three-argument bodies selected by kind, all sharing the onAction callback. Cases
 * 0, 1, 2, 4, 5, 6, 7, 9, 10 and 11 emit UI content into a column, box, row or sheet scope. Cases
 * 3 and 8 return a clickable modifier, and the default case is a layout measure block. The content
 * bodies read the third argument as change bits and either emit their content or call
 * skipToGroupEnd. Bodies that create a layout node follow a fixed sequence: startNode, create or
 * reuse the node, set policy, locals, hash, reuse marker and modifier, then endGroup(true). Each
 * remembered value is read in the same order on every composition.
 */
package unnamed;

import com.alreno.arplan.R;

public final class ComposeScreenLambda implements ComposeFunction3 {

    // Selects which composable body invoke runs.
    public final byte kind;
    /**
     * Used as the click action in the content bodies, may be null in case 5, and in the default
     * case is invoked to produce a Dp width.
     */
    public final Function0 onAction;

    public ComposeScreenLambda(Function0 onAction, byte kind) {
        this.kind = kind;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        // Shared locals for the bodies below; i stays 0 and serves as the fallback width in the
        // default case and as the extra operand in cases 1 and 4.
        byte b = this.kind;
        EmptyModifier companion = EmptyModifier.INSTANCE;
        EmptyMarker obj = CompositionSentinel.EMPTY;
        ArrangementSpec center = AlignmentHolder.CENTER;
        StateHolder resolver = null;
        Function0 function0 = this.onAction;
        Unit unit = Unit.INSTANCE;
        int i = 0;
        switch (b) {
            case 0: {
                ColumnScope ColumnScope = (ColumnScope) o;
                Composer composer = (Composer) o2;
                int intValue = ((Integer) o3).intValue();
                ColumnScope.getClass();
                // Content is emitted only when shouldSkip returns true; for example, 16 gives (16
                // & 17) == 16 and passes false as the second argument, while 17 passes true.
                if (composer.shouldSkip(intValue & 1, (intValue & 17) != 16)) {
                    int i2 = 0;
                    ComposeHelpers.SignInSection(i2, function0, composer, null);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ColumnScope ColumnScope2 = (ColumnScope) o;
                Composer composer2 = (Composer) o2;
                int intValue2 = ((Integer) o3).intValue();
                ColumnScope2.getClass();
                // Because i is 0, the ternary reduces to the same condition used by the other
                // bodies.
                if (composer2.shouldSkip(intValue2 & 1, (intValue2 & 17) != 16 ? true : i != 0)) {
                    ActionButtons.ActionItem(R.drawable.ic_cloud, MatrixUtils.stringResource(R.string.cloud_storage, composer2), function0, null, false, null, null, null, null, 0.0f, composer2, 0, 0, 2040);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                BoxScope BoxScope = (BoxScope) o;
                Composer composer3 = (Composer) o2;
                int intValue3 = ((Integer) o3).intValue();
                BoxScope.getClass();
                // Builds a box node holding the ARCore logo, a title, a description and a
                // full-width button that runs onAction.
                if (composer3.shouldSkip(intValue3 & 1, (intValue3 & 17) != 16)) {

                    HorizontalAlignment vertical = RuntimeConstants.ZERO_SCALE;
                    Tracker tracker = OverscrollPadding.padding(companion, 16.0f, 0.0f, 16.0f, 24.0f);
                    ColumnPolicy boxMeasurePolicy = ColumnLayouts.rememberBoxMeasurePolicy(center, vertical, composer3, 48);

                    // The long compoundKeyHash is folded to an int and written to the node through
                    // SET_HASH.
                    int bit32 = Long.hashCode(composer3.compoundKeyHash);

                    CompositionLocalMap localMap = composer3.currentCompositionLocalScope();
                    Tracker outModifierMeasure = ComposedModifiers.materialize(composer3, tracker);

                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory func = NodeUpdaters.CONSTRUCTOR;
                    composer3.startNode();
                    // While inserting, a new node is created from CONSTRUCTOR; on recomposition
                    // the existing node is reused instead.
                    if (composer3.inserting) {
                        composer3.createNode(func);
                    } else {
                        composer3.useNode();
                    }
                    // The setters write policy, locals, hash, reuse marker and modifier onto the
                    // node that was just started, so they must come after the create-or-reuse
                    // step.
                    Updater.set(NodeUpdaters.SET_POLICY, composer3, boxMeasurePolicy);
                    Updater.set(NodeUpdaters.SET_LOCALS, composer3, localMap);
                    Updater.setHash(composer3, bit32, NodeUpdaters.SET_HASH);
                    Updater.setReused(composer3, NodeUpdaters.SET_REUSED);
                    Updater.set(NodeUpdaters.SET_MODIFIER, composer3, outModifierMeasure);

                    // The logo is sized to 72 and placed inside the box node.
                    ListUtils.Image(CallExtensionsKt.painterResource(R.drawable.ic_logo_arcore, composer3, 0), null, SizeModifiers.size(companion, 72.0f), null, null, 0.0f, null, composer3, 440, 120);
                    String stringResource = MatrixUtils.stringResource(R.string.arcore_request_dialog_title, composer3);
                    ProvidableCompositionLocal providableCompositionLocal2 = ColorsLocal.LOCAL;
                    long j = ((ThemeColors) composer3.consume(providableCompositionLocal2)).titleColor;
                    ProvidableCompositionLocal providableCompositionLocal3 = TypographyLocal.LOCAL;
                    // Colors and fonts are read from theme and typography locals at this point in
                    // composition rather than passed in.
                    TypeStyle fontFamily = ((Typography) composer3.consume(providableCompositionLocal3)).titleFont;
                    Tracker paddingSides = OverscrollPadding.paddingSides(companion, 0.0f, 24.0f, 0.0f, 0.0f, 13);
                    UiComponents.drawText(stringResource, paddingSides, j, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, fontFamily, composer3, 48, 0, 131064);
                    String stringResource2 = MatrixUtils.stringResource(R.string.arcore_request_dialog_description, composer3);
                    long j2 = ((ThemeColors) composer3.consume(providableCompositionLocal2)).bodyColor;
                    TypeStyle fontFamily2 = ((Typography) composer3.consume(providableCompositionLocal3)).bodyFont;
                    UiComponents.drawText(stringResource2, OverscrollPadding.paddingSides(companion, 0.0f, 16.0f, 0.0f, 0.0f, 13), j2, null, 0L, null, 0L, null, new TextShadowStyle(3), 0L, 0, false, 0, 0, fontFamily2, composer3, 48, 0, 130040);


                    CornerShape shape = RoundedShapes.MEDIUM;
                    PaddingValues paddingValues = new PaddingValues(14.0f, 14.0f, 14.0f, 14.0f);
                    PaddingValues buttonPadding = ButtonDefaults.DEFAULT_PADDING;
                    ButtonColors colors = ButtonDefaults.colors(((ThemeColors) composer3.consume(providableCompositionLocal2)).containerColor, 0L, 0L, 0L, composer3, 14);
                    // The button spans the full width and sits 32 below the description.
                    Tracker paddingSides3 = OverscrollPadding.paddingSides(SizeModifiers.fillMaxWidth(companion, 1.0f), 0.0f, 32.0f, 0.0f, 0.0f, 13);
                    ComposableLambdaImpl composableLambda = ResultChecks.PLACEHOLDER;

                    ButtonComposables.Button(function0, paddingSides3, false, shape, colors, paddingValues, composableLambda, composer3, 817889328, 356);

                    // endGroup(true) closes the node opened by startNode; content added after it
                    // would land outside the box.
                    composer3.endGroup(true);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Tracker composed = (Tracker) o;
                Composer composer4 = (Composer) o2;
                ((Integer) o3).intValue();
                // This case returns a modifier instead of Unit, and the outer group is closed at
                // the end of the case.
                composer4.startReplaceableGroup(-756081143);
                Resolver indicationNodeFactory = (Resolver) composer4.consume(ResolverLocal.LOCAL);
                // When a Resolver is provided, resolver stays null; only without one is a
                // StateHolder remembered. The two group keys keep the two shapes apart.
                if (indicationNodeFactory != null) {
                    composer4.startReplaceableGroup(-1604682242);
                } else {
                    composer4.startReplaceableGroup(-1604549624);
                    Object rememberedValue = composer4.rememberedValue();
                    // A value equal to the EMPTY sentinel means nothing was remembered yet, so the
                    // state holder is created on the first composition and reused afterwards.
                    if (rememberedValue == obj) {
                        rememberedValue = Attributes.rememberStateHolder(composer4);
                    }
                    resolver = (StateHolder) rememberedValue;
                }
                composer4.endGroup(false);

                Tracker myMod = PathUtilsKt.clickableCombined(EmptyModifier.INSTANCE, resolver, indicationNodeFactory, true, null, function0);

                // This second endGroup closes the group opened at the start of the case.
                composer4.endGroup(false);
                return myMod;
            }
            case 4: {
                ColumnScope columnScope = (ColumnScope) o;
                Composer composer5 = (Composer) o2;
                int intValue4 = ((Integer) o3).intValue();
                columnScope.getClass();
                // Draws the delete-cloud-account item, tinted with the theme's title color and
                // ending in a right-arrow icon.
                if (composer5.shouldSkip(intValue4 & 1, (intValue4 & 17) != 16 ? true : i != 0)) {
                    String stringResource3 = MatrixUtils.stringResource(R.string.delete_cloud_account_button_text, composer5);
                    long j3 = ((ThemeColors) composer5.consume(ColorsLocal.LOCAL)).titleColor;

                    ActionButtons.ActionItem(R.drawable.ic_trash, stringResource3, function0, null, false, new CacheFlags(j3), null, null, R.drawable.ic_arrow_right, 0.0f, composer5, 0, 0, 1496);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                SheetScope additionalActions = (SheetScope) o;
                Composer composer6 = (Composer) o2;
                int intValue5 = ((Integer) o3).intValue();
                additionalActions.getClass();
                if (composer6.shouldSkip(intValue5 & 1, (intValue5 & 17) != 16)) {
                    Function0 action = function0;
                    // With a null action, an empty group is still opened and closed so the group
                    // structure matches the non-null branch's.
                    if (action == null) {
                        composer6.startReplaceableGroup(-122917207);
                        composer6.endGroup(false);
                    } else {
                        composer6.startReplaceableGroup(-122917206);

                        SharedHelpers3.TintedContainer(action, null, false, null, null, SheetLambdas.DEFAULT, composer6, 1572864, 62);
                        composer6.endGroup(false);
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                BoxScope screenContent = (BoxScope) o;
                Composer composer7 = (Composer) o2;
                int intValue6 = ((Integer) o3).intValue();
                screenContent.getClass();
                // The back chevron sits in a box that fills the height and runs onAction on click.
                if (composer7.shouldSkip(intValue6 & 1, (intValue6 & 17) != 16)) {
                    Tracker fillMaxHeight = SizeModifiers.fillMaxHeight(companion, 1.0f);
                    Function0 function02 = function0;
                    Tracker clickable = PathUtilsKt.clickable(fillMaxHeight, false, null, function02, 15);
                    LayoutPolicy layoutPolicy = LayoutPolicies.maybeCachedBoxMeasurePolicy(RuntimeConstants.TOP_LEFT, false);

                    int bit31 = Long.hashCode(composer7.compoundKeyHash);
                    CompositionLocalMap currentCompositionLocalScope = composer7.currentCompositionLocalScope();
                    Tracker outModifierMeasu = ComposedModifiers.materialize(composer7, clickable);
                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory func = NodeUpdaters.CONSTRUCTOR;
                    composer7.startNode();
                    if (composer7.inserting) {
                        composer7.createNode(func);
                    } else {
                        composer7.useNode();
                    }
                    Updater.set(NodeUpdaters.SET_POLICY, composer7, layoutPolicy);
                    Updater.set(NodeUpdaters.SET_LOCALS, composer7, currentCompositionLocalScope);
                    Updater.setHash(composer7, bit31, NodeUpdaters.SET_HASH);
                    Updater.setReused(composer7, NodeUpdaters.SET_REUSED);
                    Updater.set(NodeUpdaters.SET_MODIFIER, composer7, outModifierMeasu);

                    Painter thisIcon = CallExtensionsKt.painterResource(R.drawable.ic_chevron_left, composer7, 0);
                    long containerColor = ((ThemeColors) composer7.consume(ColorsLocal.LOCAL)).containerColor;

                    BoxAlignment center2 = RuntimeConstants.CENTER;
                    TintModifiers tintModifiers = TintModifiers.INSTANCE;

                    Tracker thisMod = tintModifiers.tint(companion, center2);

                    Icon.draw(thisIcon, null, thisMod, containerColor, composer7, 56, 0);
                    composer7.endGroup(true);
                } else {
                    composer7.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                RowScope rowScope = (RowScope) o;
                Composer composer8 = (Composer) o2;
                int intValue7 = ((Integer) o3).intValue();
                rowScope.getClass();
                if (composer8.shouldSkip(intValue7 & 1, (intValue7 & 17) != 16)) {
                    // Draws a divider followed by a full-width, clickable new-folder label.
                    ColumnPolicy boxMeasurePolicy2 = ColumnLayouts.rememberBoxMeasurePolicy(center, RuntimeConstants.MIN_SCALE, composer8, 0);
                    int bit30 = Long.hashCode(composer8.compoundKeyHash);
                    CompositionLocalMap currentCompositionLocalScope2 = composer8.currentCompositionLocalScope();
                    Tracker modifier = companion;
                    Tracker outModifierMeasure2 = ComposedModifiers.materialize(composer8, modifier);
                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory func3 = NodeUpdaters.CONSTRUCTOR;
                    composer8.startNode();
                    if (composer8.inserting) {
                        composer8.createNode(func3);
                    } else {
                        composer8.useNode();
                    }
                    Updater.set(NodeUpdaters.SET_POLICY, composer8, boxMeasurePolicy2);
                    Updater.set(NodeUpdaters.SET_LOCALS, composer8, currentCompositionLocalScope2);
                    Updater.setHash(composer8, bit30, NodeUpdaters.SET_HASH);
                    Updater.setReused(composer8, NodeUpdaters.SET_REUSED);
                    Updater.set(NodeUpdaters.SET_MODIFIER, composer8, outModifierMeasure2);
                    ComposeHelpers.GradientBox(null, 0.5f, ((ThemeColors) composer8.consume(ColorsLocal.LOCAL)).dividerColor, composer8, 48, 1);
                    String stringResource4 = MatrixUtils.stringResource(R.string.new_folder_label, composer8);
                    TypeStyle fontFamily3 = ((Typography) composer8.consume(TypographyLocal.LOCAL)).captionFont;
                    long j4 = ((ThemeColors) composer8.consume(ColorsLocal.LOCAL)).containerColor;
                    Tracker myMod5 = SizeModifiers.fillMaxWidth(companion, 1.0f);

                    // The ActionWrapper is rebuilt when onAction changes or nothing is remembered
                    // yet, so the label never keeps an outdated callback.
                    boolean changedAllo = composer8.changed(function0);

                    Object rememberedValue4 = composer8.rememberedValue();
                    if (changedAllo || rememberedValue4 == obj) {
                        rememberedValue4 = new ActionWrapper(function0, (byte) 5);

                        composer8.updateRememberedValue(rememberedValue4);

                    }

                    // Modifier chain: full width, clickable, 16 horizontal padding, then 10 above
                    // and 6 below the text.
                    UiComponents.drawText(stringResource4, OverscrollPadding.paddingSides(OverscrollPadding.paddingEdges(PathUtilsKt.clickable(myMod5, false, null, (Function0) rememberedValue4, 15), 16.0f, 0.0f, 2), 0.0f, 10.0f, 0.0f, 6.0f, 5), j4, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, fontFamily3, composer8, 0, 0, 131064);
                    composer8.endGroup(true);
                } else {
                    composer8.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                Tracker errorHandler = (Tracker) o;
                Composer composer9 = (Composer) o2;
                ((Integer) o3).intValue();
                errorHandler.getClass();
                // Returns a clickable modifier built on the incoming one, using a remembered state
                // holder and a remembered ActionWrapper.
                composer9.startReplaceableGroup(1670000614);
                Object rememberedValue5 = composer9.rememberedValue();
                if (rememberedValue5 == obj) {
                    rememberedValue5 = Attributes.rememberStateHolder(composer9);
                }
                StateHolder resolver2 = (StateHolder) rememberedValue5;
                Function0 retry = function0;
                boolean changed2 = composer9.changed(retry);
                // This is the second remembered slot read in this group; the order of the two
                // reads must stay fixed between compositions.
                Object rememberedValue6 = composer9.rememberedValue();
                if (changed2 || rememberedValue6 == obj) {
                    rememberedValue6 = new ActionWrapper(function0, (byte) 8);
                    composer9.updateRememberedValue(rememberedValue6);
                }

                Tracker clickableVSource = PathUtilsKt.clickableWithSource(errorHandler, resolver2, null, false, null, (Function0) rememberedValue6, 28);

                composer9.endGroup(false);
                return clickableVSource;
            }
            case 9: {
                ColumnScope columnScope2 = (ColumnScope) o;
                Composer composer10 = (Composer) o2;
                int intValue8 = ((Integer) o3).intValue();
                columnScope2.getClass();
                // Shows the paywall load error: an error box, a 70 gap, a 64-sized error icon and
                // a centered message.
                if (composer10.shouldSkip(intValue8 & 1, (intValue8 & 17) != 16)) {
                    ClampUtilsKt.ErrorBox(null, function0, null, composer10, 6);

                    Tracker paddingSides4 = OverscrollPadding.paddingSides(companion, 0.0f, 70.0f, 0.0f, 0.0f, 13);
                    ClampUtilsKt.GapBox(paddingSides4, composer10, 6);

                    Painter icon2 = CallExtensionsKt.painterResource(R.drawable.ic_paywall_load_error, composer10, 0);
                    long defaultTint = CacheFlags.DEFAULT;
                    Tracker modif = OverscrollPadding.paddingSides(companion, 0.0f, 40.0f, 0.0f, 0.0f, 13);

                    Tracker modifSize = SizeModifiers.size(modif, 64.0f);

                    Icon.draw(icon2, null, modifSize, defaultTint, composer10, 3512, 0);
                    String stringResource5 = MatrixUtils.stringResource(R.string.paywall_load_error, composer10);
                    TypeStyle fontFamily4 = ((Typography) composer10.consume(TypographyLocal.LOCAL)).bodyFont;
                    long j5 = ((ThemeColors) composer10.consume(ColorsLocal.LOCAL)).titleColor;
                    Tracker outModif5 = SizeModifiers.fillMaxWidth(companion, 1.0f);
                    TypeStyle fontFamily5 = fontFamily4;
                    Tracker modif2 = OverscrollPadding.paddingSides(outModif5, 40.0f, 12.0f, 40.0f, 0.0f, 8);

                    UiComponents.drawText(stringResource5, modif2, j5, null, 0L, null, 0L, null, new TextShadowStyle(3), 0L, 0, false, 0, 0, fontFamily5, composer10, 0, 0, 130040);
                } else {
                    composer10.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                BoxScope boxScope = (BoxScope) o;
                Composer composer11 = (Composer) o2;
                int intValue9 = ((Integer) o3).intValue();
                boxScope.getClass();
                // Premium-activated card: a tinted crown image, a title, a subtitle and a
                // full-width panel that runs onAction.
                if (composer11.shouldSkip(intValue9 & 1, (intValue9 & 17) != 16)) {
                    Tracker fillMaxWidth = SizeModifiers.fillMaxWidth(companion, 1.0f);
                    Tracker padding = OverscrollPadding.paddingEdges(fillMaxWidth, 16.0f, 0.0f, 2);
                    ArrangementSpec center3 = center;
                    ColumnPolicy boxMeasurePolicy3 = ColumnLayouts.rememberBoxMeasurePolicy(center3, RuntimeConstants.ZERO_SCALE, composer11, 48);
                    int bit28 = Long.hashCode(composer11.compoundKeyHash);
                    CompositionLocalMap currentCompositionLocalScope3 = composer11.currentCompositionLocalScope();
                    Tracker outModifierMeasure3 = ComposedModifiers.materialize(composer11, padding);
                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory func5 = NodeUpdaters.CONSTRUCTOR;
                    composer11.startNode();
                    if (composer11.inserting) {
                        composer11.createNode(func5);
                    } else {
                        composer11.useNode();
                    }
                    Updater.set(NodeUpdaters.SET_POLICY, composer11, boxMeasurePolicy3);
                    Updater.set(NodeUpdaters.SET_LOCALS, composer11, currentCompositionLocalScope3);
                    Updater.setHash(composer11, bit28, NodeUpdaters.SET_HASH);
                    Updater.setReused(composer11, NodeUpdaters.SET_REUSED);
                    Updater.set(NodeUpdaters.SET_MODIFIER, composer11, outModifierMeasure3);
                    ListUtils.Image(CallExtensionsKt.painterResource(R.drawable.ic_sparkling_crown, composer11, 0), null, OverscrollPadding.paddingSides(companion, 0.0f, 0.0f, 0.0f, 24.0f, 7), null, null, 0.0f,
                            new TintFilter(5, ((ThemeColors) composer11.consume(ColorsLocal.LOCAL)).containerColor), composer11, 440, 56);
                    String stringResource6 = MatrixUtils.stringResource(R.string.premium_activated_title, composer11);
                    TypeStyle fontFamily6 = ((Typography) composer11.consume(TypographyLocal.LOCAL)).titleFont;

                    long j6 = ((ThemeColors) composer11.consume(ColorsLocal.LOCAL)).titleColor;
                    TypeStyle fontFamily7 = fontFamily6;
                    Tracker padding2 = OverscrollPadding.paddingSides(companion, 0.0f, 0.0f, 0.0f, 16.0f, 7);
                    UiComponents.drawText(stringResource6, padding2, j6, null, 0L, null, 0L, null, new TextShadowStyle(3), 0L, 0, false, 0, 0, fontFamily7, composer11, 48, 0, 130040);
                    String stringResource7 = MatrixUtils.stringResource(R.string.premium_activated_subtitle, composer11);
                    TypeStyle fontFamily8 = ((Typography) composer11.consume(TypographyLocal.LOCAL)).bodyFont;
                    long j7 = ((ThemeColors) composer11.consume(ColorsLocal.LOCAL)).bodyColor;
                    TypeStyle fontFamily9 = fontFamily8;
                    Tracker paddingSides5 = OverscrollPadding.paddingSides(companion, 0.0f, 0.0f, 0.0f, 16.0f, 7);
                    UiComponents.drawText(stringResource7, paddingSides5, j7, null, 0L, null, 0L, null, new TextShadowStyle(3), 0L, 0, false, 0, 0, fontFamily9, composer11, 48, 0, 130040);
                    Tracker panelModifier = OverscrollPadding.paddingSides(SizeModifiers.fillMaxWidth(companion, 1.0f), 0.0f, 16.0f, 0.0f, 24.0f, 5);

                    ComposableLambdaImpl composableLambd = ContentColors.LAMBDA;

                    MathUtils3.Panel(function0, panelModifier, false, null, composableLambd, composer11, 24624, 12);
                    composer11.endGroup(true);
                } else {
                    composer11.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                RowScope screenContent5 = (RowScope) o;
                Composer composer12 = (Composer) o2;
                int intValue11 = ((Integer) o3).intValue();
                screenContent5.getClass();
                // Shows an AddViewButton that runs onAction.
                if (composer12.shouldSkip(intValue11 & 1, (intValue11 & 17) != 16)) {
                    int intValue = 0;

                    Function0 onClick = function0;

                    PlanComposables.AddViewButton(intValue, onClick, composer12, null);
                } else {
                    composer12.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Layout measure block: the first argument is the measure scope, the second the
                // child, the third its constraints, and onAction returns the desired width as a
                // Dp.
                ProviderFactory2 contentPadding = (ProviderFactory2) o;
                MeasurableNode modifier2 = (MeasurableNode) o2;
                Constraints constraints = (Constraints) o3;
                float f = ((Dp) function0.invoke()).value;

                long j10 = constraints.packed;
                // When Dp.isEqual reports the width equal to NaN, it is treated as unspecified and
                // widthPx falls back to i, which is 0.
                boolean specified = !Dp.isEqual(f, Float.NaN);
                int widthPx = specified ? contentPadding.toPx(f) : i;

                // resolveMaxWidth combines the width with the incoming packed constraints, and the
                // copy below uses the result as the child's new bound.
                int mToPx = ConstraintsFactory.resolveMaxWidth(widthPx, j10);

                long constraints2 = Constraints.copy(constraints.packed, 0, 0, mToPx, 0, 11);
                Placeable mRecycleWhileStartedMp = modifier2.measure(constraints2);

                int placeablesWidth = mRecycleWhileStartedMp.width;
                int i3 = mRecycleWhileStartedMp.height;

                // The scope reports the child's measured size as this layout's size and places the
                // child through DrawActionFunction.
                DrawActionFunction placedArea = new DrawActionFunction(mRecycleWhileStartedMp, (byte) 12);

                PurchaseErrorKind uMode = PurchaseErrorKind.DEFAULT;
                return contentPadding.create(placeablesWidth, i3, uMode, placedArea);
            }
        }
    }
}
