/*
 * Runs one of many bodies from a single two-argument invoke, chosen by the byte id fixed at
 * construction, with the two stored objects as that body's inputs. Most bodies cast arg1 to pm3,
 * named composer, and pass first and second on to another function. Bodies that read arg2 as an
 * int run their content only when composer.O accepts the flag bits, and call composer.R otherwise.
 * Cases 5 and 21 instead treat the arguments as a measure scope and a zl1 and return the policy's
 * result, and case 18 treats them as an index and an event. Case 5 builds a new instance with id
 * 4, so those two bodies work as a pair.
 */
package unnamed;

import com.alreno.arplan.R;

import java.util.Collection;
import java.util.List;

// Several composable lambdas share this class; the id selects which body runs.
public final class LambdaDispatcher implements ml3 {
   /**
    * Read only in invoke. Values 0 to 28 each have their own case, and every other value, negative
    * ones included, takes the default body.
    */
   public final byte id;
   public final Object first;
   public final Object second;

   /**
    * Case 5 uses this constructor to wrap content and a new hp0 scope with id 4.
    */
   public LambdaDispatcher(Object first, Object second, byte id) {
      this.id = id;
      this.first = first;
      this.second = second;
   }

   /**
    * Stores the same state as the three-argument constructor; the int argument is ignored.
    */
   public LambdaDispatcher(Object first, Object second, int unused, byte id) {
      this.id = id;
      this.first = first;
      this.second = second;
   }

   /**
    * Takes its arguments in second-then-first order and requires first to be a wk3; the int
    * argument is ignored.
    */
   public LambdaDispatcher(Object second, wk3 first, int unused, byte id) {
      this.id = id;
      this.second = second;
      this.first = first;
   }

   @Override
   public final Object invoke(Object arg1, Object arg2) {
      // The shared values below are read from static fields on every call, whatever branch runs.
      // unit is what nearly every body returns, and empty is the marker compared with composer.L
      // results to decide when a cached object must be built afresh.
      byte id = this.id;
      h10 arrangement = l10.c;
      ki5 modifier = ki5.a;
      lt0 empty = ig1.a;
      nr9 unit = nr9.a;
      Object second = this.second;
      Object first = this.first;
      switch(id) {
      // Bodies like this one only cast the stored objects and pass them on with composer and
      // yz1.O(1); arg2 is never read.
      case 0: {
         wk3 action = (wk3)first;
         Share3DViewModel viewModel = (Share3DViewModel)second;
         pm3 composer = (pm3)arg1;
         pv1.b(action, viewModel, composer, yz1.O(1));
         return unit;
      }
      case 1: {
         MeasureTutorialViewModel viewModel = (MeasureTutorialViewModel)first;
         xp8 uiState = (kn5)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         // Example: changed = 2 gives changed & 1 = 0 and (changed & 3) != 2 false, while changed
         // = 3 gives 1 and true. Only when composer.O returns true is the popup built; otherwise
         // composer.R is called and nothing else here runs.
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            // The action list is rebuilt only when composer.d reports a different count or the
            // cached value is the empty marker. The count is baked into the z9 entry, so reusing
            // an old list would keep an old count.
            boolean countChanged = composer.d(((y0)((ay)uiState.getValue()).i).a());
            Object actions = composer.L();
            if(countChanged || actions == empty) {
               int count = ((y0)((ay)uiState.getValue()).i).a();
               // Three entries, each wrapping a reference to one view-model method; only the last
               // one carries the count.
               actions = zf4.z(new ca[]{new ba(new lx(0, viewModel, MeasureTutorialViewModel.class, "onRequestAddWindow",
                     "onRequestAddWindow()V", 0, (byte)9)),
                     new aa(new lx(0, viewModel, MeasureTutorialViewModel.class, "onRequestAddDoor", "onRequestAddDoor()V", 0,
                     (byte)10)),
                     new z9(new lx(0, viewModel, MeasureTutorialViewModel.class, "onRequestOpenCameraOverlay",
                     "onRequestOpenCameraOverlay()V", 0, (byte)11), count)});
               composer.i0(actions);
            }

            i2 actionList = (i2)actions;
            boolean popupOpen = ((ay)uiState.getValue()).g;
            // The dismiss reference is cached apart from the actions and is keyed only on the view
            // model, so a changed count does not recreate it.
            boolean viewModelChanged = composer.h(viewModel);
            Object onDismiss = composer.L();
            if(viewModelChanged || onDismiss == empty) {
               f9 dismissReference = new f9(0, viewModel, MeasureTutorialViewModel.class, "onDismissAddArObjectsPopup",
                     "onDismissAddArObjectsPopup()V", 0, (byte)15);
               composer.i0(dismissReference);
               onDismiss = dismissReference;
            }

            // The popup flag g is read fresh on each pass rather than cached, so a change to it
            // needs no new references.
            to0.a(actionList, popupOpen, (wk3)onDismiss, composer, 0);
         } else {
            composer.R();
         }

         return unit;
      }
      case 2: {
         kn5 firstState = (kn5)first;
         kn5 secondState = (kn5)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            // Draws the close icon tinted with field m of the rr value read through
            // composer.j(xu.a). Its b9 click handler is rebuilt whenever either state object
            // changes.
            ra6 icon = rmd.f0(R.drawable.ic_close_round, composer, 0);
            long color = ((rr)composer.j(xu.a)).m;
            lm0 tint = new lm0(5, color);
            ni5 sizedModifier = d36.l(modifier, fq7.a);
            // The non-short-circuit | makes composer.f run for both states on every pass, even
            // when the first already reports a change.
            boolean statesChanged = composer.f(firstState) | composer.f(secondState);
            Object onClose = composer.L();
            if(statesChanged || onClose == empty) {
               onClose = new b9(firstState, secondState, (byte)4);
               composer.i0(onClose);
            }

            d36.f(icon, null, zca.r(sizedModifier, false, null, (wk3)onClose, 15), null, null, 0.0F, tint, composer, 56, 56);
         } else {
            composer.R();
         }

         return unit;
      }
      case 3: {
         ldf content = (ldf)first;
         ke1 lambda = (ke1)second;
         pm3 composer = (pm3)arg1;
         content.c(lambda, composer, yz1.O(7));
         return unit;
      }
      // This is the body that case 5 creates. It calls content with the scope and 0 when
      // composer.O allows, and calls composer.R otherwise.
      case 4: {
         ke1 content = (ke1)first;
         hp0 scope = (hp0)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            content.invoke(scope, composer, Integer.valueOf(0));
         } else {
            composer.R();
         }

