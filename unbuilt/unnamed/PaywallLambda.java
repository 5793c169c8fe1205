/*
 * Supplies UI content through a three-argument invoke (scope, composer, flags), and kind selects
 * between two layouts. Kind 0 draws a step card. It is a column holding p6c.c driven by the step
 * state, a step-number line, a title, a description, a clickable row with a checkbox and a "not
 * show again" label, and a button bound to wrapper. Kind 1 draws a paywall. It has a top bar with
 * wrapper and the top-bar action, an optional plan list, and a feature comparison list. Fields are
 * shared between the two kinds, so each field means something different depending on kind.
 */
package unnamed;

import com.alreno.arplan.R;

public final class PaywallLambda implements ol3 {
    /**
     * Set to 0 by the step constructor and to 1 by the paywall constructor; invoke treats every
     * value other than 0 as the paywall.
     */
    public final byte kind;
    /**
     * For kind 0 these hold step, stepInfo and stepTexts; for kind 1 they hold the top-bar action,
     * the plans and the popups.
     */
    public final Object arg0,arg1,arg2;
    /**
     * Holds showAgain for kind 0 and showPlans for kind 1.
     */
    public final boolean enabled;
    public final yk3 onClick;
    /**
     * Used as the bottom button's action for kind 0 and passed to the top bar for kind 1.
     */
    public final wk3 wrapper;
    public final Object extra;
    public PaywallLambda(c35 step, StepInfo stepInfo, StepTexts stepTexts, boolean showAgain, yk3 onNextClick, wk3 finishAction, w35 stepState) {
        this.kind = 0;
        this.arg0 = step;
        this.arg1 = stepInfo;
        this.arg2 = stepTexts;
        this.enabled = showAgain;
        this.onClick = onNextClick;
        this.wrapper = finishAction;
        this.extra = stepState;
    }


