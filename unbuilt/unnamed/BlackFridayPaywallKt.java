/*
 * Builds a full-screen promotional paywall and its parts by passing one composer object through
 * nested method calls. PaywallContent emits either a loading indicator or PriceSection, which
 * sizes a header slot from computeTopPadding and hands header and footer content to
 * PaywallScaffold; a CloseButton follows in its main branch. BlackFridayContent, BannerContent,
 * FeatureRow, LegalLinks and SubscribeButton emit further pieces, and RaysBackground parses a
 * vector drawable from an XML resource. Each method taking a changed int opens with composer.Z and
 * a fixed key, tests a mask of that int (plus per-argument bits in most), calls composer.R() on
 * the other path, and ends by storing an object capturing its original arguments on the scope from
 * composer.r().
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.alreno.arplan.R;

import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class BlackFridayPaywallKt {
   /**
    * Set to cf9.f(68); BlackFridayContent reads it as the title's line height and as the first
    * value given to c00 in the title modifier.
    */
   public static final long ScreenBackground = cf9.f(68);
   public static final int ContentFlags = 66307;
   public static final float ButtonWidth = 407.0F;
   public static final float ButtonHeight = 375.0F;
   public static final float TopInset = 50.0F;
   /**
    * BannerContent passes this 119 to dl8.l as the size of the badge box holding the per/year
    * column.
    */
   public static final float CornerRadius = 119.0F;

   /**
    * Emits a box with background f91.b and picks its child: PriceSection when offer and product
    * are both non-null, otherwise a centered y17.a indicator in color f91.c. The close button is
    * emitted after either branch.
    */
   public static final void PaywallContent(un0 offer, zs1 product, ko callbacks, uo3 composer, int changed) {
      composer.Z(-411606223);
      // Two bits per argument are added to changed: offer gives 4 or 2, product 32 or 16,
      // callbacks 256 or 128, depending on what composer.f returns. Example: changed 0 and all
      // three calls false gives 2|16|128 = 146.
      int dirty = changed | (composer.f(offer) ? 4 : 2) | (composer.f(product) ? 32 : 16) | (composer.f(callbacks) ? 256 : 128);
      // Mask 0x93 (147) keeps bits 0, 1, 4 and 7; the second argument to composer.O is false only
      // when bit 0 is clear and bits 1, 4 and 7 are all set, as in the 146 example.
      if (composer.O(dirty & 1, (dirty & 0x93) != 146)) {
         pk5 companion = pk5.a;
         sk5 boxModifier = t58.i(dl8.c(companion, 1.0F), f91.b, pga.d);
         cf5 boxPolicy = wq0.c(sc7.b, false);
         // The key, local map and materialized modifier are read before composer.b0(), and the
         // five v7e writes run after the k/l0 choice; every node in this file repeats this
         // sequence.
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, boxModifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         // composer.k(factory) runs only when composer.S is true, otherwise composer.l0(); the
         // writes that follow run in both cases.
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(th1.f, composer, boxPolicy);
         v7e.d(th1.e, composer, localMap);
         v7e.b(composer, compositeKey, th1.g);
         v7e.c(composer, th1.h);
         v7e.d(th1.d, composer, materialized);
         // If either offer or product is null, even with the other present, the indicator branch
         // runs.
         if (offer != null && product != null) {
            // Each branch opens its own group with a distinct key (1106547336 here, 1106396769
            // below) and closes it with composer.p(false).
            composer.X(1106547336);
            // dirty & 0x3fe (1022) clears bit 0 and keeps bits 1 to 9, the per-argument bits
            // computed above; PriceSection takes the same three arguments in the same order.
            PriceSection(offer, product, callbacks, composer, dirty & 0x3fe);
            composer.p(false);
         } else {
            // Nothing to show yet: loading indicator
            composer.X(1106396769);
            long indicatorColor = f91.c;
            el0 center = sc7.f;
            y17.a(br0.a.a(companion, center), indicatorColor, 0.0F, 0L, 0, 0.0F, composer, 48, 60);
            composer.p(false);
         }

         // computeTopPadding returns at least 50; PriceSection calls it again to size its header
         // slot.
         float topPadding = computeTopPadding(composer);
         // callbacks.b is cast to bn3 unchecked; any other type there throws ClassCastException.
         bn3 onClose = (bn3) callbacks.b;
         WeakHashMap insetsCache = h9a.w;
         xn insets = ee9.a(composer).b;
         // The modifier starts from companion, adds the ox4 built from insets and v7e.e, then
         // yz0.I applies 20 and topPadding; the leading 0 is CloseButton's changed value.
         CloseButton(0, onClose, composer, yz0.I(zc5.I(companion, new ox4(insets, v7e.e)), 20.0F, topPadding, 0.0F, 0.0F, 12));
         // Closes the box node opened by b0 above, after both child branches have closed their own
         // groups with p(false).
         composer.p(true);
      } else {
         composer.R();
      }

      // The restart object stores the original changed, not dirty, with the three arguments; it is
      // attached only when composer.r() returns non-null.
      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new nn0(offer, product, callbacks, changed, (byte) 0);
      }
   }

   /**
    * Emits a 36-sized box with background zm0.j, onClick given to qfa.p, and a 20-sized close icon
    * centered inside. changed comes first and modifier last here.
    */
   public static final void CloseButton(int changed, bn3 onClick, uo3 composer, sk5 modifier) {
      composer.Z(-1204030209);
      // onClick is tested with composer.h rather than composer.f, and modifier adds 32 or 16. Mask
      // 0x13 (19) covers bits 0, 1 and 4, so O's second argument is false only with bit 0 clear
      // and both 2 and 16 set.
      int dirty = (composer.h(onClick) ? 4 : 2) | changed | (composer.f(modifier) ? 32 : 16);
      if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
         el0 center = sc7.f;
         // Wrapping order: caller's modifier, dl8.h(36), qfa.q with us7.a, t58.i with zm0.j and
         // pga.d, and last qfa.p receiving onClick.
         sk5 buttonModifier = qfa.p(t58.i(qfa.q(dl8.h(modifier, 36.0F), us7.a), zm0.j, pga.d), false, null, new aq7(0), onClick, 11);
         cf5 boxPolicy = wq0.c(center, false);
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, buttonModifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(th1.f, composer, boxPolicy);
         v7e.d(th1.e, composer, localMap);
         v7e.b(composer, compositeKey, th1.g);
         v7e.c(composer, th1.h);
         v7e.d(th1.d, composer, materialized);
         // kx1.D loads the drawable and ys0.M the close string, passed to bob.e with a 20-size
         // modifier.
         bob.e(kx1.D(R.drawable.ic_black_friday_close, composer, 0), ys0.M(R.string.close, composer), dl8.h(pk5.a, 20.0F), null,
                 null, 0.0F, null, composer, 392, 120);
         composer.p(true);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new w4(onClick, modifier, changed, (byte) 1);
      }
   }

   /**
    * Emits a box 440 tall holding, in order, RaysBackground, a centered column (label, title, sale
    * image) and the dn0.e discount badge placed by sc7.d with 352 top and 24 end offsets.
    * discountRes is used only for its dirty bits and forwarded to dn0.e.
    */
   public static final void BlackFridayContent(Integer discountRes, uo3 composer, int changed) {
      composer.Z(1636044647);
      int dirty = changed | (composer.f(discountRes) ? 4 : 2);
      if (composer.O(dirty & 1, (dirty & 3) != 2)) {
         pk5 companion = pk5.a;
         // Full width through dl8.c, then qfa.r, dl8.n with sc7.m and true, and dl8.e fixing 440.
         sk5 boxModifier = dl8.e(dl8.n(qfa.r(dl8.c(companion, 1.0F)), sc7.m, true), 440.0F);
         cf5 boxPolicy = wq0.c(sc7.b, false);
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, boxModifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         // The th1 fields and factory are held in locals because the inner column node repeats the
         // same writes with them.
         sn setMeasurePolicy = th1.f;
         v7e.d(setMeasurePolicy, composer, boxPolicy);
         sn setLocalMap = th1.e;
         v7e.d(setLocalMap, composer, localMap);
         Integer boxedKey = compositeKey;
         sn setCompositeKey = th1.g;
         v7e.b(composer, boxedKey, setCompositeKey);
         yg applyModifier = th1.h;
         v7e.c(composer, applyModifier);
         sn setModifier = th1.d;
         v7e.d(setModifier, composer, materialized);
         // RaysBackground is emitted first, before the column, with the fixed changed value 6.
         RaysBackground(dl8.c(companion, 1.0F), composer, 6);
         cl0 centerHorizontally = sc7.o;
         // Column padding: 16 start, 130 top, 16 end; 130 is also the value PriceSection subtracts
         // from when sizing its header.
         sk5 columnModifier = yz0.I(dl8.d(companion, 1.0F), 16.0F, 130.0F, 16.0F, 0.0F, 8);
         ta1 columnPolicy = sa1.a(n10.c, centerHorizontally, composer, 48);
         int columnKey = Long.hashCode(composer.T);
         sn6 columnLocalMap = composer.l();
         sk5 columnMaterialized = di4.U(composer, columnModifier);
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(setMeasurePolicy, composer, columnPolicy);
         v7e.d(setLocalMap, composer, columnLocalMap);
         // s46.u takes the column key with the composite-key and modifier setters, at the point
         // where the outer box called v7e.b and v7e.c.
         s46.u(columnKey, composer, setCompositeKey, composer, applyModifier);
         v7e.d(setModifier, composer, columnMaterialized);
         String label = getSpecialOfferLabel(composer);
         long labelSize = cf9.f(13);
         long labelLineHeight = cf9.f(16);
         long textColor = f91.b;
         wj3 titleWeight = wj3.j;
         // Label style: size 13, line height 16, color f91.b, weight wj3.j, spacing cf9.d(0.154);
         // the n7a passed with it spans 9 to 13, ending at the style's size.
         se9 labelStyle = dn0.f(labelSize, labelLineHeight, textColor, titleWeight, cf9.d(0.154));
         hd9.b(label, null, 0L, new n7a(cf9.f(9), cf9.f(13)), 0L, null, 0L, null, new l79(3), 0L, 0, false, 1, 0, null,
                 labelStyle, composer, 0, 24576, 113654);
         gua.q(composer, dl8.e(companion, 14.0F));
         // The three composer.L() reads in this column run in a fixed order with no condition
         // between them; each is replaced only when it equals the ai1.a marker, and the new value
         // is handed to composer.i0.
         Object cachedState = composer.L();
         hv0 empty = ai1.a;
         if (cachedState == empty) {
            // se6(1) is created once; the tap handler and layout callback below both capture this
            // same instance, and neither cache has a change key to rebuild them.
            cachedState = new se6(1);
            composer.i0(cachedState);
         }

         se6 titleState = (se6) cachedState;
         String title = ys0.M(R.string.black_friday_title, composer);
         Locale locale = Locale.getDefault();
         locale.getClass();
         // toUpperCase follows default-locale rules (dotted and dotless i differ, for example);
         // the getClass() calls around it throw NullPointerException on a null value.
         String upperTitle = title.toUpperCase(locale);
         upperTitle.getClass();
         long titleSize = cf9.f(76);
         long letterSpacing = cf9.d(0.013);
         cf9.b(letterSpacing);
         // Keeps the bits of letterSpacing under mask 0xff00000000 and passes them with the
         // negated bf9.c value to cf9.h, after cf9.b is called on the original.
         long negativeSpacing = cf9.h(0xff00000000L & letterSpacing, -bf9.c(letterSpacing));
         long titleLineHeight = BlackFridayPaywallKt.ScreenBackground;
         se9 titleStyle = dn0.f(titleSize, titleLineHeight, textColor, titleWeight, negativeSpacing);
         // Title sizes span 32 to 76, the top equal to titleSize, with line height from
         // ScreenBackground (68).
         n7a titleSizeRange = new n7a(cf9.f(32), cf9.f(76));
         Object cachedTap = composer.L();
         if (cachedTap == empty) {
            cachedTap = new he(titleState, (byte) 7);
            composer.i0(cachedTap);
         }

         bn3 onTitleTap = (bn3) cachedTap;
         onTitleTap.getClass();
         sk5 titleModifier = doc.C(companion, new c00(titleLineHeight, onTitleTap, (byte) 1));
         l79 titleAlign = new l79(3);
         Object cachedLayout = composer.L();
         if (cachedLayout == empty) {
            cachedLayout = new x0(titleState, (byte) 14);
            composer.i0(cachedLayout);
         }

         // The title passes 2 where the label passed 1, plus the cached x0 callback holding
         // titleState.
         hd9.b(upperTitle, titleModifier, 0L, titleSizeRange, 0L, null, 0L, null, titleAlign, 0L, 0, false, 2, 0, (dn3) cachedLayout,
                 titleStyle, composer, 0, 1597440, 48116);
         gua.q(composer, dl8.e(companion, 10.0F));
         bob.e(kx1.D(R.drawable.ic_black_friday_sale, composer, 0), ys0.M(R.string.special_offer_label_sale, composer), null,
                 null, null, 0.0F, null, composer, 8, 124);
         // Closes the column; the discount badge that follows is a child of the outer box.
         composer.p(true);
         el0 topEnd = sc7.d;
         // dirty & 0xe keeps discountRes's own bits (1 to 3) and | 0x30 adds 48; for example dirty
         // 4 gives 52.
         dn0.e(discountRes, 93.0F, yz0.I(br0.a.a(companion, topEnd), 0.0F, 352.0F, 24.0F, 0.0F, 9), composer, dirty & 0xe | 0x30);
         // Closes the outer box.
         composer.p(true);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new x4((byte) 5, changed, discountRes);
      }
   }

   /**
    * Emits a node whose measure policy comes from the two pads and whose content runs the three
    * items as a list. Only the pads and modifier get bits from composer; item1 to item3 reach
    * dirty only through changed.
    */
   public static final void FeatureRow(float horizontalPad, float verticalPad, cg1 item1, cg1 item2, cg1 item3, sk5 modifier, uo3 composer, int changed) {
      composer.Z(944169943);
      int dirty = changed | (composer.c(horizontalPad) ? 4 : 2) | (composer.c(verticalPad) ? 32 : 16) | (composer.f(modifier) ? 131072 : 65536);
      // Mask 0x12493 keeps bits 0, 1, 4, 7, 10, 13 and 16; 74898 is that set without bit 0.
      // Example: changed 0 with all calls false gives 2|16|65536 = 65554, which differs from
      // 74898, so O's second argument is true. The false case needs bits 7, 10 and 13, which only
      // changed can supply.
      if (composer.O(dirty & 1, (0x12493 & dirty) != 74898)) {
         List items = a91.R(new rn3[]{item1, item2, item3});
         // 1 when verticalPad's bits equal 32 or horizontalPad's bits equal 4, i.e. when
         // composer.c returned true for that pad and changed added nothing else in those bits.
         int padsChanged = ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0xe) == 4 ? 1 : 0);
         Object cachedPolicy = composer.L();
         hv0 empty = ai1.a;
         // qn0 is rebuilt from both pads when padsChanged is set or nothing is cached yet.
         if (padsChanged != 0 || cachedPolicy == empty) {
            cachedPolicy = new qn0(horizontalPad, verticalPad);
            composer.i0(cachedPolicy);
         }

         um5 layoutPolicy = (um5) cachedPolicy;
         a1 itemsContent = new a1(items, (byte) 7);
         cg1 content = new cg1(1271844412, true, itemsContent);
         // The vm5 wrapper is rebuilt when composer.f(layoutPolicy) returns true or nothing is
         // cached.
         boolean policyChanged = composer.f(layoutPolicy);
         Object cachedMeasure = composer.L();
         if (policyChanged || cachedMeasure == empty) {
            cachedMeasure = new vm5(layoutPolicy);
            composer.i0(cachedMeasure);
         }

         cf5 measurePolicy = (cf5) cachedMeasure;
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, modifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(th1.f, composer, measurePolicy);
         v7e.d(th1.e, composer, localMap);
         v7e.b(composer, compositeKey, th1.g);
         v7e.c(composer, th1.h);
         v7e.d(th1.d, composer, materialized);
         // content runs after the five node writes and before composer.p(true), so its items are
         // emitted inside this node; it gets 0 as its changed value.
         content.invoke(composer, Integer.valueOf(0));
         composer.p(true);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new mn0(horizontalPad, verticalPad, item1, item2, item3, modifier, changed);
      }
   }

   /**
    * Parses R.drawable.bg_black_friday_rays from XML into a cached vector, converts it with mk9.d
    * into a p0a, and passes a cached draw callback holding that painter to pq0.d with the caller's
    * modifier.
    */
   public static final void RaysBackground(sk5 modifier, uo3 composer, int changed) {
      // xml.next() declares XmlPullParserException and IOException, which this method does not
      // declare; the catch rethrows anything unchanged through sneakyThrow.
      try {
         composer.Z(1226259085);
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            Context context = (Context) composer.j(vh.b);
            Resources resources = (Resources) composer.j(vh.c);
            Resources.Theme theme = context.getTheme();
            Configuration configuration = resources.getConfiguration();
            // Non-short-circuit | makes composer.d and both composer.f calls run on every pass,
            // whatever the earlier ones return.
            boolean resourcesChanged = composer.d(R.drawable.bg_black_friday_rays) | composer.f(resources) | composer.f(theme);
            // The vector is rebuilt if any of the four calls returns true or nothing is cached.
            boolean invalid = composer.f(configuration) | resourcesChanged;
            Object cachedVector = composer.L();
            hv0 empty = ai1.a;
            if (invalid || cachedVector == empty) {
               TypedValue value = new TypedValue();
               // Only value.changingConfigurations is used afterwards, passed to fl9.b.
               resources.getValue(R.drawable.bg_black_friday_rays, value, true);
               XmlResourceParser xml = resources.getXml(R.drawable.bg_black_friday_rays);
               int next;
               // Skip ahead to the first start tag or the end of the document
               for (next = xml.next(); next != 2 && next != 1; next = xml.next()) {}
               // The loop stopped at END_DOCUMENT (1), as for an XML resource with no elements, so
               // there is no start tag (2) to parse from.
               if (next != 2) {
                  throw new XmlPullParserException("No start tag found");
               }

               // fl9.b reads from the parser positioned at the first start tag; its field a is
               // what gets cached.
               cachedVector = fl9.b(theme, resources, xml, value.changingConfigurations).a;
               composer.i0(cachedVector);
            }

            // mk9.d runs on every pass; the draw callback is rebuilt only when composer.h(painter)
            // returns true or nothing is stored.
            p0a painter = mk9.d((x74) cachedVector, composer);
            boolean painterChanged = composer.h(painter);
            Object cachedDraw = composer.L();
            if (painterChanged || cachedDraw == empty) {
               cachedDraw = new x0(painter, (byte) 15);
               composer.i0(cachedDraw);
            }

            pq0.d(modifier, (dn3) cachedDraw, composer, 6);
         } else {
            composer.R();
         }

         ne7 scope = composer.r();
         if (scope != null) {
            scope.d = new za(modifier, changed, (byte) 4);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Emits three text links in fixed order (terms, privacy, restore), each a cd6 pairing a string
    * resource with its callback, laid out by pq0.g with 6 spacing, vertical centering and 16
    * horizontal padding.
    */
   public static final void LegalLinks(bn3 onTerms, bn3 onPrivacy, bn3 onRestore, uo3 composer, int changed) {
      composer.Z(-1187887360);
      // All three callbacks use composer.h, adding 4/2, 32/16 and 256/128; the 0x93/146 test then
      // works as in PaywallContent.
      int dirty = changed | (composer.h(onTerms) ? 4 : 2) | (composer.h(onPrivacy) ? 32 : 16) | (composer.h(onRestore) ? 256 : 128);
      if (composer.O(dirty & 1, (dirty & 0x93) != 146)) {
         cd6[] links = new cd6[3];
         links[0] = new cd6(R.string.terms_of_use, onTerms);
         links[1] = new cd6(R.string.menu_privacy, onPrivacy);
         links[2] = new cd6(R.string.paywall_button_restore, onRestore);
         List linkList = a91.R(links);
         // Link text: size 10, line height 12, color zm0.h, weight wj3.g, spacing cf9.e(0.3); list
         // and style are captured by the w given to t32.O.
         se9 linkStyle = dn0.f(cf9.f(10), cf9.f(12), zm0.h, wj3.g, cf9.e(0.3));
         l10 arrangement = new l10(6.0F, true, new uz2((byte) 4));
         dl0 centerVertically = sc7.l;
         pq0.g(yz0.G(pk5.a, 16.0F, 0.0F, 2), arrangement, null, centerVertically, 0, 0, t32.O(32372005, new w(linkList, linkStyle, (byte) 4), composer), composer, 1575990, 52);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new bx(onTerms, onPrivacy, onRestore, changed, (byte) 1);
      }
   }

   /**
    * Computes a non-negative header height and builds the header (jn0 with that height, offer and
    * product) and the footer (d9 with callbacks and offer) for PaywallScaffold.
    */
   public static final void PriceSection(un0 offer, zs1 product, ko callbacks, uo3 composer, int changed) {
      composer.Z(-788824822);
      int dirty = (composer.f(offer) ? 4 : 2) | changed | (composer.f(product) ? 32 : 16) | (composer.f(callbacks) ? 256 : 128);
      if (composer.O(dirty & 1, (dirty & 0x93) != 146)) {
         // 130 minus the top padding, then 36 and 12. With the minimum top padding 50: 130 - 50 -
         // 36 - 12 = 32; with 90 it gives -8.
         float available = 130.0F - computeTopPadding(composer) - 36.0F - 12.0F;
         wm2 headerHeight = new wm2(available);
         wm2 zero = new wm2(0.0F);
         // Negative values clamp to 0 via compareTo, so -8 yields 0; only clamped.a reaches jn0.
         wm2 clamped = headerHeight.compareTo(zero) < 0 ? zero : headerHeight;
         // 54 is the changed value for PaywallScaffold; 54 & 0x13 = 18 with bit 0 clear, so O's
         // second argument there is false for this call.
         PaywallScaffold(t32.O(595438155, new jn0(clamped.a, offer, product, (byte) 0), composer), t32.O(96114805, new d9(callbacks, offer, (byte) 6), composer),
                 composer, 54);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new nn0(offer, product, callbacks, changed, (byte) 1);
      }
   }

   /**
    * Passes a fill-size modifier and a w combining header and footer to pga.b. No argument bits
    * are added, so the 0x13/18 test reads changed alone.
    */
   public static final void PaywallScaffold(cg1 header, cg1 footer, uo3 composer, int changed) {
      composer.Z(1647334408);
      if (composer.O(changed & 1, (changed & 0x13) != 18)) {
         pga.b(dl8.c(pk5.a, 1.0F), null, t32.O(1208789342, new w(header, footer, (byte) 5), composer), composer, 3078);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new on0(header, footer, changed);
      }
   }

   /**
    * Emits a row 92 tall, drawn with the cached pl0, holding an info column (one-year text and a
    * z4 row built from offer) and a CornerRadius-sized badge with a per/year column. offer is used
    * only inside z4.
    */
   public static final void BannerContent(un0 offer, sk5 modifier, uo3 composer, int changed) {
      composer.Z(-1048726741);
      int dirty = changed | (composer.f(offer) ? 4 : 2);
      if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
         dl0 centerVertically = sc7.l;
         // Full width via dl8.d, then dl8.f with 92 and NaN for its two sizes.
         sk5 bannerModifier = dl8.f(dl8.d(modifier, 1.0F), 92.0F, Float.NaN);
         Object cachedDraw = composer.L();
         if (cachedDraw == ai1.a) {
            // pl0(3) is created once and never rebuilt, since this cache has no change key.
            cachedDraw = new pl0((byte) 3);
            composer.i0(cachedDraw);
         }

         sk5 drawnModifier = hjf.u(bannerModifier, (dn3) cachedDraw);
         jt7 rowPolicy = ht7.a(n10.a, centerVertically, composer, 48);
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, drawnModifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         sn setMeasurePolicy = th1.f;
         v7e.d(setMeasurePolicy, composer, rowPolicy);
         sn setLocalMap = th1.e;
         v7e.d(setLocalMap, composer, localMap);
         Integer boxedKey = compositeKey;
         sn setCompositeKey = th1.g;
         v7e.b(composer, boxedKey, setCompositeKey);
         yg applyModifier = th1.h;
         v7e.c(composer, applyModifier);
         sn setModifier = th1.d;
         v7e.d(setModifier, composer, materialized);
         l10 infoSpacing = new l10(4.0F, true, new uz2((byte) 5));
         // gs4(1.0, true) starts the info column's modifier, followed by padding 16, 22, 12, 22.
         sk5 infoModifier = yz0.H(new gs4(1.0F, true), 16.0F, 22.0F, 12.0F, 22.0F);
         ta1 infoPolicy = sa1.a(infoSpacing, sc7.n, composer, 6);
         int infoKey = Long.hashCode(composer.T);
         sn6 infoLocalMap = composer.l();
         sk5 infoMaterialized = di4.U(composer, infoModifier);
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(setMeasurePolicy, composer, infoPolicy);
         v7e.d(setLocalMap, composer, infoLocalMap);
         s46.u(infoKey, composer, setCompositeKey, composer, applyModifier);
         v7e.d(setModifier, composer, infoMaterialized);
         String oneYear = ys0.M(R.string.black_friday_one_year, composer);
         Locale locale = Locale.getDefault();
         locale.getClass();
         String upperOneYear = oneYear.toUpperCase(locale);
         upperOneYear.getClass();
         long periodSize = cf9.f(14);
         long periodLineHeight = cf9.f(16);
         long textColor = f91.c;
         hd9.b(upperOneYear, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, dn0.g(periodSize, periodLineHeight, textColor, wj3.i, 16),
                 composer, 0, 0, 131070);
         pq0.g(null, new l10(8.0F, true, new uz2((byte) 5)), null, null, 0, 0,
                 t32.O(-2098812404, new z4(offer, (byte) 5), composer), composer, 1572912, 61);
         // Closes the info column; the badge box next is its sibling inside the row.
         composer.p(true);
         el0 center = sc7.f;
         float badgeSize = BlackFridayPaywallKt.CornerRadius;
         pk5 companion = pk5.a;
         sk5 badgeModifier = dl8.l(companion, badgeSize);
         cf5 badgePolicy = wq0.c(center, false);
         int badgeKey = Long.hashCode(composer.T);
         sn6 badgeLocalMap = composer.l();
         sk5 badgeMaterialized = di4.U(composer, badgeModifier);
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(setMeasurePolicy, composer, badgePolicy);
         v7e.d(setLocalMap, composer, badgeLocalMap);
         s46.u(badgeKey, composer, setCompositeKey, composer, applyModifier);
         v7e.d(setModifier, composer, badgeMaterialized);
         cl0 centerHorizontally = sc7.o;
         l10 priceSpacing = new l10(2.0F, true, new uz2((byte) 5));
         // Two paddings in turn: pq0.J with 5, then yz0.G with 8.
         sk5 priceModifier = yz0.G(pq0.J(companion, 5.0F, 0.0F, 2), 8.0F, 0.0F, 2);
         ta1 pricePolicy = sa1.a(priceSpacing, centerHorizontally, composer, 54);
         int priceKey = Long.hashCode(composer.T);
         sn6 priceLocalMap = composer.l();
         sk5 priceMaterialized = di4.U(composer, priceModifier);
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(setMeasurePolicy, composer, pricePolicy);
         v7e.d(setLocalMap, composer, priceLocalMap);
         s46.u(priceKey, composer, setCompositeKey, composer, applyModifier);
         v7e.d(setModifier, composer, priceMaterialized);
         String per = ys0.M(R.string.black_friday_per, composer);
         Locale perLocale = Locale.getDefault();
         perLocale.getClass();
         String upperPer = per.toUpperCase(perLocale);
         upperPer.getClass();
         // Per style: size 10, line height 12, color zm0.g, range 7 to 10. The year below uses
         // 16/20, the shared textColor f91.c and range 10 to 16.
         se9 perStyle = dn0.f(cf9.f(10), cf9.f(12), zm0.g, wj3.g, cf9.d(0.1));
         hd9.b(upperPer, null, 0L, new n7a(cf9.f(7), cf9.f(10)), 0L, null, 0L, null, null, 0L, 0, false, 1, 0, null, perStyle,
                 composer, 0, 24576, 114678);
         String year = ys0.M(R.string.black_friday_year, composer);
         Locale yearLocale = Locale.getDefault();
         yearLocale.getClass();
         String upperYear = year.toUpperCase(yearLocale);
         upperYear.getClass();
         se9 yearStyle = dn0.f(cf9.f(16), cf9.f(20), textColor, wj3.j, cf9.d(0.0625));
         hd9.b(upperYear, null, 0L, new n7a(cf9.f(10), cf9.f(16)), 0L, null, 0L, null, null, 0L, 0, false, 1, 0, null, yearStyle,
                 composer, 0, 24576, 114678);
         // Three closes in nesting order: price column, badge box, row.
         composer.p(true);
         composer.p(true);
         composer.p(true);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new d9(offer, modifier, changed, (byte) 5);
      }
   }

   /**
    * Emits a full-width row with background f91.c, onClick given to qfa.p and padding 32 and 12,
    * holding the subscribe text and a 24-size arrow icon spaced 12 apart. modifier gets no dirty
    * bit of its own.
    */
   public static final void SubscribeButton(int changed, bn3 onClick, uo3 composer, sk5 modifier) {
      composer.Z(520247377);
      int dirty = changed | (composer.h(onClick) ? 4 : 2);
      if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
         l10 spacing = new l10(12.0F, true, new uz2((byte) 4));
         dl0 centerVertically = sc7.l;
         sk5 buttonModifier = yz0.F(qfa.p(t58.i(qfa.q(dl8.d(modifier, 1.0F), us7.a), f91.c, pga.d), false, null, new aq7(0), onClick, 11),
                 32.0F, 12.0F);
         jt7 rowPolicy = ht7.a(spacing, centerVertically, composer, 54);
         int compositeKey = Long.hashCode(composer.T);
         sn6 localMap = composer.l();
         sk5 materialized = di4.U(composer, buttonModifier);
         uh1.K6.getClass();
         xi1 factory = th1.b;
         composer.b0();
         if (composer.S) {
            composer.k(factory);
         } else {
            composer.l0();
         }

         v7e.d(th1.f, composer, rowPolicy);
         v7e.d(th1.e, composer, localMap);
         v7e.b(composer, compositeKey, th1.g);
         v7e.c(composer, th1.h);
         v7e.d(th1.d, composer, materialized);
         String subscribe = ys0.M(R.string.black_friday_subscribe, composer);
         long textSize = cf9.f(16);
         long lineHeight = cf9.f(24);
         long textColor = zm0.i;
         wj3 weight = wj3.i;
         long letterSpacing = cf9.e(0.24);
         cf9.b(letterSpacing);
         // Letter spacing is built as for the title: masked bits of cf9.e(0.24) with the negated
         // bf9.c value.
         hd9.b(subscribe, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                 dn0.f(textSize, lineHeight, textColor, weight, cf9.h(0xff00000000L & letterSpacing, -bf9.c(letterSpacing))), composer, 0, 0, 131070);
         bob.e(kx1.D(R.drawable.ic_black_friday_arrow_right, composer, 0), null, dl8.h(pk5.a, 24.0F), null, null, 0.0F,
                 null, composer, 440, 120);
         composer.p(true);
      } else {
         composer.R();
      }

      ne7 scope = composer.r();
      if (scope != null) {
         scope.d = new w4(onClick, modifier, changed, (byte) 2);
      }
   }

   /**
    * Returns the larger of 50 and the d() value from ee9's field f plus 8. Example: d() of 24
    * gives 32, so 50 is returned; d() of 48 gives 56. PaywallContent and PriceSection each call
    * it.
    */
   public static final float computeTopPadding(uo3 composer) {
      wm2 minimum = new wm2(50.0F);
      WeakHashMap insetsCache = h9a.w;
      float insetPadding = di4.s(ee9.a(composer).f, composer).d() + 8.0F;
      wm2 inset = new wm2(insetPadding);
      return (minimum.compareTo(inset) < 0 ? inset : minimum).a;
   }

   /**
    * Builds the label with s46.o from ao0.d, the separator " · " and the special-offer string,
    * then upper-cases it in the default locale.
    */
   public static final String getSpecialOfferLabel(uo3 composer) {
      String label = s46.o(ao0.d, " \u00b7 ", ys0.M(R.string.black_friday_special_offer, composer));
      Locale locale = Locale.getDefault();
      locale.getClass();
      String upperLabel = label.toUpperCase(locale);
      upperLabel.getClass();
      return upperLabel;
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so any Throwable passes through; the
      // RuntimeException return type lets callers write throw sneakyThrow(t), though the method
      // never returns normally.
      throw (T) thrown;
   }
}