         return unit;
      }
      // Builds an hp0 scope from the measure scope and constraints.a and wraps content in an id-4
      // instance. It hands that through measureScope.f0 with unit, then returns whatever policy.c
      // produces rather than unit.
      case 5: {
         wc5 policy = (wc5)first;
         ke1 content = (ke1)second;
         iw8 measureScope = (iw8)arg1;
         zl1 constraints = (zl1)arg2;
         hp0 scope = new hp0(measureScope, constraints.a);
         LambdaDispatcher contentLambda = new LambdaDispatcher(content, scope, (byte)4);
         return policy.c(measureScope, measureScope.f0(unit, new ke1(-431986394, true, contentLambda)), constraints.a);
      }
      case 6: {
         ni5 itemModifier = (ni5)first;
         yk3 callback = (yk3)second;
         pm3 composer = (pm3)arg1;
         zmf.a(itemModifier, callback, composer, yz1.O(1));
         return unit;
      }
      case 7: {
         g41 progress = (g41)second;
         wk3 action = (wk3)first;
         pm3 composer = (pm3)arg1;
         fn9.n(progress, action, composer, yz1.O(1));
         return unit;
      }
      case 8: {
         cp9 status = (cp9)first;
         ni5 itemModifier = (ni5)second;
         pm3 composer = (pm3)arg1;
         fn9.e(status, itemModifier, composer, yz1.O(49));
         return unit;
      }
      // When state.a is set, emits a full-width box around one qz6.a item coloured with field a of
      // the rr value. Otherwise it emits a padded column holding a zmf.i header and a noc.H list.
      // Each branch opens its own group through composer.X with a distinct key.
      case 9: {
         ga1 state = (ga1)first;
         gb1 callbacks = (gb1)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            boolean loading = state.a;
            if(loading) {
               composer.X(-817128505);
               ni5 boxModifier = oi8.c(modifier, 1.0F);
               wc5 boxPolicy = ap0.c(ha7.f, false);
               // The node setup runs in a fixed order: the hash of composer.T, locals from
               // composer.l, the modifier from y12.C, then composer.b0. Next comes composer.k with
               // the factory when composer.S is set, or composer.l0 otherwise, and then the five
               // db9 calls. The column branch and case 16 repeat the same order.
               int compositeKey = Long.hashCode(composer.T);
               ml6 locals = composer.l();
               ni5 materialized = y12.C(composer, boxModifier);
               eh1 factory = bg1.b;
               composer.b0();
               if(composer.S) {
                  composer.k(factory);
               } else {
                  composer.l0();
               }

               db9.d(bg1.e, composer, boxPolicy);
               db9.d(bg1.d, composer, locals);
               db9.b(composer, compositeKey, bg1.f);
               db9.c(composer, bg1.g);
               db9.d(bg1.c, composer, materialized);
               qz6.a(null, ((rr)composer.j(xu.a)).a, 0.0F, 0L, 0, 0.0F, composer, 0, 61);
               // Two closings: p(true) for the node opened by b0, then p(false) for the group
               // opened by X(-817128505).
               composer.p(true);
               composer.p(false);
            } else {
               composer.X(-816836361);
               // This branch closes its X group at once, before the column is built. Its p(true)
               // at the end closes only the column node.
               composer.p(false);
               yk0 alignment = ha7.o;
               ni5 columnModifier = nv1.L(jc5.g0(modifier), 16.0F, 0.0F, 2);
               y81 columnPolicy = w81.a(arrangement, alignment, composer, 48);
               int compositeKey = Long.hashCode(composer.T);
               ml6 locals = composer.l();
               ni5 materialized = y12.C(composer, columnModifier);
               eh1 factory = bg1.b;
               composer.b0();
               if(composer.S) {
                  composer.k(factory);
               } else {
                  composer.l0();
               }

               db9.d(bg1.e, composer, columnPolicy);
               db9.d(bg1.d, composer, locals);
               db9.b(composer, compositeKey, bg1.f);
               db9.c(composer, bg1.g);
               db9.d(bg1.c, composer, materialized);
               zmf.i(nv1.N(modifier, 0.0F, 53.0F, 0.0F, 15.0F, 5), composer, 6);
               ni5 listModifier = oi8.d(modifier, 1.0F);
               r96 padding = nv1.g(7, 0.0F, 0.0F);
               // The | runs composer.h for both state and callbacks, so the l0 list content is
               // rebuilt if either one changed.
               boolean argsChanged = composer.h(state) | composer.h(callbacks);
               Object content = composer.L();
               if(argsChanged || content == empty) {
                  content = new l0(state, callbacks, (byte)21);
                  composer.i0(content);
               }

               noc.H(listModifier, null, padding, null, null, null, false, null, (yk3)content, composer, 390, 506);
               composer.p(true);
            }
         } else {
            composer.R();
         }

         return unit;
      }
      case 10: {
         xn1 content = (xn1)first;
         wn1 scope = (wn1)second;
         pm3 composer = (pm3)arg1;
         content.a(scope, composer, yz1.O(1));
         return unit;
      }
      case 11: {
         eo1 content = (eo1)first;
         ni5 itemModifier = (ni5)second;
         pm3 composer = (pm3)arg1;
         zca.e(content, itemModifier, composer, yz1.O(1));
         return unit;
      }
      case 12: {
         j92 label = (j92)first;
         lh8 value = (lh8)second;
         pm3 composer = (pm3)arg1;
         label.a(value, composer, yz1.O(1));
         return unit;
      }
      // The yk8.b holder is built once per menuSource and then reused. Its getValue result is read
      // on every pass and cast to o59 for ba2.a.
      case 13: {
         p59 menuSource = (p59)first;
         a69 menuState = (a69)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            boolean sourceChanged = composer.f(menuSource);
            Object dataState = composer.L();
            if(sourceChanged || dataState == empty) {
               dataState = yk8.b(new z91(0, menuSource, p59.class, "data",
                     "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                     (byte)16));
               composer.i0(dataState);
            }

            ba2.a(menuState, (o59)((xp8)dataState).getValue(), composer, 0);
         } else {
            composer.R();
         }

         return unit;
      }
      // Same target as case 13, but the menu data arrives already resolved in second.
      case 14: {
         a69 menuState = (a69)first;
         o59 menuData = (o59)second;
         pm3 composer = (pm3)arg1;
         ba2.a(menuState, menuData, composer, yz1.O(1));
         return unit;
      }
      case 15: {
         List list = (List)first;
         Collection collection = (Collection)second;
         pm3 composer = (pm3)arg1;
         noc.J(list, collection, composer, yz1.O(1));
         return unit;
      }
      // Lays out the sign-up column with the same node setup as case 9, then builds ten view-model
      // method references. Each reference is cached on its own and recreated only when
      // composer.h(viewModel) reports a change.
      case 16: {
         SignUpViewModel viewModel = (SignUpViewModel)first;
         xp8 uiState = (xp8)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            ni5 columnModifier = jc5.H(jc5.h0(oi8.c(modifier, 1.0F)));
            y81 columnPolicy = w81.a(arrangement, ha7.o, composer, 48);
            int compositeKey = Long.hashCode(composer.T);
            ml6 locals = composer.l();
            ni5 materialized = y12.C(composer, columnModifier);
            eh1 factory = bg1.b;
            composer.b0();
            if(composer.S) {
               composer.k(factory);
            } else {
               composer.l0();
            }

            db9.d(bg1.e, composer, columnPolicy);
            db9.d(bg1.d, composer, locals);
            db9.b(composer, compositeKey, bg1.f);
            db9.c(composer, bg1.g);
            db9.d(bg1.c, composer, materialized);
            boolean viewModelChanged = composer.h(viewModel);
            Object onBack = composer.L();
            if(viewModelChanged || onBack == empty) {
               onBack = new xr2(0, viewModel, SignUpViewModel.class, "onBackClick", "onBackClick()V", 0, (byte)4);
               composer.i0(onBack);
            }

            // The back handler goes to z4c.a with the title string resolved by tte.H; the other
            // arguments are fixed.
            z4c.a((wk3)onBack, tte.H(R.string.email_sign_up_title, composer), null, null, 0L, composer, 0, 28);
            // uiState is read here for the form and read again for the buttons below, so each call
            // gets the value current at its own read.
            SignUpState state = (SignUpState)uiState.getValue();
            boolean changedForEmailFocus = composer.h(viewModel);
            Object onEmailFocus = composer.L();
            if(changedForEmailFocus || onEmailFocus == empty) {
               onEmailFocus = new q41(1, viewModel, SignUpViewModel.class, "onEmailFocusChanged", "onEmailFocusChanged(Z)V", 0,
                     (byte)15);
               composer.i0(onEmailFocus);
            }

            yk3 onEmailFocusChanged = (yk3)onEmailFocus;
            boolean changedForPasswordFocus = composer.h(viewModel);
            Object onPasswordFocus = composer.L();
            if(changedForPasswordFocus || onPasswordFocus == empty) {
               onPasswordFocus = new q41(1, viewModel, SignUpViewModel.class, "onPasswordFocusChanged", "onPasswordFocusChanged(Z)V", 0,
                     (byte)16);
               composer.i0(onPasswordFocus);
            }

            yk3 onPasswordFocusChanged = (yk3)onPasswordFocus;
            boolean changedForEmail = composer.h(viewModel);
            Object onEmail = composer.L();
            if(changedForEmail || onEmail == empty) {
               onEmail = new q41(1, viewModel, SignUpViewModel.class, "onEmailChange", "onEmailChange(Ljava/lang/String;)V", 0,
                     (byte)17);
               composer.i0(onEmail);
            }

            yk3 onEmailChange = (yk3)onEmail;
            boolean changedForPassword = composer.h(viewModel);
            Object onPassword = composer.L();
            if(changedForPassword || onPassword == empty) {
               onPassword = new q41(1, viewModel, SignUpViewModel.class, "onPasswordChange", "onPasswordChange(Ljava/lang/String;)V",
                     0, (byte)18);
               composer.i0(onPassword);
            }

            yk3 onPasswordChange = (yk3)onPassword;
            boolean changedForEmailTooltip = composer.h(viewModel);
            Object onEmailTooltip = composer.L();
            if(changedForEmailTooltip || onEmailTooltip == empty) {
               onEmailTooltip = new xr2(0, viewModel, SignUpViewModel.class, "onDismissEmailTooltip", "onDismissEmailTooltip()V", 0,
                     (byte)6);
               composer.i0(onEmailTooltip);
            }

            wk3 onDismissEmailTooltip = (wk3)onEmailTooltip;
            boolean changedForPasswordTooltip = composer.h(viewModel);
            Object onPasswordTooltip = composer.L();
            if(changedForPasswordTooltip || onPasswordTooltip == empty) {
               onPasswordTooltip = new xr2(0, viewModel, SignUpViewModel.class, "onDismissPasswordTooltip", "onDismissPasswordTooltip()V", 0,
                     (byte)7);
               composer.i0(onPasswordTooltip);
            }

            // The form receives the two focus, two text and two tooltip callbacks plus new
            // bq4(1.0F, true).
            rmd.K(state, onEmailFocusChanged, onPasswordFocusChanged, onEmailChange, onPasswordChange, onDismissEmailTooltip,
                  (wk3)onPasswordTooltip, new bq4(1.0F, true), composer, 0);
            boolean changedForSignUp = composer.h(viewModel);
            Object onSignUp = composer.L();
            if(changedForSignUp || onSignUp == empty) {
               onSignUp = new xr2(0, viewModel, SignUpViewModel.class, "onSignUpButtonClick", "onSignUpButtonClick()V", 0, (byte)8);
               composer.i0(onSignUp);
            }

            // These three references are cast to wl4 here and to wk3 at the rmd.J call, so the
            // stored xr2 objects must satisfy both types.
            wl4 onSignUpClick = (wl4)onSignUp;
            boolean changedForTerms = composer.h(viewModel);
            Object onTerms = composer.L();
            if(changedForTerms || onTerms == empty) {
               onTerms = new xr2(0, viewModel, SignUpViewModel.class, "onTermsOfUseClick", "onTermsOfUseClick()V", 0, (byte)9);
               composer.i0(onTerms);
            }

            wl4 onTermsClick = (wl4)onTerms;
            boolean changedForPrivacy = composer.h(viewModel);
            Object onPrivacy = composer.L();
            if(changedForPrivacy || onPrivacy == empty) {
               xr2 privacyReference = new xr2(0, viewModel, SignUpViewModel.class, "onPrivacyPolicyClick", "onPrivacyPolicyClick()V", 0,
                     (byte)5);
               composer.i0(privacyReference);
               onPrivacy = privacyReference;
            }

            wl4 onPrivacyClick = (wl4)onPrivacy;
            rmd.J((SignUpState)uiState.getValue(), (wk3)onSignUpClick, (wk3)onTermsClick, (wk3)onPrivacyClick, composer, 0);
            // Closes the column node opened by composer.b0 above.
            composer.p(true);
         } else {
            composer.R();
         }

         return unit;
      }
      case 17: {
         a33 content = (a33)first;
         ni5 itemModifier = (ni5)second;
         pm3 composer = (pm3)arg1;
         d36.e(content, itemModifier, composer, yz1.O(1));
         return unit;
      }
      // Here arg1 is an index and arg2 an event. A pf1 goes to observer's field e, and an hm7 is
      // ignored. A tm3 or cc7 is first recorded in tracker at the index through jc5.R; then a tm3
      // is passed to observer.f and a cc7 has c() called. Any other type has no effect.
      case 18: {
         rf7 observer = (rf7)first;
         ij8 tracker = (ij8)second;
         int index = (Integer)arg1;
         if(arg2 instanceof pf1) {
            pf1 error = (pf1)arg2;
            ((nn5)observer.e).e(error);
         } else if(!(arg2 instanceof hm7)) {
            if(arg2 instanceof tm3) {
               jc5.R(tracker, index, arg2);
               observer.f((tm3)arg2);
            } else if(arg2 instanceof cc7) {
               jc5.R(tracker, index, arg2);
               ((cc7)arg2).c();
            }
         }

         return unit;
      }
      case 19: {
         String text = (String)first;
         ni5 itemModifier = (ni5)second;
         pm3 composer = (pm3)arg1;
         cr0.j(text, itemModifier, composer, yz1.O(1));
         return unit;
      }
      // Invokes the provider's b on every pass to get the current items; item.c holds the last
      // known position of item.a.
      case 20: {
         wq4 itemProvider = (wq4)first;
         vq4 item = (vq4)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            xq4 items = (xq4)itemProvider.b.invoke();
            int index = item.c;
            Object key = item.a;
            // The cached index is refreshed when the key moved to another position.
            if(index >= items.a() || !items.e(index).equals(key)) {
               // Example: item.c = 5 while items.a() returns 3 fails the bounds check, so
               // items.d(key) is asked. A result of 2 stores 2 in item.c, while -1 leaves item.c
               // at 5 and renders nothing below.
               index = items.d(key);
               if(index != -1) {
                  item.c = index;
               }
            }

            // Both paths open a group through composer.X with distinct keys and close it with
            // p(false); only the found path calls rhe.d.
            if(index != -1) {
               composer.X(-1664741271);
               rhe.d(items, itemProvider.a, index, item.a, composer, 0);
               composer.p(false);
            } else {
               composer.X(-1664505826);
               composer.p(false);
            }

            // The jx3 handler is rebuilt only when composer.h(item) reports a change. ib1.b gets
            // key, the item's a as read before any refresh.
            boolean itemChanged = composer.h(item);
            Object onDispose = composer.L();
            if(itemChanged || onDispose == empty) {
               onDispose = new jx3(item, (byte)3);
               composer.i0(onDispose);
            }

            ib1.b(key, (yk3)onDispose, composer);
         } else {
            composer.R();
         }

         return unit;
      }
      // Returns measurePolicy.a applied to an ar4 that joins the provider and the measure scope
      // with constraints.a.
      case 21: {
         wq4 itemProvider = (wq4)first;
         zq4 measurePolicy = (zq4)second;
         iw8 measureScope = (iw8)arg1;
         zl1 constraints = (zl1)arg2;
         return measurePolicy.a(new ar4(itemProvider, measureScope), constraints.a);
      }
      // Same gated pattern as case 4, with a ps4 scope instead of hp0.
      case 22: {
         ke1 content = (ke1)first;
         ps4 scope = (ps4)second;
         pm3 composer = (pm3)arg1;
         int changed = (Integer)arg2;
         if(composer.O(changed & 1, (changed & 3) != 2)) {
            content.invoke(scope, composer, Integer.valueOf(0));
         } else {
            composer.R();
         }

         return unit;
      }
      case 23: {
         sj6 footerState = (sj6)first;
         ni5 itemModifier = (ni5)second;
         pm3 composer = (pm3)arg1;
         cr0.n(footerState, itemModifier, composer, yz1.O(1));
         return unit;
      }
      case 24: {
         ru4 group = (ru4)first;
         yk3 callback = (yk3)second;
         pm3 composer = (pm3)arg1;
         kk1.e(group, callback, composer, yz1.O(7));
         return unit;
      }
      case 25: {
         wk3 action = (wk3)first;
         u75 previewState = (u75)second;
         pm3 composer = (pm3)arg1;
         t5e.d(action, previewState, composer, yz1.O(1));
         return unit;
      }
      case 26: {
         zm5 source = (zm5)second;
         wk3 action = (wk3)first;
         pm3 composer = (pm3)arg1;
         uaf.b(source, action, composer, yz1.O(1));
         return unit;
      }
      case 27: {
         wk3 action = (wk3)first;
         y95 receiverState = (y95)second;
         pm3 composer = (pm3)arg1;
         ib1.i(action, receiverState, composer, yz1.O(1));
         return unit;
      }
      case 28: {
         b75 headerState = (b75)first;
         h75 headerSource = (h75)second;
         pm3 composer = (pm3)arg1;
         z4c.b(headerState, headerSource, composer, yz1.O(1));
         return unit;
      }
      // Every id not listed above runs this body, including 29 and up and negative values. It
      // requires first to be a String and second an oq9.
      default: {
         String text = (String)first;
         oq9 footerState = (oq9)second;
         pm3 composer = (pm3)arg1;
         z4c.j(text, footerState, composer, yz1.O(1));
         return unit;
      }
      }
   }
}
