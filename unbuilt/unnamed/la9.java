/*
 * Builds one shared static value, a, and three methods that take a composer and bit masks. Each
 * method packs its parameters into masks with two flag bits per slot, slots spaced three bits
 * apart. composer.O then chooses between doing the work and calling composer.R(). On the work
 * path, parameters flagged in defaults get fallback values, the text colour is resolved, and
 * everything is merged into a qb9 that goes to lp3.b, to0.c or to0.b with repacked masks. Each
 * method ends by storing an fk5, ka9 or ja9 in the scope from composer.r().
 */
package unnamed;

import java.util.Map;

public abstract class la9 {
    public static final wp2 a;

    static {
        // Built once in the static block. a reads it through composer.j to derive its style, and b
        // and c read it the same way as the fallback style.
        d38 defaultFactory = new d38((byte) 12);
        a = new wp2(defaultFactory, (byte) 0);
    }

    public static final void a(qb9 style, ke1 content, pm3 composer, int changed) {
        composer.Z(15327438);
        // Bits 1-2 get 4 or 2 from composer.f(style), and bits 4-5 get 32 or 16 from
        // composer.h(content), all ORed with changed. Both false with changed 0 gives 2 | 16 = 18.
        int dirty = (composer.f(style) ? 4 : 2) | changed | (composer.h(content) ? 32 : 16);
        // 0x13 keeps bit 0 and the low bit of both slots, so the second argument is false only
        // when the masked value is exactly 18. When O returns false, composer.R() runs instead of
        // the body.
        if (composer.O(dirty & 1, (dirty & 0x13) != 18)) {
            wp2 local = la9.a;
            // The qb9 read from a is combined with style by d(), wrapped by a.a(), and lp3.b
            // receives content with dirty's content slot (dirty & 0x70) plus a fixed 8.
            lp3.b(local.a(((qb9) composer.j(local)).d(style)), content, composer, dirty & 0x70 | 8);
        } else {
            composer.R();
        }
        // When composer.r() returns a scope, its d field gets an fk5 built from the original
        // style, content and changed, not from dirty.
        cc7 scope = composer.r();
        if (scope != null) {
            scope.d = new fk5(style, content, changed, (byte) 19);
        }
    }

