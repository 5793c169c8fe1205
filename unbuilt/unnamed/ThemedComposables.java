/*
 * Composable functions for a card-like box and a clickable labeled panel, written in the Compose
 * runtime's calling convention. Each call opens a restart group and merges the caller's change
 * bits with the composer's own checks into one mask. It asks the composer whether the body can be
 * skipped, emits layout nodes through Updater, and records a restart block so it can run again on
 * recomposition. renderCardWithDefaults fills in EmptyTracker and DEFAULT_COLORS for omitted
 * arguments and delegates to renderCard.
 */
package unnamed;

public abstract class ThemedComposables {
    public static final ColorSet DEFAULT_COLORS;

    static {
        ThemePalette palette = ThemePalettes.DEFAULT;
        // The last two entries are the content color at 0.38 alpha. This set replaces colors
        // whenever bit 2 of the flags is passed to renderCardWithDefaults.
        DEFAULT_COLORS = new ColorSet(CacheFlagsColor.DEFAULT_CONTAINER,
                CacheFlagsColor.DEFAULT_CONTENT, CacheFlagsColor.DEFAULT_CONTENT, CacheFlagsColor.withAlpha(CacheFlagsColor.DEFAULT_CONTENT, 0.38f), CacheFlagsColor.withAlpha(CacheFlagsColor.DEFAULT_CONTENT, 0.38f));
    }

    public static final void renderCard(ColorSet colors, Tracker tracker, ComposableLambda2 lambda2, Composer composer, int theme) {
        composer.startRestartGroup(-527864079);
        // The theme argument carries the caller's change bits, three per parameter: colors,
        // tracker, then lambda2. A slot left at zero is filled from the composer's own check, with
        // 4, 32 or 256 meaning changed and 2, 16 or 128 meaning unchanged.
        int $changed = (theme & 6) == 0 ? (composer.changed(colors) ? 4 : 2) | theme : theme;
        if ((theme & 48) == 0)
            $changed |= composer.changed(tracker) ? 32 : 16;
        if ((theme & 384) == 0)
            $changed |= composer.changedInstance(lambda2) ? 256 : 128;
        // Mask 147 picks bit 0 plus the three "unchanged" bits. If all three arguments are
        // unchanged, 2|16|128 gives 146, so the second argument is false and the composer may skip
        // the body.
        if (composer.shouldExecute($changed & 1, ($changed & 147) != 146)) {
            VerticalAlignment alignment = CardDefaults.VERTICAL_ALIGNMENT;
            Tracker modifier = ModifierFactory.compose(OverscrollPadding.padding(ResultChecks.wrap(CommonUtils.withColor(
                            ModifierExtensions.withBorder(tracker, 3.0f, BorderStrokes.of(4.0f), 0L, 0L, 28), colors.container, SharedHelpers3.defaultSerializer)),
                    0f, CardDefaults.PADDING, 1), ModifierFactory.rememberDensity(composer));
            // This moves the lambda's slot from bits 7-8 up to bits 10-11 so that it can be
            // shifted into the child call's second slot below.
            int $dirty = $changed << 3 & 7168;
            MeasurePolicy measurePolicy = BoxMeasurePolicies.rememberBoxMeasurePolicy(BoxAlignments.CENTER, RuntimeConstants.COLUMN_ALIGNMENT, composer, 0);
            int compositeKey = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierUtils.materialize(composer, modifier);
            NodeFactory nodeFactory = ComposeUiNode.constructor;
            composer.startReusableNode();
            // A new node is created only while the composer is inserting. Otherwise the existing
            // node at this position is reused and only updated.
            if (composer.inserting)
                composer.createNode(nodeFactory);
            else
                composer.useNode();
            Updater.set(ComposeUiNode.setMeasurePolicy, composer, measurePolicy);
            Updater.set(ComposeUiNode.setDensity, composer, localMap);
            Updater.set(ComposeUiNode.setCompositeKeyHash, composer, compositeKey);
            Updater.init(composer, ComposeUiNode.initBlock);
            Updater.set(ComposeUiNode.setModifier, composer, materialized);
            // For example, an unchanged lambda gives 128, which becomes 1024 after the shift and
            // 16 after >>6 & 112. The child is then called with 16|6, which is 22, where 6 marks
            // the scope slot as static.
            lambda2.invoke(ComposeLambdaScope.INSTANCE, composer, ($dirty >> 6 & 112) | 6);
            composer.endGroup(true);
        }
        else
            composer.skipToGroupEnd();
        RecomposeScope scope = composer.endRestartGroup();
        // The block captures the original arguments and theme bits, so a later recomposition can
        // run this function again without its caller.
        if (scope != null)
            scope.block = new ScopeBlock((byte) 4, theme, colors, tracker, lambda2);
    }

