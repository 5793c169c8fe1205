/*
 * Renders a special offer screen as composable functions driven by a composer. specialOfferScreen
 * obtains a SpecialOfferViewModel, starts its effects, remembers callbacks bound to it and to the
 * hosting activity, and passes the current OfferUiState to specialOfferContent. That function
 * picks loading, plan selection or error content from the status ordinal. The plan branch composes
 * planList, which composes planCard and priceLabel, then subscriptionButton. Every function
 * follows one sequence: open a restart group, merge caller bits with its own argument comparisons
 * into a dirty mask, then either emit nodes or skip, and finally store a restart block that
 * captures its arguments. The only shared state is six color constants and values remembered in
 * composer slots.
 */
package unnamed;

import android.content.res.Resources;

import androidx.activity.ComponentActivity;

import com.alreno.arplan.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// Compose UI of the special offer screen. In every composable the "dirty" ints are bit masks
// that mark which parameters changed since the previous composition.
public abstract class PremiumComponents {

    /**
     * Colors are packed values built by ColorFactory.fromArgb and shared by every composable here.
     * colorWhite colors button and badge text and unselected card backgrounds. colorError colors
     * titles, prices and unselected price labels. colorWarning colors the attention tint,
     * secondary text, old prices and the close button. colorAccent colors the subscription
     * description. colorHighlight colors the subscribe button, selected borders and labels, and
     * the loading indicator. colorSurface fills the retry button, selected cards and unselected
     * labels.
     */
    public static final long colorWhite = ColorFactory.fromArgb(4294967295L);
    public static final long colorError = ColorFactory.fromArgb(4278190080L);
    public static final long colorWarning = ColorFactory.fromArgb(4288060578L);
    public static final long colorAccent = ColorFactory.fromArgb(4287993272L);
    public static final long colorHighlight = ColorFactory.fromArgb(4280321506L);
    public static final long colorSurface = ColorFactory.fromArgb(4294245119L);

