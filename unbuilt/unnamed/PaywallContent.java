/*
 * Each constructor fixes the kind byte and fills the same six generic slots, so a slot's name
 * matches its content only in the paywall case; invoke casts every slot back to the type its
 * constructor stored. Kinds 0 to 4 forward to the account, plans, editor, actions and pager
 * screens with a fixed flags value from yz1.O. Kind 5 falls to the default branch, which lays out
 * the paywall inline. That layout is a full-size root box with a promo image and an inner box; the
 * inner box holds a close button and a column with the title, a d36.d element and a plans column
 * driven by the loading status.
 */
package unnamed;

import com.alreno.arplan.R;

import java.util.Map;

// Composable lambda shared by several screens; kind picks the screen and the slots hold its arguments.
public final class PaywallContent implements ml3 {

    public final byte kind;

    public final Object state;

    public final Object plans;

    public final wk3 onClose;

    public final Object onPlanSelected;

    public final wk3 onRetry;

    public final Object onContinue;

    /**
     * Kind 2: the EditorViewModel rides in the onContinue slot, and three yk3 values fill state,
     * plans and onPlanSelected.
     */
    public PaywallContent(int flags, EditorViewModel editorViewModel, wk3 onClose, wk3 onRetry, yk3 state, yk3 plans, yk3 onPlanSelected) {
        this.kind = (byte) 2;
        this.state = state;
        this.plans = plans;
        this.onClose = onClose;
        this.onPlanSelected = onPlanSelected;
        this.onRetry = onRetry;
        this.onContinue = editorViewModel;
    }

    /**
     * Kind 5, the inline paywall: PaywallState in state, the r64 plan list in plans, and the
     * continue action in onContinue.
     */
    public PaywallContent(wk3 onClose, PaywallState paywallState, wk3 onRetry, r64 plans, yk3 onPlanSelected, wk3 onContinue) {
        this.kind = (byte) 5;
        this.onClose = onClose;
        this.state = paywallState;
        this.onRetry = onRetry;
        this.plans = plans;
        this.onPlanSelected = onPlanSelected;
        this.onContinue = onContinue;
    }

    /**
     * Kind 4: the pager state goes in state, and both yk3 values go in plans and onPlanSelected.
     */
    public PaywallContent(PaywallPagerState paywallPagerState, wk3 onClose, yk3 plans, yk3 onPlanSelected, wk3 onRetry, wk3 onContinue, int flags) {
        this.kind = (byte) 4;
        this.state = paywallPagerState;
        this.onClose = onClose;
        this.plans = plans;
        this.onPlanSelected = onPlanSelected;
        this.onRetry = onRetry;
        this.onContinue = onContinue;
    }

    /**
     * Kind 1: the r64 goes in state and the ni5 in onPlanSelected; invoke casts them back in the
     * same places.
     */
    public PaywallContent(wk3 onClose, wk3 onRetry, r64 state, yk3 plans, wk3 onContinue, ni5 onPlanSelected, int flags) {
        this.kind = (byte) 1;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.state = state;
        this.plans = plans;
        this.onContinue = onContinue;
        this.onPlanSelected = onPlanSelected;
    }

    /**
     * Kind 0: the account state goes in state and the subscription status in plans.
     */
    public PaywallContent(AccountUiState accountUiState, SubscriptionStatus subscriptionStatus, ni5 onPlanSelected, wk3 onClose, wk3 onRetry, wk3 onContinue, int flags) {
        this.kind = (byte) 0;
        this.state = accountUiState;
        this.plans = subscriptionStatus;
        this.onPlanSelected = onPlanSelected;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.onContinue = onContinue;
    }