    public static final void renderCardWithDefaults(Tracker tracker, ColorSet colors, Callback1 callback, Composer composer, int theme, int flags) {
        composer.startRestartGroup(-625529233);
        int $changed = flags & 1;
        // Bit 1 of flags means tracker was omitted and bit 2 means colors was omitted. An omitted
        // slot is marked 6 or 48 instead of being checked, because the default will be used.
        int $dirty = $changed != 0 ? theme | 6 : (composer.changed(tracker) ? 4 : 2) | theme;
        int colorChanged = flags & 2;
        if (colorChanged != 0)
            $dirty |= 48;
        else
            $dirty |= composer.changed(colors) ? 32 : 16;
        $dirty |= composer.changedInstance(callback) ? 256 : 128;
        if (composer.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
            // Defaults are substituted only when the body runs. The restart block below captures
            // the values as they stand at that point.
            if ($changed != 0)
                tracker = EmptyTracker.INSTANCE;
            if (colorChanged != 0)
                colors = DEFAULT_COLORS;
            // The mask rebuilds renderCard's order from this one's. The colors slot (bits 4-6)
            // moves down to bits 1-3, the tracker slot (bits 1-3) moves up to bits 4-6, and the
            // lambda slot is fixed at 384. For example, colors changed (32) becomes 4, which is
            // "changed" for renderCard's first parameter.
            renderCard(colors, tracker,
                    AppHelpers.rememberCallbackState(-250345048, new ComposeLambda(callback, colors, (byte) 3), composer),
                    composer, ($dirty >> 3 & 14) | 384 | $dirty << 3 & 112);
        }
        else
            composer.skipToGroupEnd();
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null)
            scope.block = new ScopeBlock1(tracker, colors, callback, theme, flags);
    }

    public static final void renderLabeledPanel(String text, boolean enabled, ColorSet colors, Tracker tracker, ComposeFunction3 lambda3, Callback0 onClick, Composer composer, int theme) {
        composer.startRestartGroup(-2001167027);
        // The same scheme covers six parameters here: text, enabled, colors, tracker, lambda3 and
        // onClick, each in its own three-bit slot in that order.
        int $changed = theme;
        if ((theme & 6) == 0)
            $changed |= composer.changed(text) ? 4 : 2;
        if ((theme & 48) == 0)
            $changed |= composer.changed(enabled) ? 32 : 16;
        if ((theme & 384) == 0)
            $changed |= composer.changed(colors) ? 256 : 128;
        if ((theme & 3072) == 0)
            $changed |= composer.changed(tracker) ? 2048 : 1024;
        if ((theme & 24576) == 0)
            $changed |= composer.changedInstance(lambda3) ? 16384 : 8192;
        if ((196608 & theme) == 0)
            $changed |= composer.changedInstance(onClick) ? 131072 : 65536;
        // 74899 is bit 0 plus the six "unchanged" bits, and 74898 is those six alone. So the body
        // may be skipped only when every argument reports unchanged.
        if (composer.shouldExecute($changed & 1, ($changed & 74899) != 74898)) {
            VerticalAlignment alignment = CardDefaults.VERTICAL_ALIGNMENT;
            Insets insets = new Insets(CardDefaults.WIDTH, true, new ScopeHelper((byte) 5));
            // The click action is rebuilt when enabled changed (slot value 32), when onClick
            // changed (slot value 131072), or when nothing has been remembered yet. Otherwise the
            // remembered instance is reused.
            boolean tempFlag = (($changed & 112) == 32) | (($changed & 458752) == 131072);
            Object tempObject = composer.rememberedValue();
            if (tempFlag || tempObject == CompositionSentinel.EMPTY) {
                tempObject = new ClickAction(enabled, onClick, (byte) 0);
                composer.updateRememberedValue(tempObject);
            }
            Tracker modifier = OverscrollPadding.padding(BoxAdjustments.offset(BoxAdjustments.size(ModifierHelpers.clickable(tracker, enabled, text,
                            (Callback0) tempObject, 12), 1.0f), 112f, 48f, 280f, 48f),
                    CardDefaults.WIDTH, 0f, 2);
            BoxState boxState = BoxStates.rememberBoxState(insets, alignment, composer, 54);
            int compositeKey = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            Tracker materialized = ModifierUtils.materialize(composer, modifier);
            NodeFactory nodeFactory = ComposeUiNode.constructor;
            composer.startReusableNode();
            if (composer.inserting)
                composer.createNode(nodeFactory);
            else
                composer.useNode();
            Updater.set(ComposeUiNode.setMeasurePolicy, composer, boxState);
            Updater.set(ComposeUiNode.setDensity, composer, localMap);
            Updater.set(ComposeUiNode.setCompositeKeyHash, composer, compositeKey);
            Updater.init(composer, ComposeUiNode.initBlock);
            Updater.set(ComposeUiNode.setModifier, composer, materialized);
            // The two branches open groups with different keys, so the composer can tell a panel
            // that has an icon from one that does not when lambda3 switches between null and
            // non-null.
            if (lambda3 == null) {
                composer.startReplaceableGroup(-1597947094);
                composer.endGroup(false);
            }
            else {
                composer.startReplaceableGroup(-1597947093);
                modifier = BoxAdjustments.padding(EmptyTracker.INSTANCE, CardDefaults.SIZE_A, 0f,
                        CardDefaults.SIZE_A, CardDefaults.SIZE_A, 2);
                MeasureFactory measure = BoxFactories.boxMeasure(RuntimeConstants.TOP_LEFT, false);
                compositeKey = Long.hashCode(composer.compoundKeyHash);
                localMap = composer.currentCompositionLocalMap();
                materialized = ModifierUtils.materialize(composer, modifier);
                composer.startReusableNode();
                if (composer.inserting)
                    composer.createNode(nodeFactory);
                else
                    composer.useNode();
                Updater.set(ComposeUiNode.setMeasurePolicy, composer, measure);
                Updater.set(ComposeUiNode.setDensity, composer, localMap);
                Updater.set(ComposeUiNode.setCompositeKeyHash, composer, compositeKey);
                Updater.init(composer, ComposeUiNode.initBlock);
                Updater.set(ComposeUiNode.setModifier, composer, materialized);
                // The icon is drawn with the accent color when enabled and the disabled color
                // otherwise. Two groups close here: the icon's node first, then the replaceable
                // group.
                lambda3.invoke(new CacheFlagsColor(enabled ? colors.accent : colors.disabled), composer, 0);
                composer.endGroup(true);
                composer.endGroup(false);
            }
            // Label text uses the content color when enabled and the border color when disabled.
            LabelTextStyle style = new LabelTextStyle(enabled ? colors.content : colors.border,
                    CardDefaults.SIZE_B, CardDefaults.SIZE_C, CardDefaults.SIZE_D, CardDefaults.FLAG,
                    0, CardDefaults.SIZE_E, 16613240);
            // The text call receives only the text's own change bits (mask 14), merged with fixed
            // bits for its other arguments.
            ContextUtils.text(text, new TextOptions(1.0f, true), style,
                    0, false, 1, 0, null,
                    composer, $changed & 14 | 1572864, 952);
            composer.endGroup(true);
        }
        else
            composer.skipToGroupEnd();
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null)
            scope.block = new ScopeBlock2(text, enabled, colors, tracker, lambda3, onClick, theme);
    }
}
