/*
 * Puts many small interface implementations into one class whose instances differ only by a byte
 * tag. Most methods return fixed values such as this, zero, null or false, while convert, isEmpty
 * and toString switch on the tag. In that role VARIANT_7 serves as an empty sorted-tree node, and
 * createPair wraps two values in a ValueTreeNode whose two children are that constant. Other
 * helpers build cached text-field color sets and emit composable UI through restart groups. They
 * also list the app's own running processes and run JavaScript in a WebView on the view's handler
 * thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class TaggedConstants implements DecaySpec, UnitConverter, MutationPolicy, SnapSpec, DensityProvider, ValueConverter, SortedTreeNode, SizedContainer, ComponentFactory, HorizontalArrangement, VerticalArrangement, ValueParser {
    /**
     * The only instance state; it selects the branch in the tag switches, so two instances with
     * the same tag behave the same.
     */
    public final byte tag;
    /**
     * Each shared constant holds nothing but its final tag, so one instance can serve every
     * caller. No TaggedConstants here uses tag 8; the two FlagConstant values sit at that point in
     * the declaration order.
     */
    public static final TaggedConstants VARIANT_1 = new TaggedConstants((byte) 1);
    public static final TaggedConstants VARIANT_2 = new TaggedConstants((byte) 2);
    public static final TaggedConstants VARIANT_3 = new TaggedConstants((byte) 3);
    public static final TaggedConstants VARIANT_4 = new TaggedConstants((byte) 4);
    public static final TaggedConstants VARIANT_5 = new TaggedConstants((byte) 5);
    public static final TaggedConstants VARIANT_6 = new TaggedConstants((byte) 6);
    public static final TaggedConstants VARIANT_7 = new TaggedConstants((byte) 7);
    /**
     * Flags are a separate type with byte values 1 and 0, so the tag switches in this class never
     * see them.
     */
    public static final FlagConstant TRUE_FLAG = new FlagConstant((byte) 1);
    public static final FlagConstant FALSE_FLAG = new FlagConstant((byte) 0);
    public static final TaggedConstants VARIANT_9 = new TaggedConstants((byte) 9);
    public static final TaggedConstants VARIANT_10 = new TaggedConstants((byte) 10);
    public static final TaggedConstants VARIANT_11 = new TaggedConstants((byte) 11);
    public static final TaggedConstants VARIANT_12 = new TaggedConstants((byte) 12);
    public static final TaggedConstants VARIANT_13 = new TaggedConstants((byte) 13);
    public static final TaggedConstants VARIANT_14 = new TaggedConstants((byte) 14);
    public static final TaggedConstants VARIANT_15 = new TaggedConstants((byte) 15);
    public static final TaggedConstants VARIANT_16 = new TaggedConstants((byte) 16);
    public static final TaggedConstants VARIANT_17 = new TaggedConstants((byte) 17);
    public static final TaggedConstants VARIANT_18 = new TaggedConstants((byte) 18);
    public static final TaggedConstants VARIANT_19 = new TaggedConstants((byte) 19);
    public static final TaggedConstants VARIANT_20 = new TaggedConstants((byte) 20);
    /**
     * Shares tag 20 with VARIANT_20, so every tag switch here treats the two alike; only reference
     * comparison tells them apart.
     */
    public static final TaggedConstants VARIANT_20_ALT = new TaggedConstants((byte) 20);
    public static final TaggedConstants VARIANT_21 = new TaggedConstants((byte) 21);
    public static final TaggedConstants VARIANT_22 = new TaggedConstants((byte) 22);
    public static final TaggedConstants VARIANT_23 = new TaggedConstants((byte) 23);
    public static final TaggedConstants VARIANT_24 = new TaggedConstants((byte) 24);

    /**
     * Public, so callers can create instances beyond the listed constants; any tag with no case in
     * a switch takes that switch's default branch.
     */
    public TaggedConstants(byte tag) {
        this.tag = tag;
    }

    /**
     * Each of these identity views returns the same instance, so treating a constant as a
     * SortedTreeNode never allocates.
     */
    @Override
    public SortedTreeNode asIdentityW() {
        return this;
    }

    @Override
    public SortedTreeNode asIdentityX() {
        return this;
    }

    @Override
    public SortedTreeNode asIdentity() {
        return this;
    }

    @Override
    public SortedTreeNode asSelf() {
        return this;
    }

    /**
     * Returns this unchanged whatever value and comparator are given, so the call leaves the node
     * exactly as it was.
     */
    @Override
    public SortedTreeNode withComparator(Object a2, Comparator lessThan) {
        return this;
    }

    /**
     * Also returns this, ignoring the bound and both entries.
     */
    @Override
    public SortedTreeNode withBounds(int lower, TreeEntry lowerInterval, TreeEntry upperInterval) {
        return this;
    }

    /**
     * Builds a two-value node whose two children are both VARIANT_7, a constant whose isEmpty is
     * true and size is 0. The comparator is not used; for example, createPair(a, b, cmp) yields
     * ValueTreeNode(a, b, VARIANT_7, VARIANT_7).
     */
    @Override
    public SortedTreeNode createPair(Object lower, Object upper, Comparator lessThan) {
        TaggedConstants empty;
        return new ValueTreeNode(lower, upper, empty = VARIANT_7, empty);
    }

    /**
     * Reports false for every tag.
     */
    @Override
    public boolean isRed() {
        return false;
    }

    /**
     * Reads the display density from the context's resources on each call rather than caching it.
     * For example, a 320 dpi screen gives 2.0.
     */
    @Override
    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns no key, and getValue below returns no value, for every tag.
     */
    @Override
    public Object getKey() {
        return null;
    }

    /**
     * These float and long methods ignore their arguments. getUnitFloat gives 1.0, isEmptyFloat
     * gives false and the rest give 0, so any computation routed through them comes out as zero.
     */
    @Override
    public float getDefaultFloat() {
        return 0.0f;
    }

    @Override
    public float getUnitFloat() {
        return 1.0f;
    }

    @Override
    public float getZeroFloat() {
        return 0.0f;
    }

    @Override
    public float getZeroFloat2() {
        return 0.0f;
    }

    @Override
    public float zeroFloatFromLong(long j, float f) {
        return 0.0f;
    }

    @Override
    public float zeroFloatPair(float f, float cIn) {
        return 0.0f;
    }

    @Override
    public boolean isEmptyFloat(float f) {
        return false;
    }

    @Override
    public long toLongZero(float f) {
        return 0L;
    }

    @Override
    public float computeFloat(float f, float f2, long j) {
        return 0.0f;
    }

    /**
     * validateFloat and unsupportedSpec throw IllegalStateException for every tag, so no caller
     * may reach them through these constants.
     */
    @Override
    public boolean validateFloat(float f) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public MotionSpec unsupportedSpec() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Tag 2 returns its argument unchanged, typed as ValueHolder. Every other tag reads the
     * argument as a NumericValue and boxes its double, so a value of 3 becomes Double 3.0. A wrong
     * type throws ClassCastException; null passes through for tag 2 but throws
     * NullPointerException otherwise.
     */
    @Override
    public Object convert(Object path) {
        switch (this.tag) {
            case 2:
                return (ValueHolder) path;
            default:
                return Double.valueOf(((NumericValue) path).doubleValue());
        }
    }

    // Reads an [r, g, b(, a)] array; components given in 0..1 are scaled to 0..255.
    @Override
    public Object parseColor(DensityUnit jsonReader, float f) {
        // peek is checked once to decide whether the numbers are wrapped in an array. Only when it
        // returns 1 are beginArray and endArray called, which keeps the reader's nesting balanced.
        int token = jsonReader.peek();
        int isArray = 1;
        if (token != 1) {
            isArray = 0;
        }
        if (isArray != 0) {
            jsonReader.beginArray();
        }
        double red = jsonReader.nextDouble();
        double green = jsonReader.nextDouble();
        double blue = jsonReader.nextDouble();
        double alpha;
        // A fourth number is read only when peek returns 7. Otherwise alpha defaults to 1.0, which
        // becomes 255 when the components are scaled.
        if (jsonReader.peek() == 7) {
            alpha = jsonReader.nextDouble();
        } else {
            alpha = 1.0;
        }
        if (isArray != 0) {
            jsonReader.endArray();
        }
        // Scaling happens only when all three color components are at most 1.0, and alpha is
        // scaled only inside that case. For example, 0.5, 0.25 and 1.0 with no alpha give 127.5,
        // 63.75 and 255, and the int casts truncate them to argb(255, 127, 63, 255).
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
            red *= 255.0;
            green *= 255.0;
            blue *= 255.0;
            if (alpha <= 1.0) {
                alpha *= 255.0;
            }
        }
        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }

    /**
     * Looks up the executor under the key that pairs the Background qualifier with Executor, then
     * wraps it with ExecutorDispatchers.from.
     */
    @Override
    public Object resolveExecutor(AdResponseHandler jsonConfig) {
        Object rVar = jsonConfig.get(new QualifiedKey(Background.class, Executor.class));
        // Calling getClass on a null lookup result throws NullPointerException, so a missing
        // executor fails here rather than inside the wrapper.
        rVar.getClass();
        return ExecutorDispatchers.from((Executor) rVar);
    }

    /**
     * Returns true for tag 7 and for every other tag alike, consistent with size always returning
     * 0.
     */
    @Override
    public boolean isEmpty() {
        switch (this.tag) {
            case 7:
                return true;
            default:
                return true;
        }
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * Ignores density and calls placeInOrder with the last argument false, the same value
     * arrangeByDirection passes for left-to-right.
     */
    @Override
    public void arrangeWithoutDirection(Density density, int i, int[] sizes, int[] outPositions) {
        Arrangements.placeInOrder(i, sizes, outPositions, false);
    }

    /**
     * Left-to-right passes false and any other direction passes true, so only that final flag
     * differs between directions.
     */
    @Override
    public void arrangeByDirection(Density density, int i, int[] sizes, LayoutDirection layoutDirection, int[] outPositions) {
        if (layoutDirection == LayoutDirection.Ltr) {
            Arrangements.placeInOrder(i, sizes, outPositions, false);
            return;
        }
        Arrangements.placeInOrder(i, sizes, outPositions, true);
    }

    /**
     * Tags 12 and 15 return fixed names. Tags without a case, including every other constant
     * listed above, fall back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 12:
                return "SingleLineCodepointTransformation";
            case 15:
                return "NoDeclaredBrand";
            case 27:
                return "";
            default:
                return super.toString();
        }
    }

    // Each bit set in the two default masks replaces the matching argument with the unspecified color.
    public static FieldColors createStyle(long focusedTextColor, long unfocusedTextColor, long disabledTextColor, long focusedContainerColor, long unfocusedContainerColor, long disabledContainerColor, long errorContainerColor, long cursorColor, SelectionColors selectionColors, long focusedIndicatorColor, long unfocusedIndicatorColor,
            long errorIndicatorColor, long focusedLeadingIconColor, long unfocusedLeadingIconColor, long disabledLeadingIconColor, long focusedTrailingIconColor, long unfocusedTrailingIconColor, long disabledTrailingIconColor, long focusedPlaceholderColor, long unfocusedPlaceholderColor, long disabledPlaceholderColor,
            long focusedPrefixColor, long unfocusedPrefixColor, long disabledPrefixColor, long focusedSuffixColor, long unfocusedSuffixColor, long disabledSuffixColor, Composer composer, int defaults, int defaults1) {
        // For example, defaults 0x5 sets bits 1 and 4, so focusedText and disabledText become
        // unspecified while unfocusedText keeps its argument.
        long focusedText = (defaults & 1) != 0 ? Colors.unspecified : focusedTextColor;
        long unfocusedText = (defaults & 2) != 0 ? Colors.unspecified : unfocusedTextColor;
        long disabledText = (defaults & 4) != 0 ? Colors.unspecified : disabledTextColor;
        // focusedContainerColor and unfocusedContainerColor are never masked. Bits such as 0x8,
        // 0x10, 0x20, 0x200, 0x2000 and 0x40000 of defaults are never tested, so setting them
        // changes nothing.
        long unspecified = Colors.unspecified;
        long disabledContainer = (defaults & 0x40) != 0 ? unspecified : disabledContainerColor;
        long errorContainer = (defaults & 0x80) != 0 ? unspecified : errorContainerColor;
        long cursor = (defaults & 0x100) != 0 ? unspecified : cursorColor;
        // Unlike the colors, a masked selection becomes null rather than unspecified.
        SelectionColors selection = (defaults & 0x400) != 0 ? null : selectionColors;
        long focusedIndicator = (defaults & 0x800) != 0 ? unspecified : focusedIndicatorColor;
        long unfocusedIndicator = (defaults & 0x1000) != 0 ? unspecified : unfocusedIndicatorColor;
        long errorIndicator = (defaults & 0x4000) != 0 ? unspecified : errorIndicatorColor;
        long focusedLeadingIcon = (0x8000 & defaults) != 0 ? unspecified : focusedLeadingIconColor;
        long unfocusedLeadingIcon = (0x10000 & defaults) != 0 ? unspecified : unfocusedLeadingIconColor;
        long disabledLeadingIcon = (0x20000 & defaults) != 0 ? unspecified : disabledLeadingIconColor;
        long focusedTrailingIcon = (0x80000 & defaults) != 0 ? unspecified : focusedTrailingIconColor;
        long unfocusedTrailingIcon = (0x100000 & defaults) != 0 ? unspecified : unfocusedTrailingIconColor;
        long disabledTrailingIcon = (0x200000 & defaults) != 0 ? unspecified : disabledTrailingIconColor;
        long focusedPlaceholder = (0x8000000 & defaults) != 0 ? unspecified : focusedPlaceholderColor;
        long unfocusedPlaceholder = (0x10000000 & defaults) != 0 ? unspecified : unfocusedPlaceholderColor;
        long disabledPlaceholder = (defaults & 0x20000000) != 0 ? unspecified : disabledPlaceholderColor;
        // Prefix and suffix colors read the second mask, defaults1, at bits 0x10 to 0x40 and 0x100
        // to 0x400.
        long focusedPrefix = (defaults1 & 0x10) != 0 ? unspecified : focusedPrefixColor;
        long unfocusedPrefix = (defaults1 & 0x20) != 0 ? unspecified : unfocusedPrefixColor;
        long disabledPrefix = (defaults1 & 0x40) != 0 ? unspecified : disabledPrefixColor;
        long focusedSuffix = (defaults1 & 0x100) != 0 ? unspecified : focusedSuffixColor;
        long unfocusedSuffix = (defaults1 & 0x200) != 0 ? unspecified : unfocusedSuffixColor;
        long disabledSuffix = (defaults1 & 0x400) != 0 ? unspecified : disabledSuffixColor;
        // The base set comes from the color scheme and selection colors read from the composer's
        // locals, and copy then gets the resolved values. Some colors are passed as unspecified
        // regardless of either mask: the error text, error cursor, error icon, error placeholder,
        // error prefix and error suffix colors, all four label and supporting-text colors, and the
        // disabled indicator.
        return getOrCreateStyle((ColorScheme) composer.consume(ColorSchemes.localColorScheme), (SelectionColors) composer.consume(SelectionColorLocals.localSelectionColors))
                .copy(focusedText, unfocusedText, disabledText, unspecified, focusedContainerColor, unfocusedContainerColor, disabledContainer, errorContainer, cursor, unspecified,
                selection, focusedIndicator, unfocusedIndicator, unspecified, errorIndicator, focusedLeadingIcon, unfocusedLeadingIcon, disabledLeadingIcon, unspecified,
                focusedTrailingIcon, unfocusedTrailingIcon, disabledTrailingIcon, unspecified, unspecified, unspecified, unspecified, unspecified,
                focusedPlaceholder, unfocusedPlaceholder, disabledPlaceholder, unspecified, unspecified, unspecified, unspecified, unspecified,
                focusedPrefix, unfocusedPrefix, disabledPrefix, unspecified, focusedSuffix, unfocusedSuffix, disabledSuffix, unspecified);
    }

    // The colors are cached on the color scheme and rebuilt only when the selection colors change.
    public static FieldColors getOrCreateStyle(ColorScheme colorScheme, SelectionColors shapes) {
        // The cache lives on the ColorScheme object, so each scheme keeps its own set and every
        // caller using that scheme shares it.
        FieldColors cached = colorScheme.cachedFieldColors;
        if (cached == null) {
            // First use builds the set from the scheme's tokens, with all four container colors
            // taken from one token. Each disabled color is a token color passed through withAlpha
            // with an opacity; the disabled placeholder, prefix and suffix colors use the
            // disabled-input opacity.
            FieldColors defaults = new FieldColors(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusInputColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.inputColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledInputColor), BaseCoroutineState.disabledInputOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorInputColor),
                    ColorSchemes.fromToken(colorScheme, BaseCoroutineState.containerColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.containerColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.containerColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.containerColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.caretColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorCaretColor), shapes,
                    ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusOutlineColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.outlineColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledOutlineColor), BaseCoroutineState.disabledOutlineOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorOutlineColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusLeadingIconColor),
                    ColorSchemes.fromToken(colorScheme, BaseCoroutineState.leadingIconColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledLeadingIconColor), BaseCoroutineState.disabledLeadingIconOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorLeadingIconColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusTrailingIconColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.trailingIconColor),
                    Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledTrailingIconColor), BaseCoroutineState.disabledTrailingIconOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorTrailingIconColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusLabelColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.labelColor),
                    Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledLabelColor), BaseCoroutineState.disabledLabelOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorLabelColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.placeholderColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.placeholderColor),
                    Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledInputColor), BaseCoroutineState.disabledInputOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.placeholderColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.focusSupportingColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.supportingColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.disabledSupportingColor), BaseCoroutineState.disabledSupportingOpacity),
                    ColorSchemes.fromToken(colorScheme, BaseCoroutineState.errorSupportingColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.prefixColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.prefixColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.prefixColor), BaseCoroutineState.disabledInputOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.prefixColor),
                    ColorSchemes.fromToken(colorScheme, BaseCoroutineState.suffixColor), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.suffixColor), Colors.withAlpha(ColorSchemes.fromToken(colorScheme, BaseCoroutineState.suffixColor), BaseCoroutineState.disabledInputOpacity), ColorSchemes.fromToken(colorScheme, BaseCoroutineState.suffixColor));
            // Stored before returning, so the next call with equal selection colors returns this
            // same object.
            colorScheme.cachedFieldColors = defaults;
            return defaults;
        }
        // Only the selection colors decide between reusing the cached set and making a new copy.
        if (EqualityUtilsKt.areEqual(cached.textSelectionColors, shapes)) {
            return cached;
        }
        // A different selection copies every other color from the cache and replaces the cached
        // entry. Alternating between two selections therefore makes a new copy on each switch.
        FieldColors copy = cached.copy(cached.focusedTextColor, cached.unfocusedTextColor, cached.disabledTextColor, cached.errorTextColor, cached.focusedContainerColor, cached.unfocusedContainerColor, cached.disabledContainerColor, cached.errorContainerColor, cached.cursorColor, cached.errorCursorColor, shapes,
                cached.focusedIndicatorColor, cached.unfocusedIndicatorColor, cached.disabledIndicatorColor, cached.errorIndicatorColor, cached.focusedLeadingIconColor, cached.unfocusedLeadingIconColor, cached.disabledLeadingIconColor, cached.errorLeadingIconColor,
                cached.focusedTrailingIconColor, cached.unfocusedTrailingIconColor, cached.disabledTrailingIconColor, cached.errorTrailingIconColor, cached.focusedLabelColor, cached.unfocusedLabelColor, cached.disabledLabelColor, cached.errorLabelColor,
                cached.focusedPlaceholderColor, cached.unfocusedPlaceholderColor, cached.disabledPlaceholderColor, cached.errorPlaceholderColor, cached.focusedSupportingTextColor, cached.unfocusedSupportingTextColor, cached.disabledSupportingTextColor, cached.errorSupportingTextColor,
                cached.focusedPrefixColor, cached.unfocusedPrefixColor, cached.disabledPrefixColor, cached.errorPrefixColor, cached.focusedSuffixColor, cached.unfocusedSuffixColor, cached.disabledSuffixColor, cached.errorSuffixColor);
        colorScheme.cachedFieldColors = copy;
        return copy;
    }

    /**
     * Draws a box whose container color animates between states and whose indicator line follows
     * checked, the interaction source, the colors and the shape, all inside a restart group.
     */
    public void renderSwitch(boolean checked, InteractionSource interactionSource, Modifier modifier, FieldColors onValueDescriptor, Shape indicationNodeFactory, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(-818661242);
        // Each argument owns a three-bit slot in dirty. The higher bit (4, 32, 256, and so on) is
        // set when the composer reports a change and the lower (2, 16, 128, and so on) when it
        // does not, and the caller's changed bits are ORed in. The first slot probes the constant
        // true rather than a parameter.
        int dirty = (composer.changed(true) ? 4 : 2) | changed | (composer.changed(checked) ? 32 : 16) | (composer.changed(interactionSource) ? 256 : 128);
        // Bit 8 of defaults means no modifier was supplied. Its slot is then filled with both
        // bits, 0xc00, and the default modifier is swapped in further down.
        int modifierDefault = defaults & 8;
        Modifier resolvedModifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
            resolvedModifier = modifier;
        } else if ((changed & 0xc00) == 0) {
            resolvedModifier = modifier;
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        } else {
            resolvedModifier = modifier;
        }
        int dirtyAll = dirty | (composer.changed(onValueDescriptor) ? 16384 : 8192) | (composer.changed(indicationNodeFactory) ? 131072 : 65536);
        // The body runs when bit 0 is set or when any masked slot differs from its unchanged-only
        // pattern 0x2492493; otherwise the group is skipped.
        if (composer.shouldExecute(dirtyAll & 1, (0x2492493 & dirtyAll) != 38347922)) {
            composer.startDefaults();
            // With bit 0 of changed set and defaults still valid, default evaluation is skipped.
            // Otherwise a missing modifier becomes ModifierRoot.INSTANCE.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                resolvedModifier = modifierDefault != 0 ? ModifierRoot.INSTANCE : resolvedModifier;
            }
            composer.endDefaults();
            // The focus flag is read from state remembered against the interaction source. That
            // source's slot, the 256 and 128 bits, is shifted into the first-slot position under
            // mask 0xe.
            boolean focused = (Boolean) ComposeHelpers.rememberFlagState(interactionSource, composer, dirtyAll >> 6 & 0xe).getValue();
            // The target color is errorContainerColor when checked is true, else
            // focusedContainerColor while focused, else unfocusedContainerColor. It is animated
            // with the FastEffects motion spec.
            AnimatedValue animatedColor = ColorAnimations.animateColorAsState(checked ? onValueDescriptor.errorContainerColor : focused ? onValueDescriptor.focusedContainerColor : onValueDescriptor.unfocusedContainerColor, MatrixUtils.motionSpec(MotionToken.FastEffects, composer), composer, 0, 12);
            // The color producer reads the animated value through a getter reference instead of a
            // value captured here.
            PropertyReference colorReference = new PropertyReference(animatedColor, AnimatedValue.class, "value", "getValue()Ljava/lang/Object;", 0, (byte) 4);
            StateColorProducer colorProducer = new StateColorProducer(colorReference, (byte) 1);
            // Modifier order is the resolved modifier, then withLongPressListener around a draw
            // action that paints the shape in the animated color, then the indicator line.
            Boxes.box(ComposeHelpers.withLongPressListener(resolvedModifier, new TaggedDrawAction(indicationNodeFactory, colorProducer, (byte) 24)).then(new IndicatorLine(checked, interactionSource, onValueDescriptor, indicationNodeFactory)), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // A non-null scope receives a SwitchRestart holding every argument, with the resolved
            // modifier in place of the given one.
            scope.updateBlock = new SwitchRestart(this, checked, interactionSource, resolvedModifier, onValueDescriptor, indicationNodeFactory, changed, defaults);
        }
    }

    /**
     * Remembers the value after filtering it through VisualTransformations.none and hands the
     * text, slots and state to DecorationBoxes.decorationBox. Unless the caller's defaults stay
     * valid, it also builds a default container from isError, interactionSource, colors and shape.
     */
    public void decorationBox(String value, ComposableLambda innerTextField, InteractionSource interactionSource, boolean isError, ComposableLambda label, ComposableLambda supportingText, Shape shape, FieldColors colors, PaddingValues contentPadding, ComposableLambda container, Composer composer, int changed) {
        TextTransformation transformation = VisualTransformations.none;
        composer.startRestartGroup(1806980801);
        int dirty;
        // Uses the same slot scheme as renderSwitch, but a slot is probed only when the caller's
        // changed bits leave it empty. Slots 2 and 3 probe the constant true, slot 4 probes the
        // transformation and slot 5 probes interactionSource.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(innerTextField) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(true) ? 256 : 128;
        }
        int slotUnchanged = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(true) ? 2048 : 1024;
        }
        int shapeUnchanged = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(transformation) ? 16384 : 8192;
        }
        int colorsUnchanged = 131072;
        if ((changed & 0x30000) == 0) {
            dirty |= composer.changed(interactionSource) ? 131072 : 65536;
        }
        // After the isError slot, the constant 0x36c00000 sets both bits of the three higher
        // slots, the same pattern as 0xc00 in renderSwitch.
        int dirtyAll = ((changed & 0x180000) == 0 ? dirty | (composer.changed(isError) ? 1048576 : 524288) : dirty) | 0x36c00000;
        // dirty1 is a second word for the later arguments. Only supportingText, shape and colors
        // are probed, and its other slots get constant bits.
        int dirty1 = (composer.changedInstance(supportingText) ? 2048 : slotUnchanged) | 0x61801b6 | (composer.changed(shape) ? 16384 : shapeUnchanged) | (!composer.changed(colors) ? 65536 : colorsUnchanged) | 0xc00000;
        int changedBit = 1;
        ComposableLambda resolvedContainer;
        // Runs the body unless bit 0 is clear and both words show only unchanged bits under their
        // masks.
        if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 0x12492493) != 306783378 || (0x2492493 & dirty1) != 38347922)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedContainer = container;
            } else {
                // The default container lambda is remembered under a fixed key and captures
                // isError, interactionSource, colors and shape. When defaults are skipped, the
                // caller's container is used instead.
                resolvedContainer = ComposableLambdas.rememberLambda(417908150, new ContainerContent(isError, interactionSource, colors, shape), composer);
            }
            composer.endDefaults();
            // invalid is 1 when the value slot under mask 0xe reads 4 (changed) or the
            // transformation slot under mask 0xe000 reads 16384 (changed).
            int invalid = ((dirtyAll & 0xe) == 4 ? 1 : 0) | ((dirtyAll & 0xe000) != 16384 ? 0 : changedBit);
            Object transformed = composer.rememberedValue();
            // The filtered text is recomputed only when invalid is set or nothing is remembered
            // yet (the EMPTY sentinel), and is stored back for later passes.
            if (invalid != 0 || transformed == CompositionSentinel.EMPTY) {
                transformed = transformation.filter(new AnnotatedText(value));
                composer.updateRememberedValue(transformed);
            }
            // Only the transformed string content is passed on; the rest of the TransformedText is
            // not used.
            String text = ((TransformedText) transformed).text.content;
            DecorationSpec layout = new DecorationSpec();
            composer.startReplaceGroup(-1353131191);
            composer.endReplaceGroup(false);
            int shifted = dirtyAll >> 9;
            // The two packed words move this function's slots to new positions for the inner call,
            // using shifts by 3, 6 and 9 plus constant bits for the fixed true, true and null
            // arguments.
            DecorationBoxes.decorationBox(text, innerTextField, layout, null, null, null, label, supportingText, true, true, isError, interactionSource, contentPadding, colors, resolvedContainer, composer,
                    dirtyAll << 3 & 0x380 | 6 | 0x70000 & shifted | shifted & 0x380000 | 0x36c00000,
                    dirtyAll >> 3 & 0xe000 | (shifted & 0x1c00 | (dirty1 >> 9 & 0xe | dirtyAll >> 6 & 0x70 | dirtyAll & 0x380)) | 0x30000
                    | dirty1 << 3 & 0x380000 | 0xc00000);
        } else {
            composer.skipToGroupEnd();
            resolvedContainer = container;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block receives resolvedContainer rather than the original container
            // argument.
            scope.updateBlock = new DecorationBoxRestart(this, value, innerTextField, interactionSource, isError, label, supportingText, shape, colors, contentPadding, resolvedContainer, changed);
        }
    }

    /**
     * Returns one ProcessDetails for each running process that shares this app's uid. The entry
     * whose name equals the application's processName is marked as the default.
     */
    public static ArrayList getAppProcesses(Context context) {
        Objects.requireNonNull(context);
        int uid = context.getApplicationInfo().uid;
        String currentProcessName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService("activity");
        // A missing or differently typed activity service, or a null process list, falls back to
        // an empty list, so the result is then an empty list rather than null.
        ActivityManager manager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List runningProcesses;
        if (manager == null || (runningProcesses = manager.getRunningAppProcesses()) == null) {
            runningProcesses = EmptyList.INSTANCE;
        }
        List processList = ArrayUtil.toMutableList(runningProcesses);
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) processList).iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
            boolean sameUid = true;
            // The first pass keeps only entries whose uid matches the application's uid; the
            // second pass maps them.
            if (info.uid != uid) {
                sameUid = false;
            }
            if (sameUid) {
                arrayList.add(info);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) it2.next();
            ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
            String processName = processInfo.processName;
            // A null name is reported through TextTransformation.reportMissing and makes the whole
            // call return null, discarding entries already built.
            if (processName == null) {
                TextTransformation.reportMissing("Null processName");
                return null;
            }
            builder.processName = processName;
            builder.pid = processInfo.pid;
            // Bits 1, 2 and 4 of setFlags are ORed in as pid, importance and the default flag are
            // filled, before build is called.
            builder.setFlags = (byte) (builder.setFlags | 1);
            builder.importance = processInfo.importance;
            builder.setFlags = (byte) (((byte) (builder.setFlags | 2)) | 4);
            // For example, with app processName app and running processes app and app:remote, only
            // the first is marked default.
            builder.isDefaultProcess = EqualityUtilsKt.areEqual(processName, currentProcessName);
            arrayList2.add(builder.build());
        }
        return arrayList2;
    }

    /**
     * Returns point minus from, per component as doubles; for example, (5, 3) and (2, 1) give (3,
     * 2).
     */
    public static Vector2D offsetDifference(Point2D point, Point2D from) {
        return new Vector2D((double) point.x - from.x, (double) point.y - from.y);
    }

    /**
     * Does nothing for a null WebView or a null or empty string. The parameter named url holds
     * JavaScript text.
     */
    public static final void evaluateJs(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            try {
                try {
                    // evaluateJavascript is tried first with no result callback. An
                    // IllegalStateException makes it fall back to loading the same text as a
                    // javascript: URL.
                    webView.evaluateJavascript(url, null);
                } catch (IllegalStateException e) {
                    // The extra 12 is the length of the prefix "javascript: ", which is ten
                    // letters, a colon and a space.
                    int capacity = String.valueOf(url).length() + 12;
                    webView.loadUrl(new StringBuilder(capacity).append("javascript: ").append(url).toString());
                }
            } catch (Exception e2) {
                // Any other Exception, including one from the fallback, is caught and its message
                // read without being passed on, so no Exception leaves this method.
                e2.getMessage();
            }
        }
    }

    /**
     * Looks in getAppProcesses for the entry whose pid equals this process's pid. If none matches,
     * it builds details from the platform with importance 0 and the default flag false.
     */
    public ProcessInfoBase getCurrentProcess(Context appContext) {
        int myPid = android.os.Process.myPid();
        Object found = null;
        for (Object process : getAppProcesses(appContext)) {
            if (((ProcessDetails) (ProcessInfoBase) process).pid == myPid) {
                found = process;
                break;
            }
        }
        ProcessInfoBase current = (ProcessInfoBase) found;

        if (current == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            String processName = "";
            // API levels 28 to 33 use Application.getProcessName, with null mapped to an empty
            // name. Below 28 the name stays empty, and above 33 Process.myProcessName is used.
            if (sdkInt <= 33) {
                if (Build.VERSION.SDK_INT >= 28) {
                    processName = Application.getProcessName();
                    if (processName == null) {
                        processName = "";
                    }
                }
            } else {
                processName = android.os.Process.myProcessName();
            }
            ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
            builder.processName = processName;
            builder.pid = myPid;
            // ORs in the same three setFlags bits, 1, 2 and 4, as getAppProcesses does.
            byte flags = (byte) (builder.setFlags | 1);
            builder.importance = 0;
            builder.isDefaultProcess = false;
            byte flags2 = (byte) (flags | 2);
            builder.setFlags = (byte) (flags2 | 4);
            return builder.build();
        }
        return current;
    }

    /**
     * Builds a guarded call to the named method of the page's omidBridge object and runs it on the
     * WebView's handler thread; a null WebView does nothing.
     */
    public void callOmidBridge(WebView webView, String name, Object... args) {
        if (webView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(128);
        // The window.omidBridge check makes the script do nothing on a page that has not defined
        // that object.
        sb.append("if(window.omidBridge!==undefined){omidBridge.");
        sb.append(name);
        sb.append("(");

        // Arguments are joined by commas. null becomes null, a String starting with { is inserted
        // as is, other Strings are wrapped in double quotes, and anything else uses its toString.
        // For example, name x with args "a", 5 and null yields
        // if(window.omidBridge!==undefined){omidBridge.x("a",5,null)}.
        for (Object arg : args) {
            if (arg == null) {
                sb.append("null");
            } else if (arg instanceof String) {
                String str = arg.toString();
                if (str.startsWith("{")) {
                    sb.append(str);
                } else {
                    sb.append('"');
                    sb.append(str);
                    sb.append('"');
                }
            } else {
                sb.append(arg);
            }
            sb.append(",");
        }
        // drop the trailing comma
        if (args.length > 0) {
            sb.setLength(sb.length() - 1);
        }
        String script = sb.append(")}").toString();
        // When getHandler returns null, a Handler on the main looper is used instead.
        Handler handler = webView.getHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // On that handler's own looper the script runs at once; from any other thread an
        // EvaluateJsTask carrying the WebView and the script is posted to the handler.
        if (Looper.myLooper() == handler.getLooper()) {
            evaluateJs(webView, script);
            return;
        }
        handler.post(new EvaluateJsTask(this, webView, script));
    }
}
