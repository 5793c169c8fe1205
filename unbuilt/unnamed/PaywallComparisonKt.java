/*
 * Builds a feature comparison table from composer calls: ComparisonTable emits ComparisonFrame,
 * then a nested node holding one ComparisonHeader and one ComparisonRow per element of items, and
 * each row passes its title to la9.b and adds two ComparisonIcon cells. Every function follows one
 * shape: fold the caller's changed bits and composer checks into dirty, run the body when
 * composer.O returns true and call composer.R otherwise, then store an object capturing the same
 * arguments on the result of composer.r(). Callers forward their own dirty bits, shifted to the
 * child's slot positions.
 */
package unnamed;

import com.alreno.arplan.R;

import java.util.Iterator;

public abstract class PaywallComparisonKt {
    public static final eq7 spacing = fq7.a(16.0f);
    public static final float strokeWidth = 1.0f;
    public static final float horizontalPadding = 16.0f;
    /**
     * columnWidth and verticalSpacing reach oi8.f and nv1.L in the same way in both
     * ComparisonHeader and ComparisonRow, so header and rows are sized from the same numbers.
     */
    public static final float columnWidth = 40.0f;
    public static final float verticalSpacing = 6.0f;

    /**
     * Emits a zf4 element built with 2.0f and two ap0 cells built with 1.0f, matching the 2.0f
     * weight and two 1.0f cells used by the header and rows.
     */
    public static final void ComparisonFrame(long color, ni5 tracker, pm3 composer, int changed) {
        composer.Z(-899591791);
        // Unlike the other functions here, both checks run unconditionally and changed is ORed in:
        // color fills bits 2/4 and tracker fills bits 16/32.
        int dirty = (composer.e(color) ? 4 : 2) | changed | (composer.f(tracker) ? 32 : 16);
        // O gets false as its second argument only when bit 0 is clear and bits 1 and 4 are set;
        // for example, changed 0 with both checks false gives 2|16 = 18.
        if (composer.O(dirty & 1, (dirty & 19) != 18)) {
            uq7 painter = sq7.a(l10.a, ha7.k, composer, 0);
            int compositeKeyHash = Long.hashCode(composer.T);
            ml6 localMap = composer.l();
            ni5 modifier = y12.C(composer, tracker);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            // composer.S chooses between k(factory) and l0(); the five db9 calls that follow apply
            // the same values on either path.
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            rn setModifier = bg1.e;
            db9.d(setModifier, composer, painter);
            rn setDensity = bg1.d;
            db9.d(setDensity, composer, localMap);
            Integer integer = compositeKeyHash;
            rn setCompositeKeyHash = bg1.f;
            db9.b(composer, integer, setCompositeKeyHash);
            xg setSetContent = bg1.g;
            db9.c(composer, setSetContent);
            rn setContentModifier = bg1.c;
            db9.d(setContentModifier, composer, modifier);
            vq7 companion = vq7.a;
            zf4.g(composer, vq7.a(companion, 2.0f));
            ni5 modifier2 = oi8.b(vq7.a(companion, 1.0f), 1.0f);
            // invalid holds only when color's slot holds 4, so the hi object is rebuilt when that
            // check reports 4 or the slot still holds ig1.a, and is reused otherwise.
            boolean invalid = (dirty & 14) == 4;
            Object nextSlot = composer.L();
            if (invalid || nextSlot == ig1.a) {
                nextSlot = new hi((byte) 4, color);
                composer.i0(nextSlot);
            }
            ap0.a(sgf.m(modifier2, (yk3) nextSlot), composer, 0);
            ap0.a(c38.m(oi8.b(vq7.a(companion, 1.0f), 1.0f), ((rr) composer.j(xu.a)).a, yda.d), composer, 0);
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ei((byte) 1, changed, color, tracker);
        }
    }

