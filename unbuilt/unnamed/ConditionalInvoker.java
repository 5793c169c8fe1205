/*
 * Adapts a two-argument composable lambda to a three-argument function. It casts its arguments to
 * a scope, a composer and an int change mask, then asks the composer whether to run. If so it
 * invokes the lambda with the composer and 0; otherwise it tells the composer to skip the rest.
 * Either way it returns nr9.a.
 */
package unnamed;

public final class ConditionalInvoker implements ComposeFunction3 {
    public final byte mode;

    public final ComposableLambda2 action;

    public ConditionalInvoker(final ComposableLambda2 composeFunction2, final byte mode) {
        this.mode = mode;
        this.action = composeFunction2;
    }

    @Override
    public final Object invoke(final Object conditionalScope, final Object composerObject, final Object integer) {
        final byte modeId = this.mode;
        final nr9 unit = nr9.a;
        final ComposableLambda2 lambda2 = this.action;

        final ItemScope scope = (ItemScope) conditionalScope;
        final ComposeContext composer = (ComposeContext) composerObject;
        // Unboxing throws NullPointerException for a null mask, and the casts above throw
        // ClassCastException for other types.
        final int changed = (Integer) integer;

        // Both modes run the same body.
        switch (modeId) {
            case 0:
                {
                    // getClass() throws NullPointerException on a null scope before the composer
                    // is touched.
                    scope.getClass();
                    // The second argument is false only when bit 0 is clear and bit 4 is set:
                    // changed 16 gives false, while 0 or 17 gives true.
                    if (composer.shouldRun(
                        changed & 1,
                        (changed & 17) != 16
                    )) {
                        lambda2.invoke(composer, Integer.valueOf(0));
                    } else {
                        composer.skipRest();
                    }
                    return unit;
                }
            default:
                {
                    scope.getClass();
                    if (composer.shouldRun(
                        changed & 1,
                        (changed & 17) != 16
                    )) {
                        lambda2.invoke(composer, Integer.valueOf(0));
                    } else {
                        composer.skipRest();
                    }
                    return unit;
                }
        }
    }
}