    /**
     * changed and changed1 carry two-bit slots three bits apart: text at bits 1-2, modifier at
     * 4-5, color at 7-8 and so on. defaults has one bit per parameter, from 0x2 for modifier to
     * 0x20000 for style, marking values to replace with fallbacks.
     */
    public static final void b(String text, ni5 modifier, long color, w80 colorProducer, long fontSize, qh3 fontWeight,
            long letterSpacing, e69 textDecoration, y49 textAlign, long lineHeight, int overflow, boolean softWrap,
            int maxLines, int minLines, qb9 style, pm3 composer, int changed, int changed1, int defaults) {
        composer.Z(1809465675);
        int dirty;
        // A slot that is still 0 in changed is filled by asking the composer: 4 when
        // composer.f(text) is true, 2 otherwise. A non-zero slot is kept as given.
        if ((changed & 6) == 0) {
            dirty = (composer.f(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        ni5 actualModifier;
        // A defaulted parameter gets both bits of its slot set (0x30 here) without asking the
        // composer. The passed value is kept until the fallback branch below runs.
        if (modifierDefault != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= composer.f(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int colorDefault = defaults & 4;
        if (colorDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.e(color) ? 256 : 128;
        }
        int colorProducerDefault = defaults & 8;
        // flag1024, flag8192, flag524288 and flag4194304 hold low-bit values that are reused below
        // for the softWrap, maxLines, 0x180000 and style slots.
        int flag1024 = 1024;
        w80 actualColorProducer;
        if (colorProducerDefault != 0) {
            dirty |= 0xc00;
            actualColorProducer = colorProducer;
        } else if ((changed & 0xc00) == 0) {
            actualColorProducer = colorProducer;
            dirty |= composer.h(colorProducer) ? 2048 : 1024;
        } else {
            actualColorProducer = colorProducer;
        }
        int fontSizeDefault = defaults & 0x10;
        int flag8192 = 8192;
        if (fontSizeDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composer.e(fontSize) ? 16384 : 8192;
        }
        // Slot 0x30000 (defaults bit 0x20) takes no parameter of this method and null is checked
        // in its place, as for slot 0xc00000 and dirty1's slot 0x180000 below.
        if ((defaults & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= composer.f(null) ? 131072 : 65536;
        }
        int fontWeightDefault = defaults & 0x40;
        int flag524288 = 524288;
        qh3 actualFontWeight;
        if (fontWeightDefault != 0) {
            dirty |= 0x180000;
            actualFontWeight = fontWeight;
        } else {
            actualFontWeight = fontWeight;
            if ((changed & 0x180000) == 0) {
                dirty |= composer.f(fontWeight) ? 1048576 : 524288;
            }
        }
        int flag4194304 = 4194304;
        if ((defaults & 0x80) != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= composer.f(null) ? 8388608 : 4194304;
        }
        int letterSpacingDefault = defaults & 0x100;
        if (letterSpacingDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= composer.e(letterSpacing) ? 67108864 : 33554432;
        }
        int decorationDefault = defaults & 0x200;
        if (decorationDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composer.f(textDecoration) ? 536870912 : 268435456;
        }
        // Slots carry on in dirty1, starting again at bits 1-2, because dirty's slots already
        // reach bit 29 with decoration.
        int textAlignDefault = defaults & 0x400;
        int dirty1;
        if (textAlignDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composer.f(textAlign) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        int lineHeightDefault = defaults & 0x800;
        if (lineHeightDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= composer.e(lineHeight) ? 32 : 16;
        }
        int overflowDefault = defaults & 0x1000;
        if (overflowDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= composer.d(overflow) ? 256 : 128;
        }
        int softWrapDefault = defaults & 0x2000;
        if (softWrapDefault != 0) {
            dirty1 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            dirty1 |= composer.g(softWrap) ? 2048 : flag1024;
        }
        int maxLinesDefault = defaults & 0x4000;
        if (maxLinesDefault != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty1 |= composer.d(maxLines) ? 16384 : flag8192;
        }
        int minLinesDefault = defaults & 0x8000;
        if (minLinesDefault != 0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty1 |= composer.d(minLines) ? 131072 : 65536;
        }
        if ((defaults & 0x10000) != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty1 |= composer.h(null) ? 1048576 : flag524288;
        }
        // Style has no forced-default value: it gets 8388608 only when defaults lacks 0x20000 and
        // composer.f(style) is true, and 4194304 in every other case.
        if ((changed1 & 0xc00000) == 0) {
            dirty1 |= (defaults & 0x20000) == 0 && composer.f(style) ? 8388608 : flag4194304;
        }
        // actualMinLines starts at 1 because the fallback branch assigns it only when minLines is
        // not defaulted, so a defaulted minLines stays 1.
        int noTextAlign = 0;
        int actualMinLines = 1;
        qb9 actualStyle;
        y49 actualTextAlign;
        e69 actualDecoration;
        // 0x12492493 keeps bit 0 and the low bit of dirty's ten slots, and 0x492493 does the same
        // for dirty1's eight. The argument is false only when these equal 0x12492492 and 0x492492,
        // meaning every low bit is set and bit 0 is clear. When O returns false, composer.R() runs
        // and the incoming values are kept.
        if (composer.O(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x492493) != 4793490)) {
            composer.T();
            // With bit 0 of changed set and composer.y() false, the passed values are used as they
            // are and no fallback is applied.
            if ((changed & 1) != 0 && !composer.y()) {
                composer.R();
                if ((defaults & 0x20000) != 0) {
                    // 0xfe3fffff clears bits 22-24, dirty1's style slot, so a defaulted style does
                    // not carry its flags on to to0.c.
                    dirty1 &= 0xfe3fffff;
                }
                actualDecoration = textDecoration;
                actualTextAlign = textAlign;
                actualMinLines = minLines;
                actualStyle = style;
            } else {
                // Each defaulted parameter gets its fallback here: ki5.a for modifier, j71.g for
                // color, zb9.c for the sizes and line height, null for the optional objects,
                // overflow 1, softWrap true, maxLines Integer.MAX_VALUE, and style read from a.
                if (modifierDefault != 0) {
                    actualModifier = ki5.a;
                }
                if (colorDefault != 0) {
                    color = j71.g;
                }
                if (colorProducerDefault != 0) {
                    actualColorProducer = null;
                }
                if (fontSizeDefault != 0) {
                    fontSize = zb9.c;
                }
                if (fontWeightDefault != 0) {
                    actualFontWeight = null;
                }
                if (letterSpacingDefault != 0) {
                    letterSpacing = zb9.c;
                }
                actualDecoration = decorationDefault != 0 ? null : textDecoration;
                actualTextAlign = textAlignDefault != 0 ? null : textAlign;
                if (lineHeightDefault != 0) {
                    lineHeight = zb9.c;
                }
                if (overflowDefault != 0) {
                    overflow = 1;
                }
                if (softWrapDefault != 0) {
                    softWrap = true;
                }
                if (maxLinesDefault != 0) {
                    maxLines = Integer.MAX_VALUE;
                }
                if (minLinesDefault == 0) {
                    actualMinLines = minLines;
                }
                if ((defaults & 0x20000) != 0) {
                    actualStyle = (qb9) composer.j(a);
                    dirty1 &= 0xfe3fffff;
                } else {
                    actualStyle = style;
                }
            }
            composer.q();
            // Each composer.X call is matched by a composer.p(false), with the inner pair only on
            // the fallback path; keep them paired when changing this block.
            composer.X(-565217106);
            long textColor;
            // A color of 16 triggers the fallback chain: the style's b() is tried, and if that is
            // also 16 the value read through tm1.a is used. For example, color 16 with b()
            // returning 42 gives 42.
            if (color != 16L) {
                textColor = color;
            } else {
                composer.X(-565216333);
                textColor = actualStyle.b();
                if (textColor == 16L) {
                    textColor = ((j71) composer.j(tm1.a)).a;
                }
                composer.p(false);
            }
            composer.p(false);
            // Merges the resolved colour, size, weight, spacing, decoration, alignment and line
            // height into actualStyle with a fixed last argument; a null alignment becomes 0.
            qb9 mergedStyle = qb9.e(actualStyle, textColor, fontSize, actualFontWeight, letterSpacing, actualDecoration,
                    actualTextAlign != null ? actualTextAlign.a : noTextAlign, lineHeight, 16609104);
            // Repacks the flags for to0.c. dirty & 0x7e passes the text and modifier slots, and
            // dirty1 >> 9 moves its bits 19-21 to 10-12. The shift by 6 lifts the overflow,
            // softWrap, maxLines and minLines slots from bits 7-18 to 13-24, and dirty << 18 moves
            // colorProducer's bits 10-12 to 28-30.
            int shiftedDirty1 = dirty1 << 6;
            to0.c(text, actualModifier, mergedStyle, overflow, softWrap, maxLines, actualMinLines, actualColorProducer, composer,
                    dirty & 0x7e | dirty1 >> 9 & 0x1c00 | 0xe000 & shiftedDirty1 | 0x70000 & shiftedDirty1 | 0x380000 & shiftedDirty1
                    | shiftedDirty1 & 0x1c00000 | dirty << 18 & 0x70000000, 256);
        } else {
            composer.R();
            actualTextAlign = textAlign;
            actualMinLines = minLines;
            actualStyle = style;
            actualDecoration = textDecoration;
        }
        // The stored ka9 receives the resolved values, with fallbacks already applied when that
        // branch ran, plus the original changed, changed1 and defaults.
        cc7 scope = composer.r();
        if (scope != null) {
            scope.d = new ka9(text, actualModifier, color, actualColorProducer, fontSize, actualFontWeight, letterSpacing,
                    actualDecoration, actualTextAlign, lineHeight, overflow, softWrap, maxLines, actualMinLines, actualStyle,
                    changed, changed1, defaults);
        }
    }

    /**
     * Follows the same scheme as b for a pq text with inlineContent and onTextLayout, with two
     * differences. Several slots are fixed rather than checked. The fallback branch also replaces
     * fontSize, letterSpacing, lineHeight, softWrap, minLines and inlineContent whatever defaults
     * holds.
     */
    public static final void c(pq text, ni5 modifier, long color, long fontSize, long letterSpacing, y49 textAlign,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Map inlineContent,
            yk3 onTextLayout, qb9 style, pm3 composer, int changed, int changed1, int defaults) {
        composer.Z(292247417);
        int flag2 = 2;
        int dirtyText;
        if ((changed & 6) == 0) {
            dirtyText = changed | (composer.f(text) ? 4 : 2);
        } else {
            dirtyText = changed;
        }
        int modifierDefault = defaults & 2;
        ni5 actualModifier;
        if (modifierDefault != 0) {
            dirtyText |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirtyText |= composer.f(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        // Unlike b, the color slot is recomputed whenever color is not defaulted, even if changed
        // already fills it.
        int colorDefault = defaults & 4;
        int flag256 = 256;
        int dirtyColor;
        if (colorDefault != 0) {
            dirtyColor = dirtyText | 0x180;
        } else {
            dirtyColor = dirtyText | (composer.e(color) ? 256 : 128);
        }
        // 0x36db6c00 sets both bits in the seven slots after color, from bits 10-11 up to 28-29,
        // without asking the composer.
        int dirty = dirtyColor | 0x36db6c00;
        int textAlignDefault = defaults & 0x400;
        int dirtyAlign;
        y49 actualTextAlign;
        // The textAlign slot is ORed into changed1 without first checking whether changed1 already
        // fills it.
        if (textAlignDefault != 0) {
            dirtyAlign = changed1 | 6;
            actualTextAlign = textAlign;
        } else {
            actualTextAlign = textAlign;
            dirtyAlign = (composer.f(textAlign) ? 4 : flag2) | changed1;
        }
        // 0x30 fixes dirty1 bits 4-5 outright. A defaulted overflow then adds 0x180, which gives
        // 0x1b0.
        int dirtyOverflow = dirtyAlign | 0x30;
        int overflowDefault = defaults & 0x1000;
        if (overflowDefault != 0) {
            dirtyOverflow = dirtyAlign | 0x1b0;
        } else if ((changed1 & 0x180) == 0) {
            dirtyOverflow |= !composer.d(overflow) ? 128 : flag256;
        }
        // 0xc00 fixes bits 10-11 outright, and a defaulted maxLines adds 0x6000.
        int dirtyMaxLines = dirtyOverflow | 0xc00;
        int maxLinesDefault = defaults & 0x4000;
        if (maxLinesDefault != 0) {
            dirtyMaxLines = dirtyOverflow | 0x6c00;
        } else if ((changed1 & 0x6000) == 0) {
            dirtyMaxLines |= composer.d(maxLines) ? 16384 : 8192;
        }
        // 0x1b0000 fixes the two slots at bits 16-17 and 19-20, and a defaulted onTextLayout also
        // adds 0xc00000, which gives 0xdb0000.
        int dirty1 = dirtyMaxLines | 0x1b0000;
        int onTextLayoutDefault = defaults & 0x20000;
        yk3 actualOnTextLayout;
        if (onTextLayoutDefault != 0) {
            dirty1 = dirtyMaxLines | 0xdb0000;
            actualOnTextLayout = onTextLayout;
        } else if ((0xc00000 & changed1) == 0) {
            actualOnTextLayout = onTextLayout;
            dirty1 |= composer.h(onTextLayout) ? 8388608 : 4194304;
        } else {
            actualOnTextLayout = onTextLayout;
        }
        // Style gets 67108864 only when defaults lacks 0x40000 and composer.f(style) is true, and
        // 33554432 otherwise.
        if ((changed1 & 0x6000000) == 0) {
            dirty1 |= (defaults & 0x40000) == 0 && composer.f(style) ? 67108864 : 33554432;
        }
        boolean alwaysTrue = true;
        qb9 actualStyle;
        Map actualInlineContent;
        // Uses the same test as in b: 0x2492493 covers nine dirty1 slots, and the argument is
        // false only when every low bit is set and bit 0 of dirty is clear.
        if (composer.O(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x2492493) != 38347922)) {
            composer.T();
            lt0 empty = ig1.a;
            if ((changed & 1) != 0 && !composer.y()) {
                composer.R();
                actualInlineContent = inlineContent;
                actualStyle = style;
                // 0xf1ffffff clears bits 25-27, dirty1's style slot, when style is defaulted.
                dirty1 = (defaults & 0x40000) != 0 ? dirty1 & 0xf1ffffff : dirty1;
            } else {
                if (modifierDefault != 0) {
                    actualModifier = ki5.a;
                }
                if (colorDefault != 0) {
                    color = j71.g;
                }
                // fontSize is set to zb9.c without any defaults check, and lineHeight and
                // letterSpacing below copy it. This line must therefore stay ahead of those two
                // assignments.
                fontSize = zb9.c;
                if (textAlignDefault != 0) {
                    actualTextAlign = null;
                }
                if (overflowDefault != 0) {
                    overflow = 1;
                }
                if (maxLinesDefault != 0) {
                    maxLines = Integer.MAX_VALUE;
                }
                // A new b88 is created and passed to composer.i0 only when composer.L() yields the
                // empty value ig1.a; otherwise the value L returned is reused.
                if (onTextLayoutDefault != 0) {
                    Object cached = composer.L();
                    if (cached == empty) {
                        cached = new b88((byte) 26);
                        composer.i0(cached);
                    }
                    actualOnTextLayout = (yk3) cached;
                }
                int styleDefault = defaults & 0x40000;
                mu2 emptyMap = mu2.a;
                if (styleDefault != 0) {
                    actualStyle = (qb9) composer.j(la9.a);
                    dirty1 &= 0xf1ffffff;
                } else {
                    actualStyle = style;
                }
                actualInlineContent = emptyMap;
                // These values are fixed whatever defaults holds: softWrap true, minLines 1,
                // inlineContent mu2.a, and lineHeight and letterSpacing both equal to zb9.c
                // through fontSize.
                softWrap = true;
                minLines = 1;
                lineHeight = fontSize;
                letterSpacing = lineHeight;
            }
            composer.q();
            composer.X(1676919644);
            long textColor;
            if (color != 16L) {
                textColor = color;
            } else {
                composer.X(1676920417);
                textColor = actualStyle.b();
                if (textColor == 16L) {
                    textColor = ((j71) composer.j(tm1.a)).a;
                }
                composer.p(false);
            }
            composer.p(false);
            // The link styles are rebuilt from the value read through o81.a whenever
            // composer.e(linkColor) is true or nothing was stored yet, and the result is stored
            // with composer.i0.
            long linkColor = ((m81) composer.j(o81.a)).a;
            boolean linkColorChanged = composer.e(linkColor);
            Object cachedLinkStyles = composer.L();
            if (linkColorChanged || cachedLinkStyles == empty) {
                cachedLinkStyles = new wa9(new em8(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, e69.c, null, 61438),
                        null, null, null);
                composer.i0(cachedLinkStyles);
            }
            wa9 linkStyles = (wa9) cachedLinkStyles;
            // This is true when the text slot holds exactly 4 or when composer.f(linkStyles) is
            // true. The non-short-circuit | means composer.f is called every time.
            boolean textChanged = ((dirty & 0xe) != 4 ? false : alwaysTrue) | composer.f(linkStyles);
            Object cachedText = composer.L();
            if (textChanged || cachedText == empty) {
                // The styled text is rebuilt from text.b with the current link styles, or else the
                // stored one is reused.
                cachedText = text.b(new ex7(linkStyles, (byte) 17));
                composer.i0(cachedText);
            }
            pq styledText = (pq) cachedText;
            // Weight and decoration are passed as null here, unlike in b, because this method
            // takes neither.
            qb9 mergedStyle = qb9.e(actualStyle, textColor, fontSize, null, letterSpacing, null,
                    actualTextAlign != null ? actualTextAlign.a : 0, lineHeight, 16609104);
            // Repacks the flags for to0.b. dirty1 >> 12 moves bits 22-24 (onTextLayout) to 10-12,
            // and dirty & 0x70 passes the modifier slot. The shift by 6 moves overflow to 13-15
            // and maxLines to 19-21, and 0x30000 and 0x6c00000 are fixed flags.
            int shiftedDirty1 = dirty1 << 6;
            to0.b(styledText, actualModifier, mergedStyle, actualOnTextLayout, overflow, softWrap, maxLines, minLines,
                    actualInlineContent, composer,
                    dirty1 >> 12 & 0x1c00 | dirty & 0x70 | shiftedDirty1 & 0xe000 | 0x30000 | shiftedDirty1 & 0x380000 | 0x6c00000, 6);
        } else {
            composer.R();
            actualInlineContent = inlineContent;
            actualStyle = style;
        }
        // The stored ja9 receives the resolved values, including the values forced in the fallback
        // branch, plus the original changed, changed1 and defaults.
        cc7 scope = composer.r();
        if (scope != null) {
            scope.d = new ja9(text, actualModifier, color, fontSize, letterSpacing, actualTextAlign, lineHeight, overflow,
                    softWrap, maxLines, minLines, actualInlineContent, actualOnTextLayout, actualStyle, changed, changed1, defaults);
        }
    }
}