    public PaywallLambda(wk3 finishAction, wk3 onTopBarAction, boolean showPlans, PlanList plans, Popups uiEvents, yk3 onBuyPremiumClicked, Boolean roomScanningAvailable) {
        this.kind = 1;
        this.wrapper = finishAction;
        this.arg0 = onTopBarAction;
        this.enabled = showPlans;
        this.arg1 = plans;
        this.arg2 = uiEvents;
        this.onClick = onBuyPremiumClicked;
        this.extra = roomScanningAvailable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = kind;
        nr9 unit = nr9.a;
        switch (b) {
            case 0: {
                c35 step = (c35) this.arg0;
                StepInfo stepInfo = (StepInfo) this.arg1;
                StepTexts texts = (StepTexts) this.arg2;
                w35 stepState = (w35) this.extra;
                ep0 scope = (ep0) obj;
                pm3 composer = (pm3) obj2;
                int intValue = (Integer) obj3;
                // getClass is used only as a null check; it throws NullPointerException if scope
                // is null.
                scope.getClass();
                // When composer.O returns false, the whole body is skipped and composer.R runs
                // instead. The second argument depends on the flags: 16 gives (16 & 0x11) == 16,
                // so it is false, while 17 gives 17, so it is true.
                if (composer.O(intValue & 1, (intValue & 0x11) != 16)) {
                    ki5 modifier = ki5.a;
                    ni5 columnModifier = klb.J(oi8.d(modifier, 1.0F), klb.G(composer));
                    y81 columnPolicy = w81.a(new j10(16.0F, true, new yx2((byte) 5)), ha7.o, composer, 54);
                    int columnHash = Long.hashCode(composer.T);
                    ml6 columnLocals = composer.l();
                    ni5 columnElement = y12.C(composer, columnModifier);
                    cg1.K6.getClass();
                    eh1 nodeFactory = bg1.b;
                    // Node setup happens in this order: b0, then either k with nodeFactory when
                    // composer.S is set or l0 otherwise, then the measure policy, locals, hash,
                    // composite key and modifier setters. The row below repeats the same order.
                    composer.b0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    rn setMeasurePolicy = bg1.e;
                    db9.d(setMeasurePolicy, composer, columnPolicy);
                    rn setLocals = bg1.d;
                    db9.d(setLocals, composer, columnLocals);
                    Integer columnHashValue = columnHash;
                    rn setHash = bg1.f;
                    db9.b(composer, columnHashValue, setHash);
                    xg setCompositeKey = bg1.g;
                    db9.c(composer, setCompositeKey);
                    rn setModifier = bg1.c;
                    db9.d(setModifier, composer, columnElement);

                    n35 composition = (n35) stepState.getValue();
                    // Reads the value cached in the composer's current slot and builds a new
                    // StepCallback only when step has changed or the slot holds ig1.a. i0 stores
                    // the new value, so later passes reuse it.
                    boolean stepChanged = composer.f(step);
                    Object progress = composer.L();
                    lt0 emptySlot = ig1.a;
                    if (stepChanged || progress == emptySlot) {
                        progress = new StepCallback(step, (byte) 0);
                        composer.i0(progress);
                    }
                    p6c.c(composition, (wk3) progress, oi8.e(oi8.d(modifier, 1.0F), 220.0F), false, false, false, false, null, false,
                            null, null, false, false, null, null, false, composer, 384, 0, 131064);

                    // Adds 1 to the index, so index 0 is shown as step 1.
                    String stepInfoText = tte.I(R.string.manual_step, new Object[]{stepInfo.index + 1}, composer);
                    qb9 stepStyle = pv1.X(composer).e;
                    pv1.U(composer).getClass();
                    la9.b(stepInfoText, null, pv1.U(composer).b, null, 0L, null, 0L, null, new y49(3), 0L, 0, false, 0, 0, stepStyle, composer, 0, 0, 130042);

                    String titleText = tte.H(texts.titleRes, composer);
                    qb9 titleStyle = pv1.X(composer).b;
                    la9.b(titleText, null, pv1.U(composer).l, null, 0L, null, 0L, null, new y49(3), 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 130042);

                    String descText = tte.H(texts.descriptionRes, composer);
                    qb9 descStyle = pv1.X(composer).g;
                    la9.b(descText, null, pv1.U(composer).m, null, 0L, null, 0L, null, new y49(3), 0L, 0, false, 0, 0, descStyle, composer, 0, 0, 130042);

                    ni5 clippedRow = d36.l(modifier, fq7.a(12.0F));
                    // Both the clickable row and the checkbox receive the negation of enabled, so
                    // with showAgain true the checkbox is passed false.
                    boolean isToggleEnabled = !this.enabled;
                    nn7 clickSource = new nn7(1);
                    boolean onClickChanged = composer.f(this.onClick);
                    Object onClickEvent = composer.L();
                    // Uses the same slot-cache pattern as the step callback, so the ShareLambda is
                    // rebuilt only when onClick changes.
                    if (onClickChanged || onClickEvent == emptySlot) {
                        onClickEvent = new ShareLambda(this.onClick, (byte) 0);
                        composer.i0(onClickEvent);
                    }
                    ni5 rowModifier = nv1.K(ss1.J(clippedRow, isToggleEnabled, false, clickSource, (yk3) onClickEvent, 10), 16.0F, 12.0F);
                    uq7 rowPolicy = sq7.a(new j10(12.0F, true, new yx2((byte) 5)), ha7.l, composer, 54);
                    int rowHash = Long.hashCode(composer.T);
                    ml6 rowLocals = composer.l();
                    ni5 rowElement = y12.C(composer, rowModifier);
                    composer.b0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    db9.d(setMeasurePolicy, composer, rowPolicy);
                    db9.d(setLocals, composer, rowLocals);
                    // Where the column called db9.b and db9.c directly, the row passes rowHash,
                    // setHash and setCompositeKey to LogFormatter.reuse.
                    LogFormatter.reuse(rowHash, composer, setHash, composer, setCompositeKey);
                    db9.d(setModifier, composer, rowElement);

                    long checkedColor = pv1.U(composer).a;
                    long uncheckedBorder = pv1.U(composer).B;
                    long checkmarkColor = pv1.U(composer).n;
                    long unspecified = j71.g;
                    m81 colorScheme = (m81) composer.j(o81.a);
                    // The default colors are built once per color scheme and stored in
                    // colorScheme.a0, so later calls skip this block.
                    h01 defaultColors = colorScheme.a0;
                    if (defaultColors == null) {
                        long transparent = j71.f;
                        n81 checkedToken = k01.a;
                        n81 disabledToken = k01.b;
                        // Several disabled colors are the disabled token at alpha 0.38 through
                        // j71.b; transparent fills the unchecked slots.
                        defaultColors = new h01(o81.b(colorScheme, k01.c), transparent, o81.b(colorScheme, checkedToken), transparent,
                                j71.b(o81.b(colorScheme, disabledToken), 0.38F), transparent, j71.b(o81.b(colorScheme, disabledToken), 0.38F),
                                o81.b(colorScheme, checkedToken), o81.b(colorScheme, k01.f), j71.b(o81.b(colorScheme, disabledToken), 0.38F),
                                j71.b(o81.b(colorScheme, k01.e), 0.38F), j71.b(o81.b(colorScheme, disabledToken), 0.38F));
                        colorScheme.a0 = defaultColors;
                    }

                    // a color equal to 16L falls back to the cached defaults
                    long transparent = j71.f;
                    // Each of the twelve slots follows the same fallback, in the same order as the
                    // h01 constructor. Example: if checkmarkColor is 16L, the checked checkmark
                    // takes defaultColors.a.
                    long checkedCheckmarkColor = checkmarkColor == 16L ? defaultColors.a : checkmarkColor;
                    long uncheckedCheckmarkColor = transparent != 16L ? transparent : defaultColors.b;
                    long checkedBoxColor = checkedColor != 16L ? checkedColor : defaultColors.c;
                    long uncheckedBoxColor = transparent != 16L ? transparent : defaultColors.d;
                    // Computed once because all five disabled slots depend only on whether j71.g
                    // differs from 16L.
                    boolean unspecifiedSet = Long.compare(unspecified, 16L) != 0;
                    long disabledCheckedBoxColor = unspecifiedSet ? unspecified : defaultColors.e;
                    long disabledUncheckedBoxColor = transparent != 16L ? transparent : defaultColors.f;
                    long disabledIndeterminateBoxColor = unspecifiedSet ? unspecified : defaultColors.g;
                    long checkedBorderColor = checkedColor != 16L ? checkedColor : defaultColors.h;
                    long uncheckedBorderColor = uncheckedBorder != 16L ? uncheckedBorder : defaultColors.i;
                    long disabledBorderColor = unspecifiedSet ? unspecified : defaultColors.j;
                    long disabledUncheckedBorderColor = unspecifiedSet ? unspecified : defaultColors.k;
                    long disabledIndeterminateBorderColor = !unspecifiedSet ? defaultColors.l : unspecified;
                    h01 checkboxColors = new h01(checkedCheckmarkColor, uncheckedCheckmarkColor, checkedBoxColor, uncheckedBoxColor,
                            disabledCheckedBoxColor, disabledUncheckedBoxColor, disabledIndeterminateBoxColor, checkedBorderColor,
                            uncheckedBorderColor, disabledBorderColor, disabledUncheckedBorderColor, disabledIndeterminateBorderColor);

                    zf4.a(isToggleEnabled, d36.l(oi8.h(modifier, 24.0F), fq7.a(4.0F)), false, checkboxColors, composer, 48);
                    String textLink = tte.H(R.string.manual_not_show_again_label, composer);
                    qb9 textLinkStyle = pv1.X(composer).h;
                    la9.b(textLink, null, pv1.U(composer).l, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, textLinkStyle, composer, 0, 0, 131066);
                    // Each p(true) matches one b0 call: this one ends the row and the next one
                    // ends the column.
                    composer.p(true);

                    ni5 buttonModifier = oi8.d(modifier, 1.0F);
                    ke1 buttonContent = p6c.a;
                    // The full-width button runs wrapper, with p6c.a as its content.
                    lp3.a(this.wrapper, buttonModifier, false, null, buttonContent, composer, 24624, 12);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return unit;
            }

            default: {
                wk3 topBarAction = (wk3) this.arg0;
                PlanList plans = (PlanList) this.arg1;
                Popups popups = (Popups) this.arg2;
                Boolean roomScanning = (Boolean) this.extra;
                z81 scope = (z81) obj;
                pm3 composer = (pm3) obj2;
                int intValue = (Integer) obj3;
                scope.getClass();
                // Uses the same flag check as the step card, but with a z81 scope.
                if (composer.O(intValue & 1, (intValue & 0x11) != 16)) {
                    kk1.o(this.wrapper, topBarAction, null, composer, 0);
                    ki5 modifier = ki5.a;
                    // Adds 32 of top padding through nv1.N before the content below.
                    kk1.n(nv1.N(modifier, 0.0F, 32.0F, 0.0F, 0.0F, 13), composer, 6);

                    // Each branch is wrapped in its own X key and a p(false) call, so the two
                    // branches stay distinct even when the one without plans emits nothing.
                    if (this.enabled) {
                        composer.X(-57847499);
                        pv1.o(plans, popups, this.onClick, composer, 0);
                        composer.p(false);
                    } else {
                        composer.X(-57695661);
                        composer.p(false);
                    }

                    composer.X(-483214598);
                    ww4 rows = noc.c0();
                    // The room-scanning row is added first, and only when roomScanning equals
                    // Boolean.TRUE; it is the only row built with true.
                    if (zf4.j(roomScanning, Boolean.TRUE)) {
                        composer.X(1588602074);
                        rows.add(new FeatureComparisonRow(tte.H(R.string.paywall_privilege_room_scanning, composer), true));
                        composer.p(false);
                    } else {
                        composer.X(1588856739);
                        composer.p(false);
                    }
                    // These three rows are always added, each with false, after the optional
                    // room-scanning row.
                    rows.add(new FeatureComparisonRow(tte.H(R.string.paywall_privilege_models, composer), false));
                    rows.add(new FeatureComparisonRow(tte.H(R.string.premium_tools_no_ads, composer), false));
                    rows.add(new FeatureComparisonRow(tte.H(R.string.paywall_privilege_unlimited_projects, composer), false));

                    // The list built with noc.R is converted with zf4.I and passed to pv1.q, again
                    // with 32 of top padding.
                    ww4 builtRows = noc.R(rows);
                    composer.p(false);
                    pv1.q(48, composer, zf4.I(builtRows), nv1.N(modifier, 0.0F, 32.0F, 0.0F, 0.0F, 13));
                } else {
                    composer.R();
                }
                return unit;
            }
        }
    }
}