    /**
     * Shows a full-width primary button and, below it, a small description whose template depends
     * on hasTrial. Both sit in a column padded for the navigation bar. The passed modifier is not
     * compared, and the column is built from ModifierRoot.INSTANCE.
     */
    public static final void subscriptionButton(UiModifier modifier, boolean hasTrial, String buttonText, Callback0 onClick,
            String price, UiComposer composer, int changed) {
        composer.startRestartGroup(-1489737921);
        // Each parameter has a slot of bits; a comparison ORs in the higher code when the value
        // differs (for example, price gives 16384 when changed and 8192 when unchanged). The
        // constant 6 fills the modifier slot without comparing it.
        int dirty = changed | 6 | (composer.changedFlag(hasTrial) ? 32 : 16) | (composer.changed(buttonText) ? 256 : 128)
                | (composer.changedInstance(onClick) ? 2048 : 1024) | (composer.changed(price) ? 16384 : 8192);
        UiModifier resultModifier;
        // 9362 is 0x2492, which is the mask 0x2493 without bit 0. The second argument is false
        // only when every slot holds its "unchanged" code. If only price changed, bit 14 is set
        // instead of bit 13, the masked value differs, and the body runs.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            ModifierRoot base = ModifierRoot.INSTANCE;
            // The insets padding keeps the button and the text clear of the navigation bar.
            UiModifier columnModifier = WindowInsetsModifiers.navigationBarsPadding(base);
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            ColumnPolicy policy = Columns.columnMeasurePolicy(Arrangements.top, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, columnModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            // The same node sequence appears in every function: reuse the existing node unless the
            // composer is inserting, then write the measure policy, the composition locals, the
            // key hash and the modifier into it. The endGroup(true) further down closes this node.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The modifier is set only after applyDeferred has run, so the node has its locals and
            // key hash before the modifier is attached.
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            UiModifier buttonModifier = SizeModifiers.fillMaxWidth(base, 1.0F);
            long buttonFontSize = TextUnits.sp(16);
            FontWeightSpec medium = FontWeightSpec.medium;
            long buttonLineHeight = TextUnits.sp(26);
            TextStyleSpec buttonStyle = new TextStyleSpec(PremiumComponents.colorWhite, buttonFontSize, medium, 0L, 0, 0,
                    buttonLineHeight, 16646136);
            Integer icon = R.drawable.ic_arrow_continue;
            // Shifting by 6 moves the buttonText slot (bits 7 to 9) down to bits 1 to 3 and the
            // onClick slot (bits 10 to 12) down to bits 4 to 6. These are the first two slots of
            // primaryButton. For example, a changed onClick (2048) arrives as 32.
            int shifted = dirty >> 6;
            resultModifier = base;
            ActionButtons.primaryButton(buttonText, onClick, buttonModifier, 54.0F, 0.0F, 0.0F, colorHighlight, buttonStyle,
                    icon, 0.0F, 0, 0L, composer, shifted & 0xe | 0x180d80 | shifted & 0x70);
            UiSupport.spacer(composer, SizeModifiers.height(resultModifier, 16.0F));
            // The template is chosen by hasTrial, and price is its single format argument, so a
            // template with one %s and a price of "9.99" yields the text with "9.99" in place.
            // String.format without a Locale uses the default locale.
            String description = String.format(ScreenSupport.stringResource(hasTrial ? R.string.subscription_description_trial
                    : R.string.subscription_description_no_trial, composer), Arrays.copyOf(new Object[]{price}, 1));
            long descriptionFontSize = TextUnits.sp(11);
            FontWeightSpec normal = FontWeightSpec.normal;
            long descriptionLineHeight = TextUnits.sp(14);
            long descriptionLetterSpacing = TextUnits.em(-0.24);
            TextStyleSpec descriptionStyle = new TextStyleSpec(0L, descriptionFontSize, normal, descriptionLetterSpacing, 3, 0,
                    descriptionLineHeight, 16613241);
            Texts.text(description, null, colorAccent, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, descriptionStyle,
                    composer, 384, 0, 131066);
            // Closes the column node opened above. This must pair with startReusableNode, or the
            // composer's group stack goes out of balance.
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
            // When skipped, the caller's modifier is stored for the restart instead of the base
            // modifier used by the executed branch.
            resultModifier = modifier;
        }
        // A non-null scope means this call can be recomposed on its own. The block captures the
        // current arguments and the original caller bits, so the function can be re-invoked with
        // them.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SubscriptionButtonRestart(resultModifier, hasTrial, buttonText, onClick, price, changed);
        }
    }

    /**
     * Emits a star image and, as its sibling, a centered column that stacks the discount text and
     * a "sale" label offset by a dimension resource. The text is the discount in bold followed by
     * a normal-weight "%", both at 28 sp, so "30" becomes "30%".
     */
    public static final void discountBadge(String discount, UiComposer composer, int changed) {
        composer.startRestartGroup(-120587757);
        int dirty;
        // If the caller already supplied bits for discount (the low slot, mask 6), they are
        // trusted; otherwise the value is compared here.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(discount) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Only bits 0 and 1 are tested. An unchanged discount contributes 2, which makes the test
        // false; a changed one contributes 4, which leaves bit 1 clear so the test is true.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The styled text is built on first composition and again whenever discount changes.
            // Otherwise the cached value is reused.
            boolean discountChanged = composer.changed(discount);
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = ComposerCompanion.EMPTY;
            long white = PremiumComponents.colorWhite;
            if (discountChanged || remembered == empty) {
                StyledTextBuilder builder = new StyledTextBuilder();
                long numberFontSize = TextUnits.sp(28);
                FontWeightSpec bold = FontWeightSpec.bold;
                long numberLetterSpacing = TextUnits.sp(0);
                int numberStyle = builder.pushStyle(new SpanStyleSpec(white, numberFontSize, bold, null, null, null, null,
                        numberLetterSpacing, null, null, null, 0L, null, null, 65400));
                // pop in finally keeps the builder's style stack balanced even if append throws,
                // so the "%" span never inherits the bold style.
                try {
                    builder.append(discount);
                } finally {
                    builder.pop(numberStyle);
                }
                // The percent span repeats the size, color and spacing of the number span and
                // differs only in weight.
                long percentFontSize = TextUnits.sp(28);
                FontWeightSpec normal = FontWeightSpec.normal;
                long percentLetterSpacing = TextUnits.sp(0);
                int percentStyle = builder.pushStyle(new SpanStyleSpec(white, percentFontSize, normal, null, null, null, null,
                        percentLetterSpacing, null, null, null, 0L, null, null, 65400));
                try {
                    builder.append("%");
                } finally {
                    builder.pop(percentStyle);
                }
                // The built text is stored in the composer slot and reused on later compositions,
                // as long as discount keeps comparing equal.
                remembered = builder.build();
                composer.updateRememberedValue(remembered);
            }
            StyledText discountText = (StyledText) remembered;
            // The star is emitted directly, before the column node, so it is a sibling of the
            // column rather than its child.
            Images.image(Painters.painterResource(R.drawable.ic_sale_star, composer, 0), null, null, null, null, 0.0F, null,
                    composer, 56, 124);
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            ModifierRoot base = ModifierRoot.INSTANCE;
            UiModifier columnModifier = SizeModifiers.fillMaxSize(base, 1.0F);
            ColumnPolicy policy = Columns.columnMeasurePolicy(Arrangements.center, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, columnModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            // The text style here sets only a 35 sp line height; the colors and sizes come from
            // the spans built above.
            Texts.styledText(discountText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, null,
                    new TextStyleSpec(0L, 0L, null, 0L, 0, 0, TextUnits.sp(35), 16646143), composer, 6, 100663296, 262142);
            String saleLabel = ScreenSupport.stringResource(R.string.special_offer_label_sale, composer);
            // getDimension returns pixels, so dividing by density gives dp. For example, 24 px at
            // density 2.0 becomes a 12 dp vertical offset for the label.
            ScreenDensity density = (ScreenDensity) composer.consume(Locals.density);
            UiModifier labelModifier = OffsetModifiers.offsetDefaults(base, 0.0F,
                    ((Resources) composer.consume(AndroidLocals.resources))
                            .getDimension(R.dimen.special_offer_badge_label_offset_y) / density.getDensity(), 1);
            long labelFontSize = TextUnits.sp(12);
            FontWeightSpec semiBold = FontWeightSpec.semiBold;
            long labelLineHeight = TextUnits.sp(14);
            long labelLetterSpacing = TextUnits.sp(0);
            Texts.text(saleLabel, labelModifier, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    new TextStyleSpec(white, labelFontSize, semiBold, labelLetterSpacing, 0, 0, labelLineHeight, 16646008),
                    composer, 0, 0, 131068);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart is a shared IndexedRestart type, and the byte tag 8 selects which
            // function it re-invokes; premiumActivatedSheets uses tag 9.
            scope.block = new IndexedRestart((byte) 8, changed, discount);
        }
    }

    /**
     * Shows a column with a tinted attention icon, an error title, a connection message and an
     * outlined retry button at 60% of the width. The changed bits come first in the parameter
     * list; the slots are still modifier in bits 1 to 3 and onRetry in bits 4 to 6.
     */
    public static final void errorContent(int changed, Callback0 onRetry, UiComposer composer, UiModifier modifier) {
        composer.startRestartGroup(-1534148836);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Compares onRetry by instance only when the caller left its slot (mask 0x30) empty.
        int dirtyAll = (changed & 0x30) == 0 ? dirty | (composer.changedInstance(onRetry) ? 32 : 16) : dirty;
        // 18 is 0x12: the modifier and onRetry slots both hold "unchanged". Any change in either
        // of them, or bit 0, lets the body run.
        if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 0x13) != 18)) {
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            ColumnPolicy policy = Columns.columnMeasurePolicy(Arrangements.center, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            ImagePainter attentionIcon = Painters.painterResource(R.drawable.ic_attention, composer, 0);
            ModifierRoot base = ModifierRoot.INSTANCE;
            long gray;
            // The assignment inside the argument list also keeps colorWarning in gray, which is
            // reused for the message text and the button border below.
            Images.image(attentionIcon, null, SizeModifiers.squareSize(base, 48.0F), null, null, 0.0F,
                    new TintFilter(5, gray = PremiumComponents.colorWarning), composer, 1573304, 56);
            UiSupport.spacer(composer, SizeModifiers.height(base, 16.0F));
            String title = ScreenSupport.stringResource(R.string.error_common, composer);
            long titleFontSize = TextUnits.sp(20);
            FontWeightSpec medium = FontWeightSpec.medium;
            long titleLineHeight = TextUnits.sp(24);
            TextStyleSpec titleStyle = new TextStyleSpec(0L, titleFontSize, medium, 0L, 3, 0, titleLineHeight, 16613369);
            // colorError, held here as black, serves as the title color and as the button's second
            // color below.
            long black = PremiumComponents.colorError;
            Texts.text(title, null, black, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 384, 0,
                    131066);
            UiSupport.spacer(composer, SizeModifiers.height(base, 8.0F));
            String message = ScreenSupport.stringResource(R.string.error_check_connection, composer);
            long messageFontSize = TextUnits.sp(16);
            FontWeightSpec normal = FontWeightSpec.normal;
            long messageLineHeight = TextUnits.sp(18);
            Texts.text(message, null, gray, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    new TextStyleSpec(0L, messageFontSize, normal, 0L, 3, 0, messageLineHeight, 16613369), composer, 384, 0,
                    131066);
            UiSupport.spacer(composer, SizeModifiers.height(base, 40.0F));
            long surface;
            // dirtyAll >> 3 & 0xe moves onRetry's slot from bits 4 to 6 down to bits 1 to 3, the
            // button's first slot. A changed onRetry (32) therefore becomes 4. The surface
            // assignment inside the ButtonColorSet call lets the same color be passed twice.
            MaterialButtons.button(onRetry, SizeModifiers.fillMaxWidth(base, 0.6F), false, null,
                    new ButtonColorSet(surface = PremiumComponents.colorSurface, black, surface, gray),
                    new BorderSpec(1.0F, new SolidBrush(gray)), Paddings.paddingValues(1, 0.0F, 16.0F),
                    LambdaSingletons.retryButtonContent, composer, dirtyAll >> 3 & 0xe | 0x30d86030, 300);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // DualArgRestart captures modifier and onRetry in this order; topBar reuses the type
            // with a byte tag and the reverse order.
            scope.block = new DualArgRestart(modifier, onRetry, changed);
        }
    }

    /**
     * Launches a coroutine block that ties the view model's close events to onClose. The block is
     * remembered and rebuilt when the view model instance changes or onClose is reported changed.
     */
    public static final void closeEventsEffect(SpecialOfferViewModel viewModel, Callback0 onClose, UiComposer composer,
            int changed) {
        composer.startRestartGroup(1347368559);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClose) ? 32 : 16;
        }
        boolean unchanged = false;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // (dirty & 0x70) == 32 is true only when onClose's slot holds exactly the "changed"
            // code. Caller-supplied codes other than 32 count as unchanged.
            boolean invalid = composer.changedInstance(viewModel) | ((dirty & 0x70) == 32 ? true : unchanged);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == ComposerCompanion.EMPTY) {
                remembered = new CloseEventsTask(viewModel, onClose, null, (byte) 24);
                composer.updateRememberedValue(remembered);
            }
            // The effect key is the constant UnitValue.INSTANCE, so the key never differs between
            // compositions; a rebuilt block does not change the key.
            EffectSupport.launchedEffect((SuspendBlock) remembered, composer, UnitValue.INSTANCE);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart captures viewModel and onClose together with the original changed bits,
            // so a recomposition of this scope re-runs the same argument comparisons.
            scope.block = new ViewModelActionRestart(viewModel, onClose, changed, (byte) 24);
        }
    }

    /**
     * Shows one premium-activated sheet for each entry in the view model's current sheet list. An
     * empty list emits nothing.
     */
    public static final void premiumActivatedSheets(SpecialOfferViewModel viewModel, UiComposer composer, int changed) {
        composer.startRestartGroup(-961550234);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The sheet list is read from the current value on every execution, so the loop always
            // reflects the state at the time of composition.
            SheetList sheets = ((BottomSheetsState) viewModel.bottomSheets.getValue()).sheets;
            int size = sheets.size();
            for (int index = 0; index < size; index++) {
                // Any entry other than PREMIUM_ACTIVATED reaches this throw and aborts
                // composition.
                if (!UiSupport.areEqual((BottomSheetType) sheets.get(index), BottomSheetType.PREMIUM_ACTIVATED)) {
                    throw ComposeGroups.noBranchMatched(composer, 1643395519, false);
                }
                // Each sheet has its own replace group with the same key, and positional order
                // keeps the remembered dismiss reference separate for each entry.
                composer.startReplaceGroup(-594242022);
                boolean viewModelChanged = composer.changedInstance(viewModel);
                Object remembered = composer.rememberedValue();
                // The reference binds onDismissPremiumActivatedBottomSheet to this view model and
                // is rebuilt only when the view model instance changes.
                if (viewModelChanged || remembered == ComposerCompanion.EMPTY) {
                    MethodReference reference = new MethodReference(0, viewModel, SpecialOfferViewModel.class,
                            "onDismissPremiumActivatedBottomSheet", "onDismissPremiumActivatedBottomSheet()V", 0, (byte) 17);
                    composer.updateRememberedValue(reference);
                    remembered = reference;
                }
                PremiumSheets.premiumActivatedSheet((Callback0) (FunctionRef) remembered, composer, 0);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IndexedRestart((byte) 9, changed, viewModel);
        }
    }

    /**
     * Centers a 48 by 48 dp circular indicator in the highlight color inside a box that fills the
     * given modifier. Callers pass 0L for color and size, and the body assigns both before they
     * are used.
     */
    public static final void loadingContent(UiModifier modifier, long indicatorColor, long indicatorSize, UiComposer composer,
            int changed) {
        composer.startRestartGroup(677041268);
        // 0x1b0 fills the color and size slots (bits 4, 5, 7 and 8), so only modifier is compared.
        int dirty = changed | (composer.changed(modifier) ? 4 : 2) | 0x1b0;
        // With bits 4 and 7 always set, the test depends on the modifier slot and bit 0. An
        // unchanged modifier (2) makes the masked value 0x92 (146) and the body is skipped; a
        // changed one (4) lets it run.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // The size is packed by LayoutUtils.dpSize and read back through DpSizes.width and
            // DpSizes.height below.
            indicatorSize = LayoutUtils.dpSize(48.0F, 48.0F);
            BoxAlignment center = Alignments.center;
            UiModifier boxModifier = SizeModifiers.fillMaxSize(modifier, 1.0F);
            BoxPolicy policy = Boxes.boxMeasurePolicy(center, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, boxModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            float width = DpSizes.width(indicatorSize);
            float height = DpSizes.height(indicatorSize);
            UiModifier indicatorModifier = SizeModifiers.size(ModifierRoot.INSTANCE, width, height);
            // The assigned color and size are also captured by the restart block.
            indicatorColor = colorHighlight;
            ProgressIndicators.circular(indicatorModifier, indicatorColor, 0.0F, 0L, 0, 0.0F, composer, 48, 60);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new LoadingRestart(modifier, indicatorColor, indicatorSize, changed);
        }
    }

    /**
     * Lays out one planCard per plan in a centered full-width row, with 12 dp gaps between cards.
     * A card is selected when its id equals selectedPlanId, and clicking it calls onSelectPlan
     * with that plan.
     */
    public static final void planList(String selectedPlanId, List plans, Callback1 onSelectPlan, UiModifier modifier,
            UiComposer composer, int changed) {
        composer.startRestartGroup(184988056);
        int dirty;
        // Each slot is compared only when the caller left it empty: selectedPlanId by equality,
        // plans and onSelectPlan by instance, modifier by equality.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(selectedPlanId) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(plans) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onSelectPlan) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        // 1170 is 0x492: all four slots hold "unchanged". Any changed slot, or bit 0, lets the row
        // be rebuilt.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            UiModifier rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
            VerticalAlignment alignment = Alignments.centerVertically;
            RowPolicy policy = Rows.rowMeasurePolicy(Arrangements.center, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, rowModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            // The replace group wraps the whole loop, so a change in the number of plans changes
            // the children of one group rather than the row's own structure.
            composer.startReplaceGroup(-1432004710);
            Iterator iterator = plans.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                // index increments for every element, so it goes negative only after overflowing
                // Integer.MAX_VALUE; in that case the call throws.
                if (index < 0) {
                    CollectionErrors.throwIndexOverflow();
                    throw null;
                }
                PlanInfo plan = (PlanInfo) item;
                String price = plan.price;
                String title = plan.title;
                // areEqual is used because either id may be null. When no plan's id matches, every
                // card is shown unselected.
                boolean selected = UiSupport.areEqual(plan.id, selectedPlanId);
                String badge = plan.badge;
                PriceParts weeklyPrice = plan.weeklyPrice;
                String oldPrice = plan.oldPrice;
                // The click action is rebuilt when onSelectPlan's slot (bits 7 to 9) holds the
                // "changed" code 256, or when this plan instance differs from the one stored in
                // its slot.
                boolean invalid = (dirty & 0x380) == 256 | composer.changedInstance(plan);
                Object remembered = composer.rememberedValue();
                if (invalid || remembered == ComposerCompanion.EMPTY) {
                    remembered = new PlanClickAction(onSelectPlan, plan, (byte) 23);
                    composer.updateRememberedValue(remembered);
                }
                // The flag passed here leaves planCard to compare its own arguments; only the
                // remembered click wrapper is built in this loop.
                planCard(price, title, (Callback0) remembered, oldPrice, selected, badge, weeklyPrice, composer, 12582912);
                // A spacer follows every card except the last. With three plans, spacers follow
                // indexes 0 and 1. The else branch opens an empty group with its own key so both
                // paths keep matching group structure.
                if (index < plans.size() - 1) {
                    composer.startReplaceGroup(195815300);
                    UiSupport.spacer(composer, SizeModifiers.width(ModifierRoot.INSTANCE, 12.0F));
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(195884492);
                    composer.endGroup(false);
                }
                index = nextIndex;
            }
            // The first endGroup closes the loop's replace group and the second closes the row
            // node, in reverse order of opening.
            composer.endGroup(false);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PlanListRestart(selectedPlanId, plans, onSelectPlan, modifier, changed, (byte) 11);
        }
    }

    /**
     * Draws a rounded 30 dp tall pill holding the weekly price. An unselected label has a 1 dp
     * highlight border on a surface background; a selected one has a highlight background and no
     * border. The text reads value, a space, unit and the lowercase suffix, so "4.99", "$" and
     * "/WEEK" give "4.99 $/week".
     */
    public static final void priceLabel(PriceParts parts, boolean selected, long offset, UiComposer composer, int changed) {
        composer.startRestartGroup(366648901);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of the caller's bits chooses how parts is compared: by instance when it is
            // set, otherwise by equality.
            dirty = changed | (((changed & 8) == 0 ? composer.changed(parts) : composer.changedInstance(parts)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // 0x180 fills the offset slot, so only parts and selected are compared. The test against
        // 146 (0x92) fails only when both of them are unchanged and bit 0 is clear.
        int dirtyAll = ((changed & 0x30) == 0 ? dirty | (composer.changedFlag(selected) ? 32 : 16) : dirty) | 0x180;
        if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 0x93) != 146)) {
            // packed (x, y) offset of zero
            offset = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
            long highlight = PremiumComponents.colorHighlight;
            UiModifier base = ModifierRoot.INSTANCE;
            // The modifiers apply inside out: optional border, full width, 30 dp height, offset,
            // rounded background, then 10 dp horizontal and 4 dp vertical padding. Because the
            // border comes before the background in the chain, it is drawn under the padding.
            UiModifier labelModifier = Paddings.padding(Backgrounds.background(OffsetModifiers.offset(SizeModifiers.height(
                    SizeModifiers.fillMaxWidth(!selected ? Borders.border(base, 1.0F, highlight, Shapes.rounded(12.0F)) : base,
                            1.0F), 30.0F), DpOffsets.x(offset), DpOffsets.y(offset)),
                    !selected ? PremiumComponents.colorSurface : highlight, Shapes.rounded(12.0F)), 10.0F, 4.0F);
            BoxPolicy policy = Boxes.boxMeasurePolicy(Alignments.center, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, labelModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            StyledTextBuilder builder = new StyledTextBuilder();
            FontWeightSpec valueWeight;
            // The same semibold weight serves as the value span's weight and as the base text
            // style's weight. The unit span overrides it with normal weight.
            FontWeightSpec styleWeight = valueWeight = FontWeightSpec.semiBold;
            int valueStyle = builder.pushStyle(new SpanStyleSpec(0L, 0L, valueWeight, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, 65531));
            try {
                // As in discountBadge, try/finally pops the span even if append fails, so the unit
                // span starts from a clean style stack.
                builder.append(parts.value);
            } finally {
                builder.pop(valueStyle);
            }
            FontWeightSpec normal = FontWeightSpec.normal;
            int unitStyle = builder.pushStyle(new SpanStyleSpec(0L, 0L, normal, null, null, null, null, 0L, null, null, null,
                    0L, null, null, 65531));
            // The unit span covers the space, the unit and the suffix. The suffix is appended
            // directly after the unit with no separator, and only when it is non-null.
            try {
                builder.append(" ");
                builder.append(parts.unit);
                String suffix = parts.suffix;
                if (suffix != null) {
                    // Locale.ROOT makes the lowercasing the same on every device locale.
                    String lowerSuffix = suffix.toLowerCase(Locale.ROOT);
                    lowerSuffix.getClass();
                    builder.append(lowerSuffix);
                }
            } finally {
                builder.pop(unitStyle);
            }
            StyledText labelText = builder.build();
            long fontSize = TextUnits.sp(14);
            long lineHeight = TextUnits.sp(16);
            long letterSpacing = TextUnits.em(-0.24);
            // White text on a selected label matches its highlight background, and colorError text
            // on an unselected one matches its surface background.
            long textColor = selected ? PremiumComponents.colorWhite : PremiumComponents.colorError;
            Texts.styledText(labelText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, null,
                    new TextStyleSpec(textColor, fontSize, styleWeight, letterSpacing, 0, 0, lineHeight, 16646008), composer, 0,
                    0, 262142);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart captures the zero offset computed in the body, not the offset the caller
            // passed.
            scope.block = new PriceLabelRestart(parts, selected, offset, changed);
        }
    }

    /**
     * Shows a pen image at half the available size above a centered title. Both are bottom-aligned
     * in a column that fills the modifier. The modifier is not compared here.
     */
    public static final void specialOfferHeader(UiModifier modifier, UiComposer composer, int changed) {
        composer.startRestartGroup(-427353334);
        // The skip test reads only the caller's bits. The only call in this class passes 6, and 6
        // & 3 is 2, so that test is false.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            ColumnPolicy policy = Columns.columnMeasurePolicy(Arrangements.bottom, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            // fillMaxSize(0.5F) sizes the image at half the column's available width and height.
            Images.image(Painters.painterResource(R.drawable.ic_pen, composer, 0), null,
                    SizeModifiers.fillMaxSize(ModifierRoot.INSTANCE, 0.5F), null, null, 0.0F, null, composer, 440, 120);
            String title = ScreenSupport.stringResource(R.string.special_offer_title, composer);
            long fontSize = TextUnits.sp(34);
            FontWeightSpec semiBold = FontWeightSpec.semiBold;
            long lineHeight = TextUnits.sp(36);
            long letterSpacing = TextUnits.em(0.37);
            // The title style sets a 34 sp semibold font with 0.37 em spacing and 36 sp line
            // height; its color is left at 0L in the style spec.
            Texts.text(title, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    new TextStyleSpec(0L, fontSize, semiBold, letterSpacing, 3, 0, lineHeight, 16613241), composer, 0, 0,
                    131070);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ModifierRestart(modifier, changed, (byte) 13);
        }
    }

    /**
     * Draws a 200 by 150 dp clickable rounded card with the plan title, price and struck-through
     * old price. The optional weekly priceLabel sits at the bottom of the card. An optional badge,
     * tilted and offset toward the top corner, is drawn outside the card. The selected state
     * changes the background, the border width and the border color.
     */
    public static final void planCard(String price, String title, Callback0 onClick, String oldPrice, boolean selected,
            String badge, PriceParts weeklyPrice, UiComposer composer, int changed) {
        ContentLambda badgeContent = LambdaSingletons.badgeContent;
        composer.startRestartGroup(-299030531);
        // Seven slots, each compared every call. The caller bits are ORed in but never replace a
        // comparison.
        int dirty = changed | (composer.changed(price) ? 4 : 2) | (composer.changed(title) ? 32 : 16)
                | (composer.changedInstance(onClick) ? 256 : 128) | (composer.changed(oldPrice) ? 2048 : 1024)
                | (composer.changedFlag(selected) ? 16384 : 8192) | (composer.changed(badge) ? 131072 : 65536)
                | (composer.changed(weeklyPrice) ? 1048576 : 524288);
        // 4793490 is 0x492492: every slot holds "unchanged". Any changed argument, or bit 0, lets
        // the card be rebuilt.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            // Both sizes are packed by LayoutUtils.dpSize and later unpacked with DpSizes.width
            // and DpSizes.height, both for layout and for positioning the badge.
            long badgeSize = LayoutUtils.dpSize(94.0F, 94.0F);
            long cardSize = LayoutUtils.dpSize(200.0F, 150.0F);
            BoxPolicy outerPolicy = Boxes.boxMeasurePolicy(Alignments.topCenter, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            ModifierRoot base = ModifierRoot.INSTANCE;
            UiModifier materialized = LayoutUtils.materialize(composer, base);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The setters and the factory are held in locals so the three nested nodes below
            // (card, column and badge) reuse them.
            NodeSetter setMeasurePolicy = UiNodeOps.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, outerPolicy);
            NodeSetter setLocalMap = UiNodeOps.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, localMap);
            Integer boxedKeyHash = keyHash;
            NodeSetter setKeyHash = UiNodeOps.setKeyHash;
            NodeUpdater.setKeyHash(composer, boxedKeyHash, setKeyHash);
            NodeEffect applyDeferred = UiNodeOps.applyDeferred;
            NodeUpdater.apply(composer, applyDeferred);
            NodeSetter setModifier = UiNodeOps.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            FillSpec fillWidth = SizeModifiers.fillWidth;
            UiModifier cardModifier = SizeModifiers.size(base, DpSizes.width(cardSize), DpSizes.height(cardSize));
            long surface = PremiumComponents.colorSurface;
            long background;
            // Selected cards use the surface color and unselected ones use white.
            if (selected) {
                background = surface;
            } else {
                background = PremiumComponents.colorWhite;
            }
            UiModifier withBackground = Backgrounds.background(cardModifier, background, Shapes.rounded(14.0F));
            // A selected card gets a 2 dp highlight border; an unselected one gets a 1 dp surface
            // border.
            float borderWidth = selected ? 2.0F : 1.0F;
            // clickable wraps the bordered background, so the whole card, including its border,
            // receives the tap and calls onClick.
            UiModifier clickableCard = Clickables.clickable(Borders.border(withBackground, borderWidth,
                    selected ? PremiumComponents.colorHighlight : surface, Shapes.rounded(14.0F)), onClick);
            // The card box aligns its children to the bottom center, which is where the weekly
            // price label sits after the column.
            BoxPolicy cardPolicy = Boxes.boxMeasurePolicy(Alignments.bottomCenter, false);
            int cardKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap cardLocalMap = composer.currentCompositionLocalMap();
            UiModifier cardMaterialized = LayoutUtils.materialize(composer, clickableCard);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, cardPolicy);
            NodeUpdater.set(setLocalMap, composer, cardLocalMap);
            // setKeyHashAndApply performs the key-hash and apply-deferred steps that the outer
            // node did as two separate calls.
            ComposeGroups.setKeyHashAndApply(cardKeyHash, composer, setKeyHash, composer, applyDeferred);
            NodeUpdater.set(setModifier, composer, cardMaterialized);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            // The text column is padded by 24 dp on one edge through paddingDefaults; the trailing
            // 13 is passed through as is.
            UiModifier columnModifier = Paddings.paddingDefaults(base, 0.0F, 24.0F, 0.0F, 0.0F, 13);
            ColumnPolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.center, centerHorizontally, composer, 54);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap columnLocalMap = composer.currentCompositionLocalMap();
            UiModifier columnMaterialized = LayoutUtils.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocalMap);
            ComposeGroups.setKeyHashAndApply(columnKeyHash, composer, setKeyHash, composer, applyDeferred);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            long titleFontSize = TextUnits.sp(18);
            FontWeightSpec bold = FontWeightSpec.bold;
            long titleLineHeight = TextUnits.sp(20);
            long titleLetterSpacing = TextUnits.em(-0.24);
            TextStyleSpec titleStyle = new TextStyleSpec(0L, titleFontSize, bold, titleLetterSpacing, 0, 0, titleLineHeight,
                    16646009);
            long black = PremiumComponents.colorError;
            // dirty >> 3 & 0xe moves title's slot (bits 4 to 6) into Texts.text's first slot. A
            // changed title (32) arrives as 4.
            Texts.text(title, null, black, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                    dirty >> 3 & 0xe | 0x180, 0, 131066);
            UiSupport.spacer(composer, SizeModifiers.height(base, 8.0F));
            long priceFontSize = TextUnits.sp(22);
            long priceLineHeight = TextUnits.sp(20);
            long priceLetterSpacing = TextUnits.em(-0.24);
            // price already occupies bits 1 to 3, so masking with 0xe passes its slot through
            // unchanged.
            Texts.text(price, null, black, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                    new TextStyleSpec(0L, priceFontSize, bold, priceLetterSpacing, 0, 0, priceLineHeight, 16646009), composer,
                    dirty & 0xe | 0x180, 0, 131066);
            // The old price is shown in every case, struck through in the warning color, 4 dp
            // below the price.
            composer.startReplaceGroup(399452429);
            UiSupport.spacer(composer, SizeModifiers.height(base, 4.0F));
            long oldPriceFontSize = TextUnits.sp(14);
            FontWeightSpec normal = FontWeightSpec.normal;
            long oldPriceLineHeight = TextUnits.sp(20);
            long oldPriceLetterSpacing = TextUnits.em(-0.24);
            TextStyleSpec oldPriceStyle = new TextStyleSpec(0L, oldPriceFontSize, normal, oldPriceLetterSpacing, 0, 0,
                    oldPriceLineHeight, 16646009);
            Texts.text(oldPrice, null, PremiumComponents.colorWarning, null, 0L, null, 0L, TextDecorations.lineThrough, null,
                    0L, 0, false, 0, 0, oldPriceStyle, composer, 805306752, 0, 130554);
            composer.endGroup(false);
            // The weighted spacer takes all the height left in the column, so the text group stays
            // at the top and the space below it stays free.
            UiSupport.spacer(composer, new WeightModifier(1.0F, true));
            // Closes the column; the weekly price label below becomes a sibling of the column
            // inside the card box.
            composer.endGroup(true);
            // A null weeklyPrice emits an empty group under a key that differs by one from the
            // non-null branch, so switching between the two replaces the group contents.
            if (weeklyPrice == null) {
                composer.startReplaceGroup(-873919299);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-873919298);
                // dirty >> 9 & 0x70 moves selected's slot (bits 13 to 15) to bits 4 to 6,
                // priceLabel's selected slot. A changed selected (16384) arrives as 32. The parts
                // slot is left empty, so priceLabel compares weeklyPrice itself.
                priceLabel(weeklyPrice, selected, 0L, composer, dirty >> 9 & 0x70);
                composer.endGroup(false);
            }
            // Closes the card box; the badge below is a child of the outer box, not of the card.
            composer.endGroup(true);
            // A null badge emits nothing. A non-null badge opens its own box node inside a replace
            // group, and both are closed by the endGroup pair further down.
            if (badge == null) {
                composer.startReplaceGroup(-822473526);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-822473525);
                // badge sits on the card's top right corner, tilted
                UiModifier badgeModifier = Transforms.rotate(OffsetModifiers.offset(
                        SizeModifiers.size(base, DpSizes.width(badgeSize), DpSizes.height(badgeSize)),
                        DpSizes.width(cardSize) / 2.0F, -(DpSizes.height(badgeSize) / 2.0F)), 15.0F);
                BoxPolicy badgePolicy = Boxes.boxMeasurePolicy(Alignments.topStart, false);
                int badgeKeyHash = Long.hashCode(composer.compoundKeyHash);
                LocalsMap badgeLocalMap = composer.currentCompositionLocalMap();
                UiModifier badgeMaterialized = LayoutUtils.materialize(composer, badgeModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, badgePolicy);
                NodeUpdater.set(setLocalMap, composer, badgeLocalMap);
                ComposeGroups.setKeyHashAndApply(badgeKeyHash, composer, setKeyHash, composer, applyDeferred);
                NodeUpdater.set(setModifier, composer, badgeMaterialized);
                Integer badgeChanged = 390;
                // The shared badge lambda receives a box scope and the badge text; the flags
                // passed with them are handed on as they stand.
                badgeContent.invoke(BoxScopeImpl.INSTANCE, badge, composer, badgeChanged);
                composer.endGroup(true);
                composer.endGroup(false);
            }
            // Closes the outer topCenter box that holds both the card and the badge.
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PlanCardRestart(price, title, onClick, oldPrice, selected, badge, weeklyPrice, changed);
        }
    }

    /**
     * Fills a column, spaced between its ends, with the top bar, the header at half height and one
     * status-dependent block. Ordinal 0 shows loading. Ordinal 1 shows the plan list and the
     * subscribe button for the selected plan. Ordinal 2 shows the error content with retry. Any
     * other ordinal throws.
     */
    public static final void specialOfferContent(OfferUiState state, Callback0 onRetry, Callback0 onClose,
            Callback0 onSubscribe, Callback1 onSelectPlan, UiModifier modifier, UiComposer composer, int changed) {
        // getClass on a null reference throws NullPointerException, so a null state or callback
        // fails here, before any group is opened.
        state.getClass();
        String selectedPlanId = state.selectedPlanId;
        Iterable plans = state.plans;
        onRetry.getClass();
        onClose.getClass();
        onSubscribe.getClass();
        onSelectPlan.getClass();
        composer.startRestartGroup(-1880723340);
        int dirty;
        // As in priceLabel, bit 3 chooses between instance and equality comparison for state.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onRetry) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onClose) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onSubscribe) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onSelectPlan) ? 16384 : 8192;
        }
        // modifier occupies bits 16 to 18 and is compared only when the caller left that slot
        // empty.
        int dirtyAll = (0x30000 & changed) == 0 ? dirty | (composer.changed(modifier) ? 131072 : 65536) : dirty;
        // 74898 is 0x12492: all six slots hold "unchanged". Any change, or bit 0, recomposes the
        // content.
        if (composer.shouldExecute(dirtyAll & 1, (0x12493 & dirtyAll) != 74898)) {
            HorizontalAlignment alignment = Alignments.centerHorizontally;
            ColumnPolicy policy = Columns.columnMeasurePolicy(Arrangements.spaceBetween, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            // Shifting by 6 moves onClose's slot (bits 7 to 9) to bits 1 to 3, topBar's onClose
            // slot, and onSelectPlan's slot (bits 13 to 15) to bits 7 to 9, planList's
            // onSelectPlan slot.
            int shifted = dirtyAll >> 6;
            topBar(shifted & 0xe, onClose, composer, null);
            ModifierRoot base = ModifierRoot.INSTANCE;
            // The header takes half the column's height; the 6 fills its only slot without a
            // comparison.
            specialOfferHeader(SizeModifiers.fillMaxHeight(base, 0.5F), composer, 6);
            // The three branches open replace groups with different keys, so a change of status
            // swaps the whole block instead of reusing its slots.
            int ordinal = state.status.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    composer.startReplaceGroup(861349890);
                    // The plan list takes a 0.25 weight of the height left after the top bar and
                    // the header.
                    UiModifier listModifier = ColumnWeights.weight(base, 0.25F);
                    List planItems = state.plans;
                    // For example, a changed onSelectPlan (16384) arrives as 256 after the shift,
                    // which is exactly the code planList tests for before rebuilding its click
                    // actions.
                    planList(state.selectedPlanId, planItems, onSelectPlan, listModifier, composer, shifted & 0x380);
                    // Linear search for the first plan whose id equals selectedPlanId. When
                    // nothing matches, found is null.
                    Iterator iterator = plans.iterator();
                    Object found;
                    do {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = iterator.next();
                    } while (!UiSupport.areEqual(((PlanInfo) found).id, selectedPlanId));
                    PlanInfo selectedPlan = (PlanInfo) found;
                    // The trial flag is true only when a matching plan exists and has a non-null
                    // trialPeriod.
                    boolean hasTrial = (selectedPlan != null ? selectedPlan.trialPeriod : null) != null;
                    String buttonText = state.buttonText;
                    // A null buttonText falls back to a string resource read inside its own group.
                    // The non-null branch opens an empty group with a different key, so both paths
                    // keep matching structure.
                    if (buttonText == null) {
                        buttonText = ComposeGroups.stringInGroup(composer, -249290050, R.string.startFreeTrial, composer, false);
                    } else {
                        composer.startReplaceGroup(-249290949);
                        composer.endGroup(false);
                    }
                    // The same search is repeated to pick the price. With no matching plan the
                    // price is "", which is then formatted into the description.
                    Iterator priceIterator = plans.iterator();
                    Object current;
                    Object match;
                    do {
                        if (!priceIterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = current = priceIterator.next();
                    } while (!UiSupport.areEqual(((PlanInfo) current).id, selectedPlanId));
                    PlanInfo pricedPlan = (PlanInfo) match;
                    String price = pricedPlan != null ? pricedPlan.price : "";
                    // onSubscribe's slot is bits 10 to 12, and 2048 is its "changed" code. Only
                    // that code rebuilds the remembered wrapper.
                    int subscribeChanged = (dirtyAll & 0x1c00) == 2048 ? 1 : 0;
                    Object remembered = composer.rememberedValue();
                    if (subscribeChanged != 0 || remembered == ComposerCompanion.EMPTY) {
                        remembered = new ActionWrapper(onSubscribe, (byte) 18);
                        composer.updateRememberedValue(remembered);
                    }
                    // Passing 0 as changed makes subscriptionButton compare all of its arguments
                    // itself; its modifier is null.
                    subscriptionButton(null, hasTrial, buttonText, (Callback0) remembered, price, composer, 0);
                    composer.endGroup(false);
                } else {
                    // Only ordinal 2 is left here, so any status beyond the three handled ones
                    // throws.
                    if (ordinal != 2) {
                        throw ComposeGroups.noBranchMatched(composer, -249321636, false);
                    }
                    composer.startReplaceGroup(861122970);
                    // The onRetry slot (bits 4 to 6) lines up with errorContent's onRetry slot, so
                    // the bits pass through masked and unshifted.
                    errorContent(dirtyAll & 0x70, onRetry, composer, ColumnWeights.weight(base, 1.0F));
                    composer.endGroup(false);
                }
            } else {
                composer.startReplaceGroup(860997358);
                // Only the loading branch builds on the caller's modifier; the other branches
                // start from ModifierRoot.INSTANCE.
                loadingContent(ColumnWeights.weight(modifier, 1.0F), 0L, 0L, composer, 0);
                composer.endGroup(false);
            }
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ContentRestart(state, onRetry, onClose, onSubscribe, onSelectPlan, modifier, changed);
        }
    }

    /**
     * Entry point of the screen. It resolves the view model (by default from the current
     * ViewModelStoreOwner) and the hosting ComponentActivity. It launches the start effect,
     * registers a back handler and the close-event and sheet composables, then passes the view
     * model's current state and five remembered callbacks to specialOfferContent.
     */
    public static final void specialOfferScreen(Callback0 onClose, UiModifier modifier, SpecialOfferViewModel viewModel,
            UiComposer composer, int changed) {
        onClose.getClass();
        composer.startRestartGroup(-462406725);
        // 0xb0 fills the modifier slot and part of the viewModel slot, so the skip test depends on
        // onClose and bit 0.
        int dirty = changed | (composer.changedInstance(onClose) ? 4 : 2) | 0xb0;
        UiModifier resultModifier;
        SpecialOfferViewModel resultViewModel;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // The defaults section lets a recomposition reuse the defaults resolved earlier
            // instead of computing them again.
            composer.startDefaults();
            int dirtyAll;
            // When bit 0 is set and the defaults are still valid, the passed modifier and view
            // model are kept as they stand. In every case, clearing 0x380 drops the view model's
            // slot from the bits passed on.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                dirtyAll = dirty & ~0x380;
                resultModifier = modifier;
                resultViewModel = viewModel;
            } else {
                // Without a store owner no view model can be obtained; the call reports an illegal
                // state and the function returns before the restart group is closed.
                StoreOwner owner = ViewModelOwners.current(composer);
                if (owner == null) {
                    Errors.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ViewModelFactory factory = EffectSupport.defaultFactory(owner, composer);
                // Owners that provide creation extras pass them to the factory; other owners get
                // the empty default set.
                CreationExtrasSet extras = owner instanceof ExtrasProvider
                        ? ((ExtrasProvider) owner).getDefaultViewModelCreationExtras() : CreationExtrasDefaults.EMPTY;
                resultViewModel = (SpecialOfferViewModel) ViewModels.obtain(KotlinClasses.of(SpecialOfferViewModel.class), owner,
                        factory, extras, composer);
                dirtyAll = dirty & ~0x380;
                resultModifier = ModifierRoot.INSTANCE;
            }
            composer.endDefaults();
            // The activity is null when the context is not a ComponentActivity. The ActivityAction
            // callbacks below receive that null as they stand.
            Object context = composer.consume(ContextLocals.context);
            ComponentActivity activity;
            if (context instanceof ComponentActivity) {
                activity = (ComponentActivity) context;
            } else {
                activity = null;
            }
            boolean viewModelChanged = composer.changedInstance(resultViewModel);
            Object startEffect = composer.rememberedValue();
            EmptyMarker empty = ComposerCompanion.EMPTY;
            // The start effect block is rebuilt only for a new view model instance; its effect key
            // stays the constant unit value.
            if (viewModelChanged || startEffect == empty) {
                startEffect = new ScreenStartEffect(resultViewModel, null, (byte) 0);
                composer.updateRememberedValue(startEffect);
            }
            EffectSupport.launchedEffect((SuspendBlock) startEffect, composer, UnitValue.INSTANCE);
            // The back, close and subscribe actions share the ActivityAction type. Byte tags 0, 1
            // and 2 select the behavior, and each is rebuilt when either the view model or the
            // activity instance changes.
            boolean backChanged = composer.changedInstance(resultViewModel) | composer.changedInstance(activity);
            Object backAction = composer.rememberedValue();
            if (backChanged || backAction == empty) {
                backAction = new ActivityAction(resultViewModel, activity, (byte) 0);
                composer.updateRememberedValue(backAction);
            }
            ScreenSupport.backHandler(false, (Callback0) backAction, composer, 0, 1);
            // Shifting onClose's slot from bits 1 to 3 up to bits 4 to 6 places it in
            // closeEventsEffect's second slot. A changed onClose (4) becomes 32, which rebuilds
            // that effect's block.
            closeEventsEffect(resultViewModel, onClose, composer, dirtyAll << 3 & 0x70);
            premiumActivatedSheets(resultViewModel, composer, 0);
            // The state is read once per composition and passed down as a snapshot; the branches
            // below all use this one value.
            OfferUiState state = (OfferUiState) resultViewModel.uiState.getValue();
            boolean retryChanged = composer.changedInstance(resultViewModel);
            Object retryAction = composer.rememberedValue();
            // Retry is a method reference to the view model's loadPrices, rebuilt only for a new
            // view model instance.
            if (retryChanged || retryAction == empty) {
                MethodReference reference = new MethodReference(0, resultViewModel, SpecialOfferViewModel.class, "loadPrices",
                        "loadPrices()V", 0, (byte) 18);
                composer.updateRememberedValue(reference);
                retryAction = reference;
            }
            Callback0 onRetry = (Callback0) (FunctionRef) retryAction;
            boolean closeChanged = composer.changedInstance(resultViewModel) | composer.changedInstance(activity);
            Object closeAction = composer.rememberedValue();
            // The close action uses tag 1 and depends on the same two instances as the back
            // action.
            if (closeChanged || closeAction == empty) {
                closeAction = new ActivityAction(resultViewModel, activity, (byte) 1);
                composer.updateRememberedValue(closeAction);
            }
            Callback0 onCloseClick = (Callback0) closeAction;
            boolean subscribeChanged = composer.changedInstance(resultViewModel) | composer.changedInstance(activity);
            Object subscribeAction = composer.rememberedValue();
            // The subscribe action uses tag 2; specialOfferContent wraps it again in ActionWrapper
            // before handing it to the button.
            if (subscribeChanged || subscribeAction == empty) {
                subscribeAction = new ActivityAction(resultViewModel, activity, (byte) 2);
                composer.updateRememberedValue(subscribeAction);
            }
            Callback0 onSubscribe = (Callback0) subscribeAction;
            boolean selectChanged = composer.changedInstance(resultViewModel);
            Object selectAction = composer.rememberedValue();
            // The plan selection callback depends only on the view model and receives the chosen
            // plan through Callback1.
            if (selectChanged || selectAction == empty) {
                selectAction = new PlanSelectAction(resultViewModel, (byte) 9);
                composer.updateRememberedValue(selectAction);
            }
            // The constant flag word is passed as it stands, so specialOfferContent still compares
            // the slots this word leaves empty.
            specialOfferContent(state, onRetry, onCloseClick, onSubscribe, (Callback1) selectAction, resultModifier, composer,
                    196616);
        } else {
            composer.skipToGroupEnd();
            resultModifier = modifier;
            resultViewModel = viewModel;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScreenRestart((byte) 17, changed, onClose, resultModifier, resultViewModel);
        }
    }

    /**
     * Shows a close button aligned to the top end of a full-width bar padded for the status bar.
     * The passed modifier is not used for layout and is stored only when the body is skipped.
     */
    public static final void topBar(int changed, Callback0 onClose, UiComposer composer, UiModifier modifier) {
        composer.startRestartGroup(722445905);
        // 0x30 fills the modifier slot, so only onClose decides whether the bar is rebuilt. A
        // changed onClose contributes 4, which makes the test against 18 true.
        int dirty = ((changed & 6) == 0 ? (composer.changedInstance(onClose) ? 4 : 2) | changed : changed) | 0x30;
        UiModifier resultModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            resultModifier = ModifierRoot.INSTANCE;
            // The status bar padding comes before fillMaxWidth, so the inset is added inside the
            // full-width bar.
            UiModifier barModifier = SizeModifiers.fillMaxWidth(WindowInsetsModifiers.statusBarsPadding(resultModifier), 1.0F);
            BoxPolicy policy = Boxes.boxMeasurePolicy(Alignments.topEnd, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap localMap = composer.currentCompositionLocalMap();
            UiModifier materialized = LayoutUtils.materialize(composer, barModifier);
            UiNode.COMPANION.getClass();
            NodeFactory factory = UiNodeOps.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeOps.setMeasurePolicy, composer, policy);
            NodeUpdater.set(UiNodeOps.setLocalMap, composer, localMap);
            NodeUpdater.setKeyHash(composer, keyHash, UiNodeOps.setKeyHash);
            NodeUpdater.apply(composer, UiNodeOps.applyDeferred);
            NodeUpdater.set(UiNodeOps.setModifier, composer, materialized);
            // onClose's slot is shifted up three bits before being passed, and the warning color
            // is wrapped in ColorValue for the button's tint parameter.
            CloseButtons.closeButton(onClose, null, 12.0F, 16.0F, false, 24.0F, 0L,
                    new ColorValue(PremiumComponents.colorWarning), composer, dirty << 3 & 0x70 | 0xc30c00);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
            resultModifier = modifier;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The tag 5 selects topBar's re-invocation within the shared DualArgRestart type.
            scope.block = new DualArgRestart(onClose, resultModifier, changed, (byte) 5);
        }
    }
}
