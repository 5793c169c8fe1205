/*
 * Composable lambda that builds a modifier chain. Inside its own composer group it fetches or
 * creates a remembered ResolveScope and attaches the stored resolver to it. It then appends a
 * ContentModifier that carries the captured style, enabled flag, colors and typography.
 */
package unnamed;

public final class ComposeContentLambda2 implements ComposeFunction3 {
    public final Resolver provider;
    public final StyleHolder style;
    public final boolean enabled;
    public final Colors colors;
    public final Function0 typography;

    public ComposeContentLambda2(Resolver provider, StyleHolder styleHolder, boolean enabled, Colors colors, Function0 function0) {
        this.provider = provider;
        this.style = styleHolder;
        this.enabled = enabled;
        this.colors = colors;
        this.typography = function0;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object arg2) {
        Tracker modifier3 = (Tracker)modifier;
        ComposerImpl last = (ComposerImpl)composer;
        ((Number)arg2).intValue();
        // The fixed key names this group, and the endGroup call below closes it, so the composer's
        // group stack stays balanced.
        last.startGroup(-1525724089);
        Object obj2 = last.rememberedValue();
        // Empty marks a slot with no remembered value, and only in that case is hq1.n asked to
        // supply the scope.
        if(obj2 == Composer.Companion.Empty) {
            obj2 = hq1.n(last);
        }
        Resolver resolver = this.provider;
        StyleHolder style = this.style;
        boolean enabled = this.enabled;
        Colors colors = this.colors;
        Function0 typography = this.typography;
        ResolveScope scope = (ResolveScope)obj2;
        Tracker modifier2 = ModifierFactory.attachResolver(scope, resolver).then(new ContentModifier(style, scope, null, enabled, colors, typography));
        last.endGroup(false);
        return modifier2;
    }
}
