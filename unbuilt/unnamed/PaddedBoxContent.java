/*
 * Compose content lambda that emits one layout node. It applies a padding modifier built from
 * fixed values and cornerRadius, and a measure policy aligned to the top left. It then runs the
 * wrapped content with two composition locals provided: a content color from colorValue and a font
 * family from the theme. Each call must pair startReusableNode with endNode, and a call it can
 * skip goes to skipToGroupEnd instead.
 */
package unnamed;

public final class PaddedBoxContent implements SuspendFunction2 {
    public final float cornerRadius;
    public final long colorValue;
    public final ComposableLambda2 content;

    public PaddedBoxContent(float cornerRadius, long colorValue, ComposableLambda2 content) {
        this.cornerRadius = cornerRadius;
        this.colorValue = colorValue;
        this.content = content;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        Composer composer = (Composer) value;
        int flags = ((Number) changed).intValue();
        // When the low two bits of changed are 2, the second argument is false and the composer
        // may skip this group.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            PaddingValues padding = PaddedBoxDefaults.CONTENT_PADDING;
            float radius = this.cornerRadius;
            // Builds the modifier from the constants 40 and 24 plus cornerRadius on an empty
            // modifier, then adds the content padding.
            Tracker modifier = OverscrollPadding.withPadding(PaddingModifiers.paddingWithDefaults(EmptyModifier.INSTANCE, 40.0F, 24.0F, radius, 8), PaddedBoxDefaults.CONTENT_PADDING);
            LayoutPolicy alignment = BoxLayout.rememberMeasurePolicy(RuntimeConstants.TOP_LEFT, false);
            // The key hash and the local map are captured before the node starts, so that they can
            // be set on the node below.
            int compositionKey = ClampUtilsKt.currentKeyHash(composer);
            LocalValueMap compositionLocalMap = composer.currentLocalMap();
            Tracker materialized = ModifierSupport.materialize(composer, modifier);
            NodeFactory.COMPANION.getClass();
            SerializerKind constructor = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, alignment);
            NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, compositionLocalMap);
            NodeSetter setCompositeKeyHash = NodeSetters.SET_KEY_HASH;
            // The key hash is set again only when inserting or when the remembered value differs,
            // which avoids redundant updates.
            if (composer.inserting || !EqualityUtilsKt.areEqual(composer.rememberedValue(), compositionKey)) {
                Attributes.applyKeyHash(compositionKey, composer, compositionKey, setCompositeKeyHash);
            }
            NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized);
            ProvidedLocal[] providers = new ProvidedLocal[2];
            FontFamily fontFamily = ThemeValues.resolve(ModifierSupport.FONT_FAMILY_KEY, composer);
            // Wraps the raw colorValue so it can be provided as the content color.
            providers[0] = ContentColor.LOCAL.provides(new CacheFlags(this.colorValue));
            providers[1] = UiComponents.defaultStyle.provides(fontFamily);
            // Runs the content with both providers active, so everything inside it sees this color
            // and font family.
            MathUtils3.provideAll(providers, this.content, composer, 8);
            // Closes the node opened by startReusableNode; the two must stay paired.
            composer.endNode(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
