/*
 * Holds sixteen callback bodies in one class, and invoke picks one by switching on the kind byte
 * (cases 0 through 14 plus a default). Each body casts the two captured objects and the three
 * invoke arguments to the types it expects. Most bodies build UI through the UiComposer: they emit
 * nodes, open and close groups, and keep helper lambdas in remembered slots. Three bodies do no UI
 * work. Case 6 chooses a snap offset for a pager fling, case 11 puts argument values into a URL,
 * and case 14 applies a resolved typeface span. So the meaning of first, second and the invoke
 * arguments depends entirely on kind.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;

import com.alreno.arplan.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Composable content and helper callbacks, the body being chosen by {@link #kind}. */
public final class ComposeLambda implements ComposeFunction3 {
    /**
     * Selects the body run by invoke. Any value outside 0 to 14, including negative bytes, falls
     * to the default branch.
     */
    public final byte kind;
    /**
     * First captured value. Its type depends on kind, for example the title in case 0, the pager
     * state in cases 6 and 7, or the argument map in case 11.
     */
    public final Object first;
    /**
     * Second captured value, cast in invoke to whatever the selected kind expects, such as the
     * hint text in case 0 or the UrlBuilder in case 11.
     */
    public final Object second;

    /**
     * General constructor used by most kinds. The caller must pass first and second in the order
     * and with the types the chosen case casts them to, or invoke fails with ClassCastException.
     */
    public ComposeLambda(Object first2, Object second2, byte kind) {
        this.kind = kind;
        this.first = first2;
        this.second = second2;
    }

    /**
     * Fixes kind to 0. It stores str as first, read as the title, and str2 as second, read as the
     * hint. Only these two strings reach case 0.
     */
    public ComposeLambda(String str, boolean z2, Callback1 callback1, String str2) {
        this.kind = 0;
        this.first = str;
        this.second = str2;
    }

    /**
     * Fixes kind to 4. The label goes in first and the painter in second, matching the casts in
     * case 4.
     */
    public ComposeLambda(IconImage painter, String str) {
        this.kind = 4;
        this.second = painter;
        this.first = str;
    }

