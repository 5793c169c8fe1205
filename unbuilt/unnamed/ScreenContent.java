/*
 * Draws one of several sheet bodies through a composer; the kind byte set at construction picks
 * which one. The three Object fields carry that body's inputs, and each case casts them back to
 * its own types, so a constructor and the case it feeds must agree on which field holds what. Most
 * bodies first ask shouldExecute and otherwise skip to the group end. Each layout node is opened
 * with startNode, filled by a fixed run of setters, and closed with endGroup(true) in reverse
 * nesting order, with replace groups for conditional parts.
 */
package unnamed;

import com.alreno.arplan.R;

import java.util.Collection;

/**
 * The fields are final, so one instance always draws the same body with the same inputs, whatever
 * invoke receives.
 */
public final class ScreenContent implements ComposeFunction3 {
    /**
     * Cases 0 to 6 in invoke have their own bodies; any other value falls to the default units
     * list.
     */
    public final byte kind;
    /**
     * state, callback and extra are untyped slots; which input sits in which slot differs per
     * kind, as the constructors and each case's casts show.
     */
    public final Object state;
    public final Object callback;
    public final Object extra;

    /**
     * General constructor: the caller picks kind and must place each input in the slot its case
     * casts from, or invoke throws ClassCastException.
     */
    public ScreenContent(Object state, Object callback, Object extra, byte kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Builds the share body, kind 6: the first function goes to callback, the second to extra and
     * the third to state, and case 6 reads them back as the PDF, sketch and 3D model actions in
     * that order.
     */
    public ScreenContent(Function0 function0, Function0 function02, Function0 function03) {
        this.kind = (byte) 6;
        this.callback = function0;
        this.extra = function02;
        this.state = function03;
    }

    /**
     * Builds the info menu body, kind 1: the callback goes to state, the model to extra and the
     * function to callback, which matches the casts in case 1.
     */
    public ScreenContent(Callback1 callback1, InfoSectionMenuUiModel infoSectionMenuUiModel, Function0 function0) {
        this.kind = (byte) 1;
        this.state = callback1;
        this.extra = infoSectionMenuUiModel;
        this.callback = function0;
    }

    // kind selects which sheet body is drawn
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj is never read; obj2 must be the Composer, and obj3 a boxed Integer of flags for
        // every kind except 5, which reads no flags.
        byte b = kind;
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        VerticalArrangement top = Arrangements.TOP;
        // empty is the composer's sentinel for a slot with nothing remembered yet; each remembered
        // lambda below is rebuilt when the slot holds it or when one of its inputs changed.
        ProfileHelpers empty = CompositionSentinel.EMPTY;
        Unit unit = Unit.INSTANCE;
        Object t = extra;
        Object t2 = callback;
        Object t3 = state;
        switch (b) {
            case 0: {
                PhotoSourceState photoSource = (PhotoSourceState) t3;
                Function0 function0 = (Function0) t2;
                Function0 function02 = (Function0) t;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // Each flag-checked body has this shape: when shouldExecute returns false it calls
                // skipToGroupEnd and emits nothing new; otherwise it builds its content.
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    LayoutModifier padded = Paddings.symmetric(modifier, 16.0f, 0.0f, 2);
                    // The policy, key hash, current locals and materialized modifier are all
                    // gathered before startNode, because the setters after it write them into the
                    // node just opened.
                    ColumnPolicy policy = Columns.columnPolicy(top, Alignments.START, composer, 0);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals = composer.currentLocals();
                    LayoutModifier materialized = ModifierMaterializer.materialize(composer, padded);
                    NodeConstructor constructor = NodeCallbacks.CONSTRUCTOR;
                    // startNode opens a node group; createNode builds a new node only while
                    // inserting, and otherwise useNode keeps the existing one. The matching
                    // endGroup(true) closes it at the end of this body.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    // The setters run in a fixed order, policy, locals, hash, apply, then
                    // modifier, and every node built in this class repeats it.
                    NodeUpdater.set(NodeCallbacks.SET_POLICY, composer, policy);
                    NodeUpdater.set(NodeCallbacks.SET_LOCALS, composer, locals);
                    NodeUpdater.setHash(composer, hashCode, NodeCallbacks.SET_HASH);
                    NodeUpdater.apply(composer, NodeCallbacks.APPLY);
                    NodeUpdater.set(NodeCallbacks.SET_MODIFIER, composer, materialized);
                    // The title text, heading style and primary color all come from resources and
                    // composition locals read through this composer.
                    String title = StringResources.stringResource(R.string.add_photo, composer);
                    TextStyle style = ((Typography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).headingStyle;
                    long color = ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).textPrimary;
                    TextComposables.text(title, Paddings.only(modifier, 0.0f, 0.0f, 0.0f, 16.0f, 7), color, null, 0L, null, 0L, null, null, 0L, 0, false,
                            0, 0, style, composer, 48, 0, 131064);
                    // The camera row shows only when cameraEnabled. The else branch opens and
                    // closes an empty group under its own key, so either branch leaves one group
                    // here.
                    if (photoSource.cameraEnabled) {
                        composer.startReplaceGroup(-747056088);
                        OptionRows.optionRow(StringResources.stringResource(R.string.camera, composer), PainterResources.painterResource(R.drawable.ic_camera_24, composer, 0), function0,
                                Paddings.only(modifier, 0.0f, 0.0f, 0.0f, 8.0f, 7), composer, 3136);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceGroup(-746766827);
                        composer.endGroup(false);
                    }
                    // The gallery row is always shown and runs function02; its Paddings.only call
                    // passes 24 where the camera row passes 8.
                    OptionRows.optionRow(StringResources.stringResource(R.string.gallery, composer), PainterResources.painterResource(R.drawable.ic_image_24, composer, 0), function02,
                            Paddings.only(modifier, 0.0f, 0.0f, 0.0f, 24.0f, 7), composer, 3136);
                    // Closes the column node opened by startNode above.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Callback1 callback1 = (Callback1) t3;
                InfoSectionMenuUiModel infoSectionMenuUiModel = (InfoSectionMenuUiModel) t;
                Function0 function0 = (Function0) t2;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    String nameLabel = StringResources.stringResource(R.string.name, composer);
                    // The name action depends on both the callback and the model; if either
                    // changed, or nothing is remembered yet, a new PairLambda replaces the
                    // remembered one.
                    boolean nameChanged = composer.changed(callback1) | composer.changed(infoSectionMenuUiModel);
                    Object nameAction = composer.rememberedValue();
                    if (nameChanged || nameAction == empty) {
                        nameAction = new PairLambda(callback1, infoSectionMenuUiModel, (byte) 10);
                        composer.updateRememberedValue(nameAction);
                    }
                    // The name field shows the model's name; the date field below shows its date.
                    MenuFields.menuField(null, nameLabel, (Function0) nameAction, null, false, null, infoSectionMenuUiModel.name, null, null, 0.0f, composer, 6, 0, 1912);
                    Spacers.spacer(0, composer);
                    String dateLabel = StringResources.stringResource(R.string.date, composer);
                    // The date action has no inputs, so it is built once, while the slot still
                    // holds the sentinel, and reused after that.
                    Object dateAction = composer.rememberedValue();
                    if (dateAction == empty) {
                        dateAction = new SimpleLambda((byte) 15);
                        composer.updateRememberedValue(dateAction);
                    }
                    MenuFields.menuField(null, dateLabel, (Function0) dateAction, null, false, null, infoSectionMenuUiModel.date, null, null, 0.0f, composer, 390, 0, 1912);
                    Spacers.spacer(0, composer);
                    String addressLabel = StringResources.stringResource(R.string.address_or_region, composer);
                    // The address action depends only on function0, which it wraps in a
                    // SingleLambda.
                    boolean addressChanged = composer.changed(function0);
                    Object addressAction = composer.rememberedValue();
                    if (addressChanged || addressAction == empty) {
                        addressAction = new SingleLambda(function0, (byte) 13);
                        composer.updateRememberedValue(addressAction);
                    }
                    // Unlike the other two fields, this one passes no value text and passes the
                    // right-arrow icon.
                    MenuFields.menuField(null, addressLabel, (Function0) addressAction, null, false, null, null, null, R.drawable.ic_arrow_right, 0.0f, composer, 6,
                            0, 1528);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                SelectionState selectionState = (SelectionState) t3;
                Function0 function0 = (Function0) t2;
                Callback1 callback1 = (Callback1) t;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    // Hands the whole body to selectionContent, with the current
                    // selectionState.value, the function and the callback.
                    SelectionContent.selectionContent(selectionState.value, function0, callback1, null, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                ListOption selected = (ListOption) t3;
                Callback1 callback1 = (Callback1) t2;
                OptionState optionState = (OptionState) t;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    // Rows follow the order of ListOption.ENTRIES, and the entry identical to the
                    // option held in state is marked selected.
                    EntryList entries = ListOption.ENTRIES;
                    int index = 0;
                    for (Object entry : entries) {
                        int nextIndex = index + 1;
                        // index turns negative only if the counter wraps past Integer.MAX_VALUE,
                        // and throwIndexOverflow is then called before any row is drawn.
                        if (index < 0) {
                            AuthError.throwIndexOverflow();
                            throw null;
                        }
                        ListOption option = (ListOption) entry;
                        boolean isSelected = option == selected;
                        // Each row's click lambda is remembered and rebuilt when callback1 or this
                        // option's ordinal changed; it captures callback1, the option and
                        // optionState.
                        boolean changed = composer.changed(callback1) | composer.changedInt(option.ordinal());
                        Object onClick = composer.rememberedValue();
                        if (changed || onClick == empty) {
                            onClick = new TripleLambda(callback1, option, optionState, (byte) 15);
                            composer.updateRememberedValue(onClick);
                        }
                        OptionItems.optionItem(option, isSelected, (Function0) onClick, composer, 0);
                        // A divider follows every row except the last: with three entries
                        // lastIndex is 2, so dividers come after indexes 0 and 1. The empty else
                        // group keeps one group per row either way.
                        if (index < AuthError.lastIndex(entries)) {
                            composer.startReplaceGroup(1774798775);
                            Dividers.divider(null, 0.5f, ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).divider, composer, 48, 1);
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceGroup(1774978482);
                            composer.endGroup(false);
                        }
                        index = nextIndex;
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                // state holds an ItemCollection used through the Collection interface, and isEmpty
                // chooses between the list and the no-items message.
                Collection collection = (ItemCollection) t3;
                ItemActions itemActions = (ItemActions) t2;
                SheetController sheetController = (SheetController) t;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    if (!collection.isEmpty()) {
                        composer.startReplaceGroup(1966204036);
                        PaddingSpec padding = Paddings.values(2, 12.0f, 0.0f);
                        SpacedArrangement arrangement = new SpacedArrangement(4.0f, true, new AlignmentLambda((byte) 5));
                        // The list content lambda is rebuilt when the collection instance, the
                        // actions or the sheet controller changed, and is otherwise reused from
                        // the slot.
                        boolean changed = composer.changedInstance(collection) | composer.changed(itemActions) | composer.changed(sheetController);
                        Object content = composer.rememberedValue();
                        if (changed || content == empty) {
                            content = new ListContentLambda(collection, itemActions, sheetController, (byte) 17);
                            composer.updateRememberedValue(content);
                        }
                        // lazyColumn gets the padding, an arrangement spaced by 4 and the
                        // remembered content; the rows come from ListContentLambda.
                        AuthError.lazyColumn(null, null, padding, arrangement, null, null, false, null, (Callback1) content, composer, 24960, 491);
                        composer.endGroup(false);
                    } else {
                        // Empty branch: a full-size box holds a centered column with a close icon
                        // above the no-items text.
                        composer.startReplaceGroup(1966563605);
                        LayoutModifier fill = SizeModifiers.fillMaxSize(modifier, 1.0f);
                        BoxPolicy boxPolicy = Boxes.boxPolicy(Alignments.BOX_DEFAULT, false);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap locals = composer.currentLocals();
                        LayoutModifier materialized = ModifierMaterializer.materialize(composer, fill);
                        NodeConstructor constructor = NodeCallbacks.CONSTRUCTOR;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setPolicy = NodeCallbacks.SET_POLICY;
                        NodeUpdater.set(setPolicy, composer, boxPolicy);
                        NodeSetter setLocals = NodeCallbacks.SET_LOCALS;
                        NodeUpdater.set(setLocals, composer, locals);
                        Integer hash = hashCode;
                        NodeSetter setHash = NodeCallbacks.SET_HASH;
                        NodeUpdater.setHash(composer, hash, setHash);
                        NodeCallback apply = NodeCallbacks.APPLY;
                        NodeUpdater.apply(composer, apply);
                        NodeSetter setModifier = NodeCallbacks.SET_MODIFIER;
                        NodeUpdater.set(setModifier, composer, materialized);
                        LayoutModifier centered = BoxScopes.INSTANCE.align(modifier, Alignments.BOX_CENTER);
                        HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
                        // The inner column spaces its children 12 apart and centers them
                        // horizontally.
                        ColumnPolicy columnPolicy = Columns.columnPolicy(new SpacedArrangement(12.0f, true, new AlignmentLambda((byte) 5)), centerHorizontally, composer, 54);
                        int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                        LocalMap locals1 = composer.currentLocals();
                        LayoutModifier materialized1 = ModifierMaterializer.materialize(composer, centered);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(setPolicy, composer, columnPolicy);
                        NodeUpdater.set(setLocals, composer, locals1);
                        // setHashAndApply gets the same setHash and apply callbacks the outer box
                        // used, so the setter order stays the same for this node.
                        Helpers.setHashAndApply(hashCode1, composer, setHash, composer, apply);
                        NodeUpdater.set(setModifier, composer, materialized1);
                        Drawing.image(PainterResources.painterResource(R.drawable.ic_close_outlined, composer, 0), null, null, null, null, 0.0f, null, composer,
                                56, 124);
                        TextComposables.text(StringResources.stringResource(R.string.search_no_items_found, composer), null, ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).textSecondary, null, 0L, null,
                                0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).titleStyle, composer, 0, 0, 131066);
                        // Three closes in reverse order of opening: the column node, the box node,
                        // then this branch's replace group.
                        composer.endGroup(true);
                        composer.endGroup(true);
                        composer.endGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                SheetController sheetController = (SheetController) t3;
                ActionSource actionSource = (ActionSource) t2;
                ActionTarget actionTarget = (ActionTarget) t;
                Composer composer = (Composer) obj2;
                // This kind reads no flags and never skips. On every call it refreshes the
                // remembered click action if the controller, the source instance or the target
                // changed.
                boolean changed = composer.changed(sheetController) | composer.changedInstance(actionSource) | composer.changed(actionTarget);
                Object onClick = composer.rememberedValue();
                if (changed || onClick == empty) {
                    onClick = new TripleLambda(sheetController, actionSource, actionTarget, (byte) 16);
                    composer.updateRememberedValue(onClick);
                }
                // The button's content is the fixed Drawing.BUTTON_CONTENT; only the click action
                // changes between instances.
                Buttons.button((Function0) onClick, null, false, null, null, Paddings.values(3, 0.0f, 0.0f), Drawing.BUTTON_CONTENT, composer, 817889280, 382);
                return unit;
            }
            case 6: {
                Function0 function0 = (Function0) t2;
                Function0 function02 = (Function0) t;
                Function0 function03 = (Function0) t3;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    // A padded column holds a title and a rounded card listing three share
                    // options; the shape with corner value 12 is used to clip the card.
                    RoundedShape shape = RoundedShapes.rounded(12.0f);
                    LayoutModifier padded = Paddings.only(Paddings.symmetric(modifier, 16.0f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 24.0f, 7);
                    HorizontalAlignment start = Alignments.START;
                    ColumnPolicy policy = Columns.columnPolicy(top, start, composer, 0);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals = composer.currentLocals();
                    LayoutModifier materialized = ModifierMaterializer.materialize(composer, padded);
                    NodeConstructor constructor = NodeCallbacks.CONSTRUCTOR;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setPolicy = NodeCallbacks.SET_POLICY;
                    NodeUpdater.set(setPolicy, composer, policy);
                    NodeSetter setLocals = NodeCallbacks.SET_LOCALS;
                    NodeUpdater.set(setLocals, composer, locals);
                    Integer hash = hashCode;
                    NodeSetter setHash = NodeCallbacks.SET_HASH;
                    NodeUpdater.setHash(composer, hash, setHash);
                    NodeCallback apply = NodeCallbacks.APPLY;
                    NodeUpdater.apply(composer, apply);
                    NodeSetter setModifier = NodeCallbacks.SET_MODIFIER;
                    NodeUpdater.set(setModifier, composer, materialized);
                    String title = StringResources.stringResource(R.string.share, composer);
                    TextStyle style = ((Typography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).titleStyle;
                    CompositionLocalKey colorsKey = ColorLocals.LOCAL_COLORS;
                    long color = ((AppColors) composer.consume(colorsKey)).textPrimary;
                    TextComposables.text(title, Paddings.only(modifier, 0.0f, 0.0f, 0.0f, 16.0f, 7), color, null, 0L, null, 0L, null, null, 0L, 0, false,
                            0, 0, style, composer, 48, 0, 131064);
                    // The card fills the width, is clipped to the rounded shape, and is painted
                    // with the card background color.
                    LayoutModifier card = Backgrounds.background(Drawing.clip(SizeModifiers.fillMaxWidth(modifier, 1.0f), shape), ((AppColors) composer.consume(colorsKey)).cardBackground, ShapeDefaults.RECTANGLE);
                    ColumnPolicy policy1 = Columns.columnPolicy(top, start, composer, 0);
                    int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals1 = composer.currentLocals();
                    LayoutModifier materialized1 = ModifierMaterializer.materialize(composer, card);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(setPolicy, composer, policy1);
                    NodeUpdater.set(setLocals, composer, locals1);
                    Helpers.setHashAndApply(hashCode1, composer, setHash, composer, apply);
                    NodeUpdater.set(setModifier, composer, materialized1);
                    // Options appear in the order PDF report, sketch file, 3D model, and each one
                    // calls the action the kind 6 constructor stored for it.
                    ShareOptions.shareOption(R.drawable.ic_doc_pdf_report, StringResources.stringResource(R.string.share_option_pdf_report, composer),
                            StringResources.stringResource(R.string.share_option_pdf_description, composer), function0, composer, 0);
                    // Dividers sit only between options, so three options get two; each passes 56
                    // as the first Paddings.only value.
                    Dividers.divider(Paddings.only(SizeModifiers.fillMaxWidth(modifier, 1.0f), 56.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f, ((AppColors) composer.consume(colorsKey)).separator, composer, 54, 0);
                    ShareOptions.shareOption(R.drawable.ic_sketch_file, StringResources.stringResource(R.string.share_option_sketch_file, composer),
                            StringResources.stringResource(R.string.share_option_sketch_description, composer), function02, composer, 0);
                    Dividers.divider(Paddings.only(SizeModifiers.fillMaxWidth(modifier, 1.0f), 56.0f, 0.0f, 0.0f, 0.0f, 14), 0.5f, ((AppColors) composer.consume(colorsKey)).separator, composer, 54, 0);
                    ShareOptions.shareOption(R.drawable.ic_cube_3d_model, StringResources.stringResource(R.string.share_option_3d_model, composer),
                            StringResources.stringResource(R.string.share_option_3d_model_description, composer), function03, composer, 0);
                    // The first endGroup(true) closes the card column and the second closes the
                    // outer column.
                    composer.endGroup(true);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Reached by any kind not matched above, such as a value over 6 given to the
                // general constructor; it expects an IndexedList, the selected UnitOption and a
                // Callback1.
                IndexedList options = (IndexedList) t3;
                UnitOption selected = (UnitOption) t2;
                Callback1 callback1 = (Callback1) t;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                    // The shape with corner value 14 is used twice below, for the list background
                    // and for clipping it.
                    RoundedShape shape = RoundedShapes.rounded(14.0f);
                    LayoutModifier padded = Paddings.only(Paddings.symmetric(modifier, 16.0f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 24.0f, 7);
                    SpacedArrangement arrangement = new SpacedArrangement(16.0f, true, new AlignmentLambda((byte) 5));
                    HorizontalAlignment start = Alignments.START;
                    // The outer column spaces its title and list 16 apart.
                    ColumnPolicy policy = Columns.columnPolicy(arrangement, start, composer, 6);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals = composer.currentLocals();
                    LayoutModifier materialized = ModifierMaterializer.materialize(composer, padded);
                    NodeConstructor constructor = NodeCallbacks.CONSTRUCTOR;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setPolicy = NodeCallbacks.SET_POLICY;
                    NodeUpdater.set(setPolicy, composer, policy);
                    NodeSetter setLocals = NodeCallbacks.SET_LOCALS;
                    NodeUpdater.set(setLocals, composer, locals);
                    Integer hash = hashCode;
                    NodeSetter setHash = NodeCallbacks.SET_HASH;
                    NodeUpdater.setHash(composer, hash, setHash);
                    NodeCallback apply = NodeCallbacks.APPLY;
                    NodeUpdater.apply(composer, apply);
                    NodeSetter setModifier = NodeCallbacks.SET_MODIFIER;
                    NodeUpdater.set(setModifier, composer, materialized);
                    String title = StringResources.stringResource(R.string.units, composer);
                    TextStyle style = ((Typography) composer.consume(TypographyLocals.LOCAL_TYPOGRAPHY)).titleStyle;
                    CompositionLocalKey colorsKey = ColorLocals.LOCAL_COLORS;
                    TextComposables.text(title, null, ((AppColors) composer.consume(colorsKey)).textPrimary, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0,
                            0, 131066);
                    // The background is drawn with the rounded shape and then clipped to that same
                    // shape.
                    LayoutModifier list = Drawing.clip(Backgrounds.background(SizeModifiers.fillMaxWidth(modifier, 1.0f), ((AppColors) composer.consume(colorsKey)).listBackground, shape), shape);
                    ColumnPolicy policy1 = Columns.columnPolicy(top, start, composer, 0);
                    int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                    LocalMap locals1 = composer.currentLocals();
                    LayoutModifier materialized1 = ModifierMaterializer.materialize(composer, list);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(setPolicy, composer, policy1);
                    NodeUpdater.set(setLocals, composer, locals1);
                    Helpers.setHashAndApply(hashCode1, composer, setHash, composer, apply);
                    NodeUpdater.set(setModifier, composer, materialized1);
                    // All rows share one replace group, which the endGroup(false) after the loop
                    // closes.
                    composer.startReplaceGroup(-757896695);
                    int count = options.count();
                    // Options are read by index, and a row is marked selected when its option is
                    // the same object as the selected one.
                    for (int index = 0; index < count; index++) {
                        UnitOption option = (UnitOption) options.get(index);
                        UnitOptionRows.unitOption(option, selected == option, callback1, composer, 0);
                        // No divider after the final row: for four options size() - 1 is 3, so
                        // dividers follow indexes 0, 1 and 2.
                        if (index != options.size() - 1) {
                            composer.startReplaceGroup(-255446674);
                            Dividers.divider(SizeModifiers.fillMaxWidth(modifier, 1.0f), 0.5f, ((AppColors) composer.consume(ColorLocals.LOCAL_COLORS)).separator, composer, 54, 0);
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceGroup(-255190087);
                            composer.endGroup(false);
                        }
                    }
                    composer.endGroup(false);
                    // Closes the list column, then the outer column.
                    composer.endGroup(true);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
