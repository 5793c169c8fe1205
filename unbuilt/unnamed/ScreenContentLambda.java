/*
 * One class serves many small Compose lambdas, chosen by the variant byte fixed at construction.
 * Variants 0 to 8 are content blocks taking a composer and change flags: spacers, a section title,
 * button labels and an email row with an icon. Variant 9 and every other value are layout measure
 * blocks taking a measure scope, a child and constraints. Content blocks emit their UI only when
 * the composer agrees to render; otherwise they skip the group, and either way they return Unit.
 */
package unnamed;

import com.alreno.arplan.R;

public final class ScreenContentLambda implements ComposeFunction3 {
    public final byte variant;

    public ScreenContentLambda(byte variant) {
        this.variant = variant;
    }

    // Each variant is a separate composable or layout block sharing this class.
    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // The shared singletons are fetched once before the switch; the empty map is passed to
        // every layout call below.
        EmptyMapObject emptyMap = EmptyMapObject.INSTANCE;
        BaseModifier modifier = BaseModifier.INSTANCE;
        UnitObject unit = UnitObject.INSTANCE;
        switch (this.variant) {
            case 0: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                // The second argument is false only when changed has bit 0x10 set and bit 0x01
                // clear: changed 16 gives 16 & 0x11 = 16, so false, while 17 gives 17, so true;
                // bit 0 on its own goes in as the first argument.
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // A 16-unit tall spacer; variant 3 repeats it and variant 2 uses 8 units.
                    CommonUtils.spacer(composer, SizeModifiers.height(modifier, 16.0F));
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 1: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // Section title for the rooms editor, drawn in the regular typography style
                    // and the theme's section title color, both read from composition locals.
                    String title = ResourceStrings.stringResource(R.string.edit_view_rooms_section, composer);
                    TextStyleSpec style = ((AppTypography) composer.currentValue(TypographyLocals.LocalTypography)).regularStyle;
                    TextComposables.text(title, null, ((AppColors) composer.currentValue(ColorLocals.LocalColors)).sectionTitleColor,
                            null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 2: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    CommonUtils.spacer(composer, SizeModifiers.height(modifier, 8.0F));
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 3: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    CommonUtils.spacer(composer, SizeModifiers.height(modifier, 16.0F));
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 4: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // Retry label, passing zero and null for color, style and alignment.
                    TextComposables.text(ResourceStrings.stringResource(R.string.retry, composer), null, 0L, null, 0L, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 5: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    String label = ResourceStrings.stringResource(R.string.forgot_password_button, composer);
                    TextStyleSpec style = ((AppTypography) composer.currentValue(TypographyLocals.LocalTypography)).regularStyle;
                    // Forgot-password label drawn in the theme's link color with TextAlignment(5).
                    TextComposables.text(label, null, ((AppColors) composer.currentValue(ColorLocals.LocalColors)).linkColor,
                            null, 0L, null, 0L, null, new TextAlignment(5), 0L, 0, false, 0, 0, style, composer, 0, 0,
                            130042);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 6: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // A mail icon padded by 8 units on one side sits before the email label, which
                    // uses the emphasis style and the email button color.
                    ImageComposables.icon(ResourcePainters.painterResource(R.drawable.ic_mail, composer, 0), null,
                            PaddingModifiers.padding(modifier, 0.0F, 0.0F, 8.0F, 0.0F, 11), null, null, 0.0F, null,
                            composer, 440, 120);
                    String label = ResourceStrings.stringResource(R.string.continue_with_email, composer);
                    TextStyleSpec style = ((AppTypography) composer.currentValue(TypographyLocals.LocalTypography)).emphasisStyle;
                    TextComposables.text(label, null, ((AppColors) composer.currentValue(ColorLocals.LocalColors)).emailButtonColor,
                            null, 0L, null, 0L, null, new TextAlignment(3), 0L, 2, false, 1, 0, style, composer, 0, 24960,
                            109562);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 7: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // Sign-in label uses the same argument layout as the email label, but with the
                    // regular style and the sign-in text color.
                    String label = ResourceStrings.stringResource(R.string.sign_in_button, composer);
                    TextStyleSpec style = ((AppTypography) composer.currentValue(TypographyLocals.LocalTypography)).regularStyle;
                    TextComposables.text(label, null, ((AppColors) composer.currentValue(ColorLocals.LocalColors)).signInTextColor,
                            null, 0L, null, 0L, null, new TextAlignment(3), 0L, 2, false, 1, 0, style, composer, 0, 24960,
                            109562);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 8: {
                ComposerHandle composer = (ComposerHandle) o1;
                int changed = (Integer) o2;
                if (composer.shouldRender(changed & 1, (changed & 0x11) != 16)) {
                    // Try-again label, built like the retry label in variant 4 but from a
                    // different string resource.
                    TextComposables.text(ResourceStrings.stringResource(R.string.action_try_again, composer), null, 0L, null,
                            0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 9: {
                MeasureScopeRef scope = (MeasureScopeRef) o;
                MeasurableItem measurable = (MeasurableItem) o1;
                LayoutConstraints constraints = (LayoutConstraints) o2;
                // Measures the single child with the incoming constraints, reports exactly its
                // size and places it through PlacementAction code 4.
                PlaceableItem placeable = measurable.measure(constraints.value);
                return scope.layout(placeable.width, placeable.height, emptyMap, new PlacementAction(placeable, (byte) 4));
            }
            // Every variant value without its own case lands here, including 10 and above.
            default: {
                MeasureScopeRef scope = (MeasureScopeRef) o;
                MeasurableItem measurable = (MeasurableItem) o1;
                LayoutConstraints constraints = (LayoutConstraints) o2;
                PlaceableItem placeable = measurable.measure(constraints.value);
                // The reported size is the child's minus toPx(0) in width and minus toPx(16) in
                // height; for a 200 by 100 child, if toPx(0) is 0 and toPx(16) is 32, the layout
                // is 200 by 68.
                return scope.layout(placeable.width - (int) scope.toPx(0.0F), placeable.height - (int) scope.toPx(16.0F),
                        emptyMap, new PlacementAction(placeable, (byte) 9));
            }
        }
    }
}