    /**
     * Returns UnitResult for the composable kinds. Case 6 returns the chosen offset as a Float,
     * case 11 returns unit or result, and case 12 returns the built modifier. For composable kinds
     * the arguments are the scope receiver, the UiComposer and the change flags. For kinds 6, 11
     * and 14 they are plain values such as velocity and offsets, index and name, or a style with
     * start and end positions.
     */
    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        byte kind = this.kind;
        ComposableLambda2 trailing = null;
        Object result = null;
        // Base modifier that each composable case chains size, padding and scroll modifiers onto.
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        // Marker that rememberedValue returns for a slot that has not been filled yet. Every
        // remember block compares against it before creating and storing a new object.
        EmptyMarker empty = SlotDefaults.EMPTY;
        UnitResult unit = UnitResult.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        // Shared across cases. Case 6 sets it to 1 or 2 for a fast fling. It is still 0 in cases
        // 2, 4 and 13, so their "? true : direction != 0" condition reduces to the plain mask
        // test. Case 14 uses 0 as the font style when none is set.
        int direction = 0;
        switch (kind) {
            case 0:
                {
                    // Row with the content and, while the title is empty, the hint text
                    int fallbackBits = 2;
                    String title = (String) first;
                    String hint = (String) second;
                    ComposeFunction2 content = (ComposeFunction2) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    content.getClass();
                    // When neither of bits 6 is set in the incoming flags, the flags are derived
                    // here. The value becomes 4 if the composer reports a changed content instance
                    // and 2 otherwise, and the result feeds the execute test below.
                    if ((changed & 6) == 0) {
                        changed |= ui.changedInstance(content) ? 4 : fallbackBits;
                    }
                    // When shouldExecute returns false, the else branch calls skipToGroupEnd and
                    // the previously emitted row is kept as it was.
                    if (ui.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        // Outer full-width row with vertically centred children. The node is
                        // created on first insertion and reused afterwards, then has its measure
                        // policy, locals, key hash, hook and modifier updated in that order.
                        UiModifier rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        VerticalAlign alignment = Alignments.centerVertically;
                        RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.start, alignment, ui, 48);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals = ui.currentLocals();
                        UiModifier materialized = ComposeHelpers.materializeModifier(ui, rowModifier);
                        UiNode.COMPANION.getClass();
                        NodeConstructor constructor = UiNodeSetters.constructor;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
                        NodeUpdates.update(setMeasurePolicy, ui, rowPolicy);
                        NodeSetter setLocals = UiNodeSetters.setLocals;
                        NodeUpdates.update(setLocals, ui, locals);
                        Integer keyHash = hashCode;
                        NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
                        NodeUpdates.updateKeyHash(ui, keyHash, setKeyHash);
                        NodeHook reuseHook = UiNodeSetters.reuseHook;
                        NodeUpdates.applyHook(ui, reuseHook);
                        NodeSetter setModifier = UiNodeSetters.setModifier;
                        NodeUpdates.update(setModifier, ui, materialized);
                        // Weight 1 with fill true makes the inner box take the row's remaining
                        // width. Its start-centred box policy places both the hint and the
                        // content.
                        WeightElement weight = new WeightElement(1.0F, true);
                        BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.centerStart, false);
                        int hashCode1 = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals1 = ui.currentLocals();
                        UiModifier materialized1 = ComposeHelpers.materializeModifier(ui, weight);
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeUpdates.update(setMeasurePolicy, ui, boxPolicy);
                        NodeUpdates.update(setLocals, ui, locals1);
                        NodeUpdateHelpers.updateKeyHashAndHook(hashCode1, ui, setKeyHash, ui, reuseHook);
                        NodeUpdates.update(setModifier, ui, materialized1);
                        // The hint appears only when the title is empty and the hint is non-null
                        // and non-empty. For example, title "" with hint "Name" shows the hint,
                        // while title "Kitchen" shows none.
                        if (title.length() == 0 && hint != null && hint.length() != 0) {
                            // Each branch opens and closes its own replace group with a distinct
                            // key, so both paths leave the group stack balanced.
                            ui.startReplaceGroup(-1879845847);
                            TextStyleValue hintStyle = ((TextStyles) ui.consume(TextStyleLocals.LOCAL)).hint;
                            TextViews.text(hint, null, ((AppColors) ui.consume(ColorLocals.LOCAL)).hintColor, null, 0L,
                                    null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, ui, 0, 0, 131066);
                            ui.endGroup(false);
                        } else {
                            ui.startReplaceGroup(-1879577759);
                            ui.endGroup(false);
                        }
                        // The content is emitted inside the same weighted box after the optional
                        // hint and receives only bits 0xe of the changed flags.
                        content.invoke(ui, changed & 0xe);
                        ui.endGroup(true);
                        // The empty replace group follows the inner box. The final endGroup(true)
                        // then closes the outer row node opened above.
                        ui.startReplaceGroup(-1357924057);
                        ui.endGroup(false);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    // Subscription row, with a tier badge unless the tier is free
                    Callback0 onClick = (Callback0) first;
                    Tier tier = (Tier) second;
                    ColumnScopeHolder column = (ColumnScopeHolder) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    column.getClass();
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        Integer icon = R.drawable.ic_subscription;
                        String label = ResourceStrings.get(R.string.subscription, ui);
                        // For Tier.FREE the trailing slot stays null, so the row gets no badge.
                        // Any other tier gets a remembered TierLambda built from that tier.
                        if (tier != Tier.FREE) {
                            ui.startReplaceGroup(-378284284);
                            trailing = AppHelpers.rememberCallbackState(-1024949693, new TierLambda(tier, (byte) 0), ui);
                            result = trailing;
                            ui.endGroup(false);
                        } else {
                            ui.startReplaceGroup(-378045647);
                            ui.endGroup(false);
                        }
                        // The row always shows the subscription icon and label, with the
                        // right-arrow drawable and onClick, whatever the tier.
                        SettingsItems.row(icon, label, onClick, null, false, null, null, trailing,
                                R.drawable.ic_arrow_right, 0.0F, ui, 0, 0, 1272);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    // Room height chooser: enter the height or measure it
                    Callback0 onEnter = (Callback0) first;
                    Callback0 onMeasure = (Callback0) second;
                    ContentScope contentScope = (ContentScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    contentScope.getClass();
                    // direction is still 0 here, so the condition is just whether the masked flags
                    // differ from 16.
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16 ? true : direction != 0)) {
                        UiModifier columnModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
                        HorizontalAlign alignment = Alignments.centerHorizontally;
                        SharedLambdas spacing = new SharedLambdas((byte) 5);
                        // The full-width column is centred horizontally with 12 between children,
                        // built with a SharedLambdas of kind 5.
                        ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(
                                new SpacedArrangement(12.0F, true, spacing), alignment, ui, 54);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals = ui.currentLocals();
                        UiModifier materialized = ComposeHelpers.materializeModifier(ui, columnModifier);
                        UiNode.COMPANION.getClass();
                        NodeConstructor constructor = UiNodeSetters.constructor;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeUpdates.update(UiNodeSetters.setMeasurePolicy, ui, columnPolicy);
                        NodeUpdates.update(UiNodeSetters.setLocals, ui, locals);
                        NodeUpdates.updateKeyHash(ui, hashCode, UiNodeSetters.setKeyHash);
                        NodeUpdates.applyHook(ui, UiNodeSetters.reuseHook);
                        NodeUpdates.update(UiNodeSetters.setModifier, ui, materialized);
                        String title = ResourceStrings.get(R.string.ar_manual_room_height_title, ui);
                        TextStyleValue titleStyle = ((TextStyles) ui.consume(TextStyleLocals.LOCAL)).title;
                        TextViews.text(title, null, ((AppColors) ui.consume(ColorLocals.LOCAL)).textColor, null, 0L, null,
                                0L, null, null, 0L, 0, false, 0, 0, titleStyle, ui, 0, 0, 131066);
                        // The 4-high spacer, plus the column's own 12 spacing, separates the title
                        // from the first card.
                        Spacers.spacer(ui, SizeModifiers.height(modifier, 4.0F));
                        // Both cards share the same call shape. The first runs onEnter and the
                        // second runs onMeasure, each with its own drawable and title and subtitle
                        // strings.
                        ChooserCards.card(R.drawable.height_room_chooser_enter,
                                ResourceStrings.get(R.string.height_room_chooser_card_2_title, ui),
                                ResourceStrings.get(R.string.ar_manual_height_chooser_enter_subtitle, ui), onEnter, ui, 0);
                        ChooserCards.card(R.drawable.height_room_chooser_measure,
                                ResourceStrings.get(R.string.height_room_chooser_card_3_title, ui),
                                ResourceStrings.get(R.string.ar_manual_height_chooser_measure_subtitle, ui), onMeasure, ui,
                                0);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    // Refills the remembered holder through the builder, then renders it
                    Callback1 builder = (Callback1) first;
                    ContentOptions options = (ContentOptions) second;
                    ColumnScopeHolder column = (ColumnScopeHolder) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // The holder is created once and remembered, so the same instance is
                        // reused on every pass through this case.
                        Object remembered = ui.rememberedValue();
                        if (remembered == empty) {
                            remembered = new ComposableContentHolder();
                            ui.updateRememberedValue(remembered);
                        }
                        ComposableContentHolder holder = (ComposableContentHolder) remembered;
                        // Clearing before calling the builder stops entries added on a previous
                        // pass from piling up. After this line the holder contains exactly what
                        // builder adds this time.
                        holder.entries.clear();
                        builder.invoke(holder);
                        // Renders the freshly filled holder with the captured options. It must run
                        // after builder.invoke, or stale or empty entries would be shown.
                        holder.render(options, ui, 0);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    // Icon followed by a label
                    IconImage painter = (IconImage) second;
                    String label = (String) first;
                    RowContentScope row = (RowContentScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    row.getClass();
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16 ? true : direction != 0)) {
                        // The icon is followed by a 16-wide spacer and then the label in the body
                        // style, giving a left-to-right icon, gap and text.
                        IconViews.icon(painter, null, null, 0L, ui, 56, 12);
                        Spacers.spacer(ui, SizeModifiers.width(modifier, 16.0F));
                        TextViews.text(label, null, ((AppColors) ui.consume(ColorLocals.LOCAL)).textColor, null, 0L, null,
                                0L, null, null, 0L, 0, false, 0, 0, ((TextStyles) ui.consume(TextStyleLocals.LOCAL)).body,
                                ui, 0, 0, 131066);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    // Text button, only when a label is given
                    String label = (String) first;
                    Callback0 onClick = (Callback0) second;
                    RowContentScope row = (RowContentScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    row.getClass();
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // A null label produces an empty replace group and no button. Its distinct
                        // key keeps the group structure consistent between the two branches.
                        if (label == null) {
                            ui.startReplaceGroup(-2127244194);
                            ui.endGroup(false);
                        } else {
                            ui.startReplaceGroup(-2127244193);
                            // The button content is a remembered LabelLambda that holds the label,
                            // and onClick is passed straight through.
                            Buttons.textButton(onClick, null, false, null, null, null,
                                    AppHelpers.rememberCallbackState(1692297187, new LabelLambda(label, (byte) 0), ui), ui,
                                    805306368, 510);
                            ui.endGroup(false);
                        }
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    // Picks the page offset to snap to after a fling
                    PagingState pager = (PagingState) first;
                    LayoutDir layoutDir = (LayoutDir) second;
                    float velocity = (Float) scope;
                    float lowerOffset = (Float) composer;
                    float upperOffset = (Float) flags;
                    // The starting direction comes from PagerMath.isForward for this velocity.
                    boolean forward = PagerMath.isForward(pager, velocity);
                    // For a horizontal pager with any layout direction other than Ltr, forward is
                    // inverted, so "forward" follows reading direction rather than raw axis
                    // direction.
                    if (pager.layoutInfo().orientation != ScrollOrientation.Vertical && layoutDir != LayoutDir.Ltr) {
                        if (!forward) {
                            forward = true;
                        } else {
                            forward = false;
                        }
                    }
                    int pageSpan = pager.layoutInfo().pageSpan;
                    float pageOffset;
                    // A zero pageSpan gives offset 0 instead of dividing by zero.
                    if (pageSpan == 0) {
                        pageOffset = 0.0F;
                    } else {
                        pageOffset = PagerMath.currentOffset(pager) / pageSpan;
                    }
                    // Fractional part of the page offset. For example, 2.7 gives about 0.7 and
                    // -1.3 gives about -0.3, because the int cast truncates toward zero.
                    float fraction = pageOffset - (int) pageOffset;
                    ScreenDensity density = pager.density;
                    // A speed at or above 400 density units, converted to pixels, counts as a
                    // fling. Positive velocity sets direction 1 and negative sets direction 2.
                    // Slower speeds leave direction at 0.
                    if (!(Math.abs(velocity) < density.toPx(400.0F))) {
                        if (velocity > 0.0F) {
                            direction = 1;
                        } else {
                            direction = 2;
                        }
                    }
                    // Without a fling, the choice rests on position. A fraction beyond half a page
                    // picks upperOffset when forward and otherwise keeps lowerOffset.
                    if (direction == 0) {
                        if (Math.abs(fraction) > 0.5F) {
                            if (forward) {
                                lowerOffset = upperOffset;
                            }
                        } else {
                            float abs = Math.abs(pageOffset);
                            ScreenDensity density1 = pager.density;
                            SnapConfig snapConfig = SnapDefaults.DEFAULT;
                            // Within half a page, the threshold is min(56 converted to px,
                            // pageSize / 2) / pageSize. At or past it, upperOffset is chosen when
                            // not forward. Below it, the offset with the smaller magnitude wins,
                            // and ties go to upper. Example: lower -300, upper 200 picks 200.
                            if (abs >= Math.abs(Math.min(density1.toPx(56.0F), pager.pageSizePx() / 2.0F)
                                    / pager.pageSizePx()) ? !forward
                                    : !(Math.abs(lowerOffset) < Math.abs(upperOffset))) {
                                lowerOffset = upperOffset;
                            }
                        }
                    } else if (direction != 1) {
                        if (direction != 2) {
                            lowerOffset = 0.0F;
                        }
                    } else {
                        lowerOffset = upperOffset;
                    }
                    // lowerOffset now holds the chosen target, boxed as a Float by the Object
                    // return type.
                    return lowerOffset;
                }
            case 7:
                {
                    // Measures every page label in a hidden box, then shows the pager
                    PagingState pager = (PagingState) first;
                    Iterable pages = (ItemList) second;
                    ConstrainedScope constraints = (ConstrainedScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    constraints.getClass();
                    if ((changed & 6) == 0) {
                        changed |= ui.changed(constraints) ? 4 : 2;
                    }
                    if (ui.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        // Page width is the available width minus 72, capped at 360. For example,
                        // maxWidth 400 gives 328 and maxWidth 500 gives 360.
                        float pageWidth = Math.min(constraints.maxWidth() - 72.0F, 360.0F);
                        BoxAlign center = Alignments.center;
                        // Alpha 0 keeps the measuring box invisible while it still takes part in
                        // layout, so the page labels can be sized without being seen.
                        UiModifier hidden = GraphicsModifiers.alpha(SizeModifiers.fillMaxWidth(modifier, 1.0F), 0.0F);
                        Object remembered = ui.rememberedValue();
                        // The size-change callback is remembered once, so the SizeChangedElement
                        // gets the same callback instance on every pass.
                        if (remembered == empty) {
                            remembered = new SizeLambdas((byte) 0);
                            ui.updateRememberedValue(remembered);
                        }
                        Callback1 onSize = (Callback1) remembered;
                        AtomicInteger ids = ModifierIds.counter;
                        UiModifier measured = hidden.then(new SizeChangedElement(onSize));
                        BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(center, false);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals = ui.currentLocals();
                        UiModifier materialized = ComposeHelpers.materializeModifier(ui, measured);
                        UiNode.COMPANION.getClass();
                        NodeConstructor constructor = UiNodeSetters.constructor;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeUpdates.update(UiNodeSetters.setMeasurePolicy, ui, boxPolicy);
                        NodeUpdates.update(UiNodeSetters.setLocals, ui, locals);
                        NodeUpdates.updateKeyHash(ui, hashCode, UiNodeSetters.setKeyHash);
                        NodeUpdates.applyHook(ui, UiNodeSetters.reuseHook);
                        NodeUpdates.update(UiNodeSetters.setModifier, ui, materialized);
                        ui.startReplaceGroup(-720025907);
                        // One label per page string, each at the computed pageWidth. The box's
                        // size therefore follows the largest label.
                        for (String page : (Iterable<String>) pages) {
                            PageLabels.label(page, SizeModifiers.width(modifier, pageWidth), ui, 0);
                        }
                        ui.endGroup(false);
                        ui.endGroup(true);
                        // Half of the width not used by a page, so a page of pageWidth sits
                        // centred. For example, (400 - 328) / 2 gives 36.
                        PaddingSpec padding = Paddings.values(2, (constraints.maxWidth() - pageWidth) / 2.0F, 0.0F);
                        BoxAlign pageAlignment = Alignments.center;
                        AlignElement alignElement = new AlignElement(pageAlignment, true);
                        // The page content is a remembered CapturedLambda holding the same pages
                        // list, so the pager and the measuring box draw from one source.
                        UiKit.pager(12.0F, 196608, 16344, null, null,
                                AppHelpers.rememberCallbackState(-1185961945, new CapturedLambda(pages, (byte) 4), ui), ui,
                                alignElement, null, padding, pager, null, null, null, false);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 8:
                {
                    // Box with the background content and a scrolling column padded by the bottom inset
                    ComposeFunction3 background = (ComposeFunction3) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    InsetValue inset = (InsetValue) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    Integer contentFlags = 6;
                    // Change bits are derived from inset.bottom alone: 4 if the bottom value
                    // changed and 2 otherwise.
                    if ((changed & 6) == 0) {
                        changed |= ui.changedValue(inset.bottom) ? 4 : 2;
                    }
                    if (ui.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        UiModifier boxModifier = SizeModifiers.fillMaxSize(modifier, 1.0F);
                        BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.topStart, false);
                        int hashCode = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals = ui.currentLocals();
                        UiModifier materialized = ComposeHelpers.materializeModifier(ui, boxModifier);
                        UiNode.COMPANION.getClass();
                        NodeConstructor constructor = UiNodeSetters.constructor;
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
                        NodeUpdates.update(setMeasurePolicy, ui, boxPolicy);
                        NodeSetter setLocals = UiNodeSetters.setLocals;
                        NodeUpdates.update(setLocals, ui, locals);
                        Integer keyHash = hashCode;
                        NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
                        NodeUpdates.updateKeyHash(ui, keyHash, setKeyHash);
                        NodeHook reuseHook = UiNodeSetters.reuseHook;
                        NodeUpdates.applyHook(ui, reuseHook);
                        NodeSetter setModifier = UiNodeSetters.setModifier;
                        NodeUpdates.update(setModifier, ui, materialized);
                        // The background is emitted into the full-size box before the scrolling
                        // column, with fixed flags of 6.
                        background.invoke(BoxScopeHolder.INSTANCE, ui, contentFlags);
                        HorizontalAlign alignment = Alignments.centerHorizontally;
                        // The column fills the box, scrolls vertically with a remembered scroll
                        // state, and is padded only by inset.bottom. Content therefore stays clear
                        // of the bottom inset while it scrolls.
                        UiModifier columnModifier = Paddings.padding(
                                UiKit.verticalScroll(SizeModifiers.fillMaxSize(modifier, 1.0F), UiKit.rememberScroll(ui)),
                                0.0F, 0.0F, 0.0F, inset.bottom, 7);
                        ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.top, alignment, ui, 48);
                        int hashCode1 = Long.hashCode(ui.compoundKeyHash);
                        LocalsMap locals1 = ui.currentLocals();
                        UiModifier materialized1 = ComposeHelpers.materializeModifier(ui, columnModifier);
                        ui.startReusableNode();
                        if (ui.inserting) {
                            ui.createNode(constructor);
                        } else {
                            ui.useNode();
                        }
                        NodeUpdates.update(setMeasurePolicy, ui, columnPolicy);
                        NodeUpdates.update(setLocals, ui, locals1);
                        NodeUpdateHelpers.updateKeyHashAndHook(hashCode1, ui, setKeyHash, ui, reuseHook);
                        NodeUpdates.update(setModifier, ui, materialized1);
                        // The content gets the column scope with the same fixed flags. The two
                        // endGroup(true) calls after it close the column and then the box.
                        content.invoke(ColumnScopeHolder.INSTANCE, ui, contentFlags);
                        ui.endGroup(true);
                        ui.endGroup(true);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 9:
                {
                    // Room summary rows; only the name row is clickable
                    RoomSummary summary = (RoomSummary) first;
                    ComposeFunction2 onNameClick = (ComposeFunction2) second;
                    ColumnScopeHolder column = (ColumnScopeHolder) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    column.getClass();
                    if (ui.shouldExecute(1 & changed, (changed & 0x11) != 16)) {
                        // The name row and its divider appear only when summary.name is non-null.
                        // Otherwise an empty group with its own key stands in.
                        if (summary.name != null) {
                            ui.startReplaceGroup(387101417);
                            String nameString = ResourceStrings.get(R.string.name, ui);
                            // The click lambda is rebuilt whenever onNameClick or the summary
                            // instance changes, so it never calls an outdated callback or reads an
                            // outdated summary.
                            boolean inputsChanged = ui.changed(onNameClick) | ui.changedInstance(summary);
                            Object remembered = ui.rememberedValue();
                            if (inputsChanged || remembered == empty) {
                                remembered = new ClickLambda(onNameClick, summary, (byte) 11);
                                ui.updateRememberedValue(remembered);
                            }
                            SettingsItems.row(null, nameString, (Callback0) remembered, null, false, null, summary.name,
                                    null, null, 0.0F, ui, 6, 0, 1912);
                            UiKit.divider(0, ui);
                            ui.endGroup(false);
                        } else {
                            ui.startReplaceGroup(387393561);
                            ui.endGroup(false);
                        }
                        // Area, perimeter, volume, height, walls, doors and windows follow one
                        // pattern. Each has a localized label, a StaticLambdas callback created
                        // once and remembered, and a value formatted through the composer.
                        String areaString = ResourceStrings.get(R.string.area, ui);
                        // Each rememberedValue call here expects its own lambda type in turn, so
                        // these blocks rely on call position and must keep their order.
                        Object area = ui.rememberedValue();
                        if (area == empty) {
                            area = new StaticLambdas((byte) 16);
                            ui.updateRememberedValue(area);
                        }
                        SettingsItems.row(null, areaString, (Callback0) area, null, false, null,
                                summary.area.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String perimeterString = ResourceStrings.get(R.string.perimeter, ui);
                        Object perimeter = ui.rememberedValue();
                        if (perimeter == empty) {
                            perimeter = new StaticLambdas((byte) 17);
                            ui.updateRememberedValue(perimeter);
                        }
                        SettingsItems.row(null, perimeterString, (Callback0) perimeter, null, false, null,
                                summary.perimeter.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String volumeString = ResourceStrings.get(R.string.volume, ui);
                        Object volume = ui.rememberedValue();
                        if (volume == empty) {
                            volume = new StaticLambdas((byte) 18);
                            ui.updateRememberedValue(volume);
                        }
                        SettingsItems.row(null, volumeString, (Callback0) volume, null, false, null,
                                summary.volume.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String heightString = ResourceStrings.get(R.string.height, ui);
                        Object height = ui.rememberedValue();
                        if (height == empty) {
                            height = new StaticLambdas((byte) 19);
                            ui.updateRememberedValue(height);
                        }
                        SettingsItems.row(null, heightString, (Callback0) height, null, false, null,
                                summary.height.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String wallsString = ResourceStrings.get(R.string.walls, ui);
                        Object walls = ui.rememberedValue();
                        if (walls == empty) {
                            walls = new StaticLambdas((byte) 20);
                            ui.updateRememberedValue(walls);
                        }
                        SettingsItems.row(null, wallsString, (Callback0) walls, null, false, null,
                                summary.walls.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String doorsString = ResourceStrings.get(R.string.doors, ui);
                        Object doors = ui.rememberedValue();
                        if (doors == empty) {
                            doors = new StaticLambdas((byte) 13);
                            ui.updateRememberedValue(doors);
                        }
                        SettingsItems.row(null, doorsString, (Callback0) doors, null, false, null,
                                summary.doors.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                        UiKit.divider(0, ui);
                        String windowsString = ResourceStrings.get(R.string.windows, ui);
                        Object windows = ui.rememberedValue();
                        if (windows == empty) {
                            windows = new StaticLambdas((byte) 14);
                            ui.updateRememberedValue(windows);
                        }
                        // The windows row is the last one and is not followed by a divider.
                        SettingsItems.row(null, windowsString, (Callback0) windows, null, false, null,
                                summary.windows.format(ui), null, null, 0.0F, ui, 390, 0, 1912);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 10:
                {
                    String value = (String) first;
                    Callback1 onChange = (Callback1) second;
                    ItemScope itemScope = (ItemScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    itemScope.getClass();
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // The field shows the captured value and reports edits through onChange.
                        // No state is kept in this case.
                        FieldViews.field(0, 0, onChange, ui, value);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 11:
                {
                    // Puts an argument's values into the URL path or its query
                    Map map = (Map) first;
                    UrlBuilder builder = (UrlBuilder) second;
                    int index = (Integer) scope;
                    String name = (String) composer;
                    ArgumentKind argumentKind = (ArgumentKind) flags;
                    name.getClass();
                    argumentKind.getClass();
                    // A name missing from the map yields null, and the getClass call below then
                    // throws NullPointerException.
                    Object values = map.get(name);
                    values.getClass();
                    List list = (List) values;
                    // An argument goes into the path only when it is not a QueryArgumentKind and
                    // the serializer's descriptor marks its index as not optional. Everything else
                    // goes into the query.
                    int ordinal = (!(argumentKind instanceof QueryArgumentKind)
                            && !((ParamSerializer) builder.serializer).descriptor().isOptional(index) ? UrlComponent.PATH
                                    : UrlComponent.QUERY).ordinal();
                    // Ordinal 0 is PATH and 1 is QUERY. Any other ordinal goes to throwNoBranch
                    // and returns result, which is still null.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            SharedLambdas.throwNoBranch();
                            return result;
                        }
                        // Each value is added as its own query entry under the same name, in list
                        // order, so a list of two values gives two entries.
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            builder.addQuery(name, (String) iterator.next());
                        }
                    } else {
                        // A path argument must have exactly one value. A list of two throws
                        // "Expected one value for argument id, found 2 values instead." for a name
                        // of id.
                        if (list.size() != 1) {
                            String message = StringBuilders.of("Expected one value for argument ", name, ", found ")
                                    .append(list.size()).append(" values instead.").toString().toString();
                            throw new IllegalArgumentException(message);
                        }
                        String single = (String) ArrayUtil.single(list);
                        String path = (String) builder.path;
                        // The value is appended after a slash. For example, path "/rooms" with
                        // value "7" becomes "/rooms/7".
                        builder.path = new StringBuilder(path).append('/').append(single).toString();
                    }
                    result = unit;
                    return result;
                }
            case 12:
                {
                    // Modifier built from an animated value that follows the given source
                    Callback0 source = (Callback0) first;
                    Callback1 toModifier = (Callback1) second;
                    UiModifier receiver = (UiModifier) scope;
                    UiComposer ui = (UiComposer) composer;
                    ((Integer) flags).getClass();
                    // The whole body sits in one replace group, closed just before returning the
                    // modifier.
                    ui.startReplaceGroup(759876635);
                    Object remembered = ui.rememberedValue();
                    if (remembered == empty) {
                        // The derived state follows source and is created once, so later passes
                        // read the same state object.
                        remembered = StateFactory.derived(source);
                        ui.updateRememberedValue(remembered);
                    }
                    ObservedState target = (ObservedState) remembered;
                    Object rememberedAnim = ui.rememberedValue();
                    // The Animated is seeded from the target's current value together with the
                    // converter and threshold defaults. Because it is remembered, that seed is
                    // taken only on first composition.
                    if (rememberedAnim == empty) {
                        PackedOffset value = (PackedOffset) target.getValue();
                        long packed = value.packed;
                        ValueConverter converter = OffsetAnimDefaults.converter;
                        long threshold = OffsetAnimDefaults.threshold;
                        PackedOffset thresholdOffset = new PackedOffset(threshold);
                        rememberedAnim = new Animated(value, converter, thresholdOffset, 8);
                        ui.updateRememberedValue(rememberedAnim);
                    }
                    Animated animated = (Animated) rememberedAnim;
                    boolean animChanged = ui.changedInstance(animated);
                    Object effect = ui.rememberedValue();
                    // The effect lambda links target and animated and is rebuilt only when the
                    // animated instance changes. Launching it with unit as the key starts it once
                    // rather than on every pass.
                    if (animChanged || effect == empty) {
                        effect = new AnimateLambda(target, animated, null, (byte) 20);
                        ui.updateRememberedValue(effect);
                    }
                    // The launched effect drives animated toward target's value. The modifier
                    // below reads the animation state, not the target directly.
                    Effects.launched((ComposeFunction2) effect, ui, unit);
                    AnimState state = animated.state;
                    boolean stateChanged = ui.changed(state);
                    Object reader = ui.rememberedValue();
                    // The reader wraps animated.state and is rebuilt when that state object
                    // changes, so toModifier always gets a callback over the live animation state.
                    if (stateChanged || reader == empty) {
                        reader = new StateReader(state, (byte) 1);
                        ui.updateRememberedValue(reader);
                    }
                    // toModifier turns the reader callback into the modifier that this case
                    // returns instead of unit.
                    UiModifier modified = (UiModifier) toModifier.invoke((Callback0) reader);
                    ui.endGroup(false);
                    return modified;
                }
            case 13:
                {
                    ChoiceState choiceState = (ChoiceState) first;
                    Callback1 onSelect = (Callback1) second;
                    ItemScope itemScope = (ItemScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    itemScope.getClass();
                    // direction is 0, so this is the plain masked-flag test.
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16 ? true : direction != 0)) {
                        Choice current = choiceState.current;
                        // The click lambda captures onSelect and choiceState and is rebuilt when
                        // either changes. The row itself shows choiceState.current.
                        boolean inputsChanged = ui.changed(onSelect) | ui.changed(choiceState);
                        Object remembered = ui.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            remembered = new ClickLambda(onSelect, choiceState, (byte) 17);
                            ui.updateRememberedValue(remembered);
                        }
                        ComposeHelpers.choiceRow(current, (Callback0) remembered, null, ui, 0, 4);
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
            case 14:
                {
                    // Resolves the span's font and applies it as a typeface span
                    Spannable spannable = (Spannable) first;
                    CapturedLambda captured = (CapturedLambda) second;
                    SpanStyleData style = (SpanStyleData) scope;
                    int start = (Integer) composer;
                    int end = (Integer) flags;
                    FontFamilyRef fontFamily = style.fontFamily;
                    FontWeightValue styleWeight = style.fontWeight;
                    // A missing weight falls back to FontWeightValue.NORMAL, a missing style to 0,
                    // and a missing synthesis to 65535. These are the values passed to the
                    // resolver.
                    FontWeightValue weight = styleWeight == null ? FontWeightValue.NORMAL : styleWeight;
                    FontStyleValue fontStyle = style.fontStyle;
                    int styleValue = fontStyle != null ? fontStyle.value : direction;
                    FontSynthesisValue synthesis = style.fontSynthesis;
                    int synthesisValue = synthesis != null ? synthesis.value : 65535;
                    FontHost host = (FontHost) captured.target;
                    ResolvedFont resolved = ((FontResolver) host.resolver).resolve(fontFamily, weight, styleValue,
                            synthesisValue);
                    Typeface typeface;
                    // Outside the ResolvedFont type, a new TypefaceHolder wraps the resolved value
                    // and chains the previous cache, replaces host.cache, and supplies the
                    // typeface. Otherwise resolved.value is used directly.
                    if (!(resolved instanceof ResolvedFont)) {
                        TypefaceHolder cache = host.cache;
                        Object holderTypeface = (host.cache = new TypefaceHolder(resolved, cache)).typeface;
                        holderTypeface.getClass();
                        typeface = (Typeface) holderTypeface;
                    } else {
                        Object resolvedValue = resolved.value;
                        resolvedValue.getClass();
                        typeface = (Typeface) resolvedValue;
                    }
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at start or
                    // end does not take on the typeface span.
                    spannable.setSpan(new TypefaceOrFeatureSpan(typeface, (byte) 1), start, end, 33);
                    return unit;
                }
            default:
                {
                    // Visible overlay items, then the trailing content
                    ItemList items = (ItemList) first;
                    ComposableLambda2 content = (ComposableLambda2) second;
                    RowContentScope row = (RowContentScope) scope;
                    UiComposer ui = (UiComposer) composer;
                    int changed = (Integer) flags;
                    row.getClass();
                    if (ui.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        ui.startReplaceGroup(1494512982);
                        // Items are walked by index, and each one opens its own replace group.
                        // Visible items render an overlay, and hidden ones leave an empty group
                        // with a different key.
                        int size = items.size();
                        for (int index = 0; index < size; index++) {
                            OverlayItem item = (OverlayItem) items.get(index);
                            if (item.visible) {
                                ui.startReplaceGroup(-2039353583);
                                OverlayViews.overlay(item, null, ui, 0);
                                ui.endGroup(false);
                            } else {
                                ui.startReplaceGroup(-2039290157);
                                ui.endGroup(false);
                            }
                        }
                        ui.endGroup(false);
                        // The trailing content runs after all overlay items with flags 0 and
                        // outside the items' enclosing group.
                        content.invoke(ui, Integer.valueOf(0));
                    } else {
                        ui.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