    /**
     * dirty slots: items 2/4, freeLabel 16/32, proLabel 128/256, modifier 1024/2048; each slot is
     * filled from composer.f only when the matching bits of changed are zero.
     */
    public static final void ComparisonTable(r64 items, String freeLabel, String proLabel, ni5 modifier, pm3 composer, int changed) {
        int dirty;
        // items and both labels must be non-null: these getClass() calls throw before any composer
        // call, while modifier gets no such check.
        items.getClass();
        freeLabel.getClass();
        proLabel.getClass();
        composer.Z(-1570822134);
        if ((changed & 6) == 0) {
            dirty = (composer.f(items) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(freeLabel) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.f(proLabel) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.f(modifier) ? 2048 : 1024;
        }
        // 1171 masks bit 0 plus the low bit of each slot; O gets false only when bit 0 is clear
        // and all four low bits are set (2|16|128|1024 = 1170).
        if (composer.O(dirty & 1, (dirty & 1171) != 1170)) {
            wp2 localKey = xu.a;
            // The theme value read through xu.a supplies field B for the frame and the cached hi
            // object, and field c for the outer modifier through c38.m.
            long color = ((rr) composer.j(localKey)).B;
            ni5 paddedModifier = c38.m(d36.l(modifier, spacing), ((rr) composer.j(localKey)).c, yda.d);
            boolean invalid = composer.e(color);
            Object nextSlot = composer.L();
            if (invalid || nextSlot == ig1.a) {
                nextSlot = new hi((byte) 3, color);
                composer.i0(nextSlot);
            }
            ni5 modifier2 = sgf.m(paddedModifier, (yk3) nextSlot);
            wc5 measurePolicy = ap0.c(ha7.b, false);
            int compositeKeyHash = Long.hashCode(composer.T);
            ml6 localMap = composer.l();
            ni5 contentModifier = y12.C(composer, modifier2);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            rn setMeasurePolicy = bg1.e;
            db9.d(setMeasurePolicy, composer, measurePolicy);
            rn setLocalMap = bg1.d;
            db9.d(setLocalMap, composer, localMap);
            Integer num = compositeKeyHash;
            rn setCompositeKeyHash = bg1.f;
            db9.b(composer, num, setCompositeKeyHash);
            xg setContent = bg1.g;
            db9.c(composer, setContent);
            rn setContentModifier = bg1.c;
            db9.d(setContentModifier, composer, contentModifier);
            // The frame is emitted first inside the outer node, ahead of the nested node that
            // holds the header and rows.
            ComparisonFrame(color, fp0.a.b(), composer, 0);
            ki5 companion = ki5.a;
            ni5 spacedModifier = nv1.N(oi8.d(companion, 1.0f), 0.0f, 0.0f, 0.0f, 4.0f, 7);
            y81 rowPolicy = w81.a(l10.c, ha7.n, composer, 0);
            int compositeKeyHash2 = Long.hashCode(composer.T);
            ml6 localMap2 = composer.l();
            ni5 rowModifier = y12.C(composer, spacedModifier);
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            db9.d(setMeasurePolicy, composer, rowPolicy);
            db9.d(setLocalMap, composer, localMap2);
            LogFormatter.u(compositeKeyHash2, composer, setCompositeKeyHash, composer, setContent);
            db9.d(setContentModifier, composer, rowModifier);
            // (dirty >> 3) & 126 moves freeLabel's 16/32 bits to 2/4 and proLabel's 128/256 bits
            // to 16/32, the header's own slots; for example, 32 becomes 4.
            ComparisonHeader(freeLabel, proLabel, composer, (dirty >> 3) & 126);
            composer.X(1720906861);
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                // dirty & 1008 keeps both label slots where ComparisonRow expects them and zeroes
                // the items slot, so each row is checked with composer.f(row).
                ComparisonRow((FeatureComparisonRow) iterator.next(), freeLabel, proLabel, composer, dirty & 1008);
            }
            // p(false) pairs with X(1720906861) around the loop, and the two p(true) calls match
            // the two b0 calls above; keep these counts equal if nodes are added or removed.
            composer.p(false);
            composer.p(true);
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new xj0(items, freeLabel, proLabel, modifier, changed, (byte) 3);
        }
    }