    /**
     * Kind 3: five wk3 callbacks plus an ni5 in onPlanSelected.
     */
    public PaywallContent(wk3 onClose, wk3 onRetry, wk3 onContinue, wk3 state, wk3 plans, ni5 onPlanSelected, int flags) {
        this.kind = (byte) 3;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.onContinue = onContinue;
        this.state = state;
        this.plans = plans;
        this.onPlanSelected = onPlanSelected;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The case must match the constructor that set kind, because each slot is cast to that
        // constructor's parameter type; a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0: {
                pm3 composer = (pm3) composerObject;
                ((Integer) changedObject).getClass();
                int flags = yz1.O(1);
                AccountScreenKt.AccountScreen((AccountUiState) this.state, (SubscriptionStatus) this.plans, (ni5) this.onPlanSelected, this.onClose, this.onRetry, (wk3) this.onContinue, composer, flags);
                return nr9.a;
            }
            case 1: {
                pm3 composer = (pm3) composerObject;
                ((Integer) changedObject).getClass();
                int flags = yz1.O(196609);
                PlansScreenKt.PlansScreen(this.onClose, this.onRetry, (r64) this.state, (yk3) this.plans, (wk3) this.onContinue, (ni5) this.onPlanSelected, composer, flags);
                return nr9.a;
            }
            case 2: {
                pm3 composer = (pm3) composerObject;
                ((Integer) changedObject).getClass();
                int flags = yz1.O(1);
                // Unlike the other screens, EditorScreen takes flags first and the composer last.
                EditorScreenKt.EditorScreen(flags, (EditorViewModel) this.onContinue, this.onClose, this.onRetry, (yk3) this.state, (yk3) this.plans, (yk3) this.onPlanSelected, composer);
                return nr9.a;
            }
            case 3: {
                pm3 composer = (pm3) composerObject;
                ((Integer) changedObject).getClass();
                int flags = yz1.O(3505);
                ActionsScreenKt.ActionsScreen(this.onClose, this.onRetry, (wk3) this.onContinue, (wk3) this.state, (wk3) this.plans, (ni5) this.onPlanSelected, composer, flags);
                return nr9.a;
            }
            case 4: {
                pm3 composer = (pm3) composerObject;
                ((Integer) changedObject).getClass();
                int flags = yz1.O(1);
                PaywallPagerKt.PaywallPager((PaywallPagerState) this.state, this.onClose, (yk3) this.plans, (yk3) this.onPlanSelected, this.onRetry, (wk3) this.onContinue, composer, flags);
                return nr9.a;
            }
            default: {
                PaywallState paywallState = (PaywallState) this.state;
                r64 planList = (r64) this.plans;
                yk3 planSelected = (yk3) this.onPlanSelected;
                wk3 continueAction = (wk3) this.onContinue;
                pm3 composer = (pm3) composerObject;
                int changed = (Integer) changedObject;
                // The second argument is false only when the low two bits of changed equal 2;
                // changed = 2 gives false, while 0 or 3 gives true. When O returns false, the
                // whole layout is skipped and only R runs.
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    ki5 modifier = ki5.a;
                    ni5 rootSize = oi8.c(modifier, 1.0F);
                    wp2 localColors = xu.a;
                    ni5 rootModifier = jc5.M(c38.m(rootSize, ((rr) composer.j(localColors)).g, yda.d));
                    al0 boxAlignment = ha7.b;
                    wc5 rootPolicy = ap0.c(boxAlignment, false);
                    // The key hash, the locals and the materialized modifier are captured before
                    // b0 opens the node, and each nested node repeats this capture.
                    int rootHash = Long.hashCode(composer.T);
                    ml6 rootLocals = composer.l();
                    ni5 rootMaterialized = y12.C(composer, rootModifier);
                    eh1 nodeFactory = bg1.b;
                    // Root box
                    composer.b0();
                    // A new node comes from nodeFactory only while composer.S is set; otherwise l0
                    // is called on the existing slot.
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    // Each node receives its updates in the same order: measure policy, locals,
                    // key hash, then modifier. The nested nodes fold the two key-hash steps into
                    // ComposeHelpers.setCompositeKeyHash.
                    rn setMeasurePolicy = bg1.e;
                    db9.d(setMeasurePolicy, composer, rootPolicy);
                    rn setLocals = bg1.d;
                    db9.d(setLocals, composer, rootLocals);
                    Integer rootHashValue = rootHash;
                    rn setKeyHash = bg1.f;
                    db9.b(composer, rootHashValue, setKeyHash);
                    xg keyHashUpdate = bg1.g;
                    db9.c(composer, keyHashUpdate);
                    rn setModifier = bg1.c;
                    db9.d(setModifier, composer, rootMaterialized);
                    // The promo image is drawn first, so it sits beneath the inner box that is
                    // added after it in the root box; it spans the full width and is aligned to
                    // ha7.c.
                    ra6 promoPainter = rmd.f0(R.drawable.img_flat_promo, composer, 0);
                    ni5 imageSize = oi8.d(modifier, 1.0F);
                    al0 imageAlignment = ha7.c;
                    fp0 boxScope = fp0.a;
                    d36.f(promoPainter, null, boxScope.a(imageSize, imageAlignment), null, null, 0.0F, null, composer, 56, 120);
                    // Inner box holding the close button and the content column
                    ni5 innerModifier = jc5.g0(oi8.c(modifier, 1.0F));
                    wc5 innerPolicy = ap0.c(boxAlignment, false);
                    int innerHash = Long.hashCode(composer.T);
                    ml6 innerLocals = composer.l();
                    ni5 innerMaterialized = y12.C(composer, innerModifier);
                    composer.b0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    db9.d(setMeasurePolicy, composer, innerPolicy);
                    db9.d(setLocals, composer, innerLocals);
                    ComposeHelpers.setCompositeKeyHash(innerHash, composer, setKeyHash, composer, keyHashUpdate);
                    db9.d(setModifier, composer, innerMaterialized);
                    // The close button uses the same ha7.b alignment as both boxes, shifted by
                    // nv1.K with 16 and 8.
                    ni5 closeModifier = boxScope.a(nv1.K(modifier, 16.0F, 8.0F), boxAlignment);
                    PaywallComponentsKt.CloseButton(0, 0, this.onClose, composer, closeModifier);
                    ni5 columnModifier = boxScope.a(nv1.N(oi8.d(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 8.0F, 7), ha7.i);
                    yk0 horizontalAlignment = ha7.n;
                    h10 verticalArrangement = l10.c;
                    // The content column and the plans column share the l10.c arrangement and the
                    // ha7.n horizontal alignment.
                    y81 columnPolicy = w81.a(verticalArrangement, horizontalAlignment, composer, 0);
                    int columnHash = Long.hashCode(composer.T);
                    ml6 columnLocals = composer.l();
                    ni5 columnMaterialized = y12.C(composer, columnModifier);
                    composer.b0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    db9.d(setMeasurePolicy, composer, columnPolicy);
                    db9.d(setLocals, composer, columnLocals);
                    ComposeHelpers.setCompositeKeyHash(columnHash, composer, setKeyHash, composer, keyHashUpdate);
                    db9.d(setModifier, composer, columnMaterialized);
                    // Title text, style and colour all come from composition locals and resources,
                    // so they follow the current theme and locale.
                    String title = tte.H(R.string.paywall_title, composer);
                    qb9 titleStyle = ((yu) composer.j(zu.b)).a;
                    long titleColor = ((rr) composer.j(localColors)).a;
                    la9.b(title, nv1.N(oi8.d(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 24.0F, 7), titleColor, null, 0L, null, 0L, null,
                            new y49(3), 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 130040);
                    d36.d(nv1.N(oi8.d(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 48.0F, 7), composer, 6);
                    ni5 plansSize = oi8.d(modifier, 1.0F);
                    Map sharedMap = u1a.a;
                    // The plans column is full width and constrained by a yh8 built from ysd.n0
                    // over 0 to 400, then given 24 through nv1.L.
                    zn8 sizeSpec = ysd.n0(0.0F, 400.0F, new id4(4294967297L), 1);
                    ni5 plansModifier = nv1.L(d36.m(plansSize).q(new yh8(sizeSpec)), 24.0F, 0.0F, 2);
                    y81 plansPolicy = w81.a(verticalArrangement, horizontalAlignment, composer, 0);
                    int plansHash = Long.hashCode(composer.T);
                    ml6 plansLocals = composer.l();
                    ni5 plansMaterialized = y12.C(composer, plansModifier);
                    composer.b0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.l0();
                    }
                    db9.d(setMeasurePolicy, composer, plansPolicy);
                    db9.d(setLocals, composer, plansLocals);
                    ComposeHelpers.setCompositeKeyHash(plansHash, composer, setKeyHash, composer, keyHashUpdate);
                    db9.d(setModifier, composer, plansMaterialized);
                    // Content for the current loading status
                    int ordinal = paywallState.status.ordinal();
                    // Every branch opens its own keyed group with X and closes it with p(false),
                    // so the branches never share group keys.
                    if (ordinal != 0) {
                        wk3 retry = this.onRetry;
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw ComposeHelpers.endGroupWithError(composer, 1491323694, false);
                            }
                            composer.X(1491327463);
                            PaywallComponentsKt.ErrorContent(retry, composer, 0);
                            composer.p(false);
                        } else {
                            composer.X(-1013273203);
                            // An empty plan list in the loaded state shows the same error content
                            // as status 2, with onRetry wired to retry.
                            if (((y0) planList).isEmpty()) {
                                composer.X(-1013231973);
                                PaywallComponentsKt.ErrorContent(retry, composer, 0);
                                composer.p(false);
                            } else {
                                composer.X(-1012985957);
                                PaywallPlansKt.PlanList(planList, paywallState.selectedPlan, planSelected, nv1.N(oi8.d(modifier, 1.0F), 0.0F, 0.0F, 0.0F, 24.0F, 7), composer, 3072);
                                String buttonTitle = paywallState.buttonTitle;
                                // When no button title is supplied, the default string is read
                                // inside its own group. The other branch opens and closes an empty
                                // group, so both paths emit one group at this point.
                                if (buttonTitle == null) {
                                    buttonTitle = ComposeHelpers.groupedStringResource(composer, 1491367228, R.string.button_title_try_for_free, composer, false);
                                } else {
                                    composer.X(1491366329);
                                    composer.p(false);
                                }
                                PaywallComponentsKt.ActionButton(continueAction, buttonTitle, null, composer, 0, 4);
                                // These two calls close the non-empty-list group and then the
                                // loaded-status group, innermost first.
                                composer.p(false);
                            }
                            composer.p(false);
                        }
                    } else {
                        composer.X(1491324986);
                        PaywallPlansKt.LoadingContent(0, composer);
                        composer.p(false);
                    }
                    // These four calls close, innermost first, the plans column, the content
                    // column, the inner box and the root box opened by the four b0 calls above.
                    composer.p(true);
                    composer.p(true);
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return nr9.a;
            }
        }
    }
}