    /**
     * Emits a zf4 element weighted by bq4(2.0), then freeLabel in theme color a and proLabel in
     * theme color n, each through ComparisonText.
     */
    public static final void ComparisonHeader(String freeLabel, String proLabel, pm3 composer, int changed) {
        int dirty;
        composer.Z(-137766475);
        if ((changed & 6) == 0) {
            dirty = (composer.f(freeLabel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(proLabel) ? 32 : 16;
        }
        if (composer.O(dirty & 1, (dirty & 19) != 18)) {
            zk0 alignment = ha7.l;
            ni5 modifier = nv1.L(oi8.f(oi8.d(ki5.a, 1.0f), columnWidth, Float.NaN), 0.0f, verticalSpacing, 1);
            uq7 painter = sq7.a(l10.a, alignment, composer, 48);
            int compositeKeyHash = Long.hashCode(composer.T);
            ml6 localMap = composer.l();
            ni5 modifier2 = y12.C(composer, modifier);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            rn setModifier = bg1.e;
            db9.d(setModifier, composer, painter);
            rn setDensity = bg1.d;
            db9.d(setDensity, composer, localMap);
            Integer integer = compositeKeyHash;
            rn setCompositeKeyHash = bg1.f;
            db9.b(composer, integer, setCompositeKeyHash);
            xg setSetContent = bg1.g;
            db9.c(composer, setSetContent);
            rn setContentModifier = bg1.c;
            db9.d(setContentModifier, composer, modifier2);
            float weight = 2.0f;
            // The positivity check and the clamp to Float.MAX_VALUE come before bq4 is built; the
            // constant 2.0 passes through unchanged.
            if (!(weight > 0.0d)) {
                ma4.a("invalid weight; must be greater than zero");
            }
            zf4.g(composer, new bq4(weight > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true));
            wp2 localKey = xu.a;
            // 6 marks ComparisonText's first slot as known, so composer.f(companion) is skipped;
            // << 3 moves freeLabel's 2/4 bits into the text slot 16/32, while proLabel's bits
            // already sit there.
            ComparisonText(freeLabel, ((rr) composer.j(localKey)).a, composer, 6 | ((dirty << 3) & 112));
            ComparisonText(proLabel, ((rr) composer.j(localKey)).n, composer, (dirty & 112) | 6);
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ma(freeLabel, proLabel, changed, (byte) 11);
        }
    }

    public static final void ComparisonText(String text, long color, pm3 composer, int changed) {
        int dirty;
        composer.Z(1162781757);
        vq7 companion = vq7.a;
        if ((changed & 6) == 0) {
            // The first slot belongs to the constant vq7.a; both callers here pass 6, so this
            // check does not run for them.
            dirty = (composer.f(companion) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(text) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.e(color) ? 256 : 128;
        }
        if (composer.O(dirty & 1, (dirty & 147) != 146)) {
            qb9 fontFamily = qb9.a(((yu) composer.j(zu.b)).f, 0L, 0L, null, null, 0L, 0L, null, 12582911);
            // (dirty >> 3) & 14 moves text's 16/32 bits to 2/4 for la9.b, while dirty & 896 keeps
            // color's 128/256 bits in place.
            la9.b(text, nv1.L(vq7.a(companion, 1.0f), 4.0f, 0.0f, 2), color, null, 0L, null, 0L, null, new y49(3), 0L, 0, false, 0, 0, fontFamily, composer, ((dirty >> 3) & 14) | (dirty & 896), 0, 130040);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new e33(changed, color, text);
        }
    }

    /**
     * Passes ic_check_20 when value is true and ic_dash when it is false to x34.b, with a label
     * that LogFormatter.o builds from description, ", " and the included or not-included string.
     */
    public static final void ComparisonIcon(boolean value, String description, long color, pm3 composer, int changed) {
        int dirty;
        composer.Z(-1951243673);
        vq7 modifier = vq7.a;
        if ((changed & 6) == 0) {
            dirty = (composer.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.g(value) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.f(description) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.e(color) ? 2048 : 1024;
        }
        if (composer.O(dirty & 1, (dirty & 1171) != 1170)) {
            // value picks both the state string and the drawable, so the two always agree; for
            // example, false gives paywall_comparison_not_included with ic_dash.
            int stringResource = value ? R.string.paywall_comparison_included : R.string.paywall_comparison_not_included;
            String stateText = tte.H(stringResource, composer);
            al0 alignment = ha7.f;
            ni5 modifier2 = vq7.a(modifier, 1.0f);
            wc5 measurePolicy = ap0.c(alignment, false);
            int compositeKeyHash = Long.hashCode(composer.T);
            ml6 localMap = composer.l();
            ni5 modifier3 = y12.C(composer, modifier2);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            db9.d(bg1.e, composer, measurePolicy);
            db9.d(bg1.d, composer, localMap);
            db9.b(composer, compositeKeyHash, bg1.f);
            db9.c(composer, bg1.g);
            db9.d(bg1.c, composer, modifier3);
            // 8 | (dirty & 7168) forwards only color's 1024/2048 bits to x34.b.
            x34.b(rmd.f0(value ? R.drawable.ic_check_20 : R.drawable.ic_dash, composer, 0), LogFormatter.o(description, ", ", stateText), null, color, composer, 8 | (dirty & 7168), 4);
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new d33(changed, color, description, value);
        }
    }

    /**
     * Emits the row title weighted by bq4(2.0) with horizontalPadding, then a free-column icon
     * driven by row.inFree and a pro-column icon.
     */
    public static final void ComparisonRow(FeatureComparisonRow row, String freeLabel, String proLabel, pm3 composer, int changed) {
        int dirty;
        composer.Z(-1836176876);
        if ((changed & 6) == 0) {
            dirty = (composer.f(row) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(freeLabel) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.f(proLabel) ? 256 : 128;
        }
        if (composer.O(dirty & 1, (dirty & 147) != 146)) {
            zk0 alignment = ha7.l;
            ni5 modifier = oi8.d(ki5.a, 1.0f);
            Object nextSlot = composer.L();
            // The ll0(21) object is created only while the slot still holds ig1.a; unlike the
            // frame's cache, it depends on no argument.
            if (nextSlot == ig1.a) {
                nextSlot = new ll0((byte) 21);
                composer.i0(nextSlot);
            }
            // d18.a receives true and the cached ll0; the rest of the chain matches
            // ComparisonHeader.
            ni5 modifier2 = nv1.L(oi8.f(d18.a(modifier, true, (yk3) nextSlot), columnWidth, Float.NaN), 0.0f, verticalSpacing, 1);
            uq7 painter = sq7.a(l10.a, alignment, composer, 48);
            int compositeKeyHash = Long.hashCode(composer.T);
            ml6 localMap = composer.l();
            ni5 modifier3 = y12.C(composer, modifier2);
            cg1.K6.getClass();
            eh1 factory = bg1.b;
            composer.b0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.l0();
            }
            db9.d(bg1.e, composer, painter);
            db9.d(bg1.d, composer, localMap);
            db9.b(composer, compositeKeyHash, bg1.f);
            db9.c(composer, bg1.g);
            db9.d(bg1.c, composer, modifier3);
            String title = row.title;
            qb9 fontFamily = qb9.a(((yu) composer.j(zu.b)).f, 0L, 0L, null, null, 0L, 0L, null, 12582911);
            wp2 localKey = xu.a;
            long color = ((rr) composer.j(localKey)).a;
            float weight = 2.0f;
            if (!(weight > 0.0d)) {
                ma4.a("invalid weight; must be greater than zero");
            }
            bq4 layoutWeight = new bq4(weight > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true);
            ni5 modifier4 = nv1.L(layoutWeight, horizontalPadding, 0.0f, 2);
            la9.b(title, modifier4, color, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, fontFamily, composer, 0, 0, 131064);
            // (dirty << 3) & 896 moves freeLabel's 16/32 bits into ComparisonIcon's description
            // slot 128/256; the value slot stays zero, so row.inFree is checked by composer.g.
            ComparisonIcon(row.inFree, freeLabel, ((rr) composer.j(localKey)).a, composer, 6 | ((dirty << 3) & 896));
            // The pro column always passes true, so only the free column can show ic_dash;
            // proLabel's 128/256 bits already match the description slot.
            ComparisonIcon(true, proLabel, ((rr) composer.j(localKey)).n, composer, 6 | (dirty & 896));
            composer.p(true);
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            endRestartGroup.d = new jl((byte) 11, changed, row, freeLabel, proLabel);
        }
    }
}
