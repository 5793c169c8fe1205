/*
 * Function2 that re-renders ComposableWidgets with the stored name and id, passing the Composer
 * and the changed bits with bit 0 set after spreadBits.
 */
package unnamed;

public final class RecomposeLambda implements Function2 {
    public final byte variant;
    public final int name;
    public final long id;
    public final int changed;

    public RecomposeLambda(int name, long id, int changed, byte variant) {
        this.variant = variant;
        this.name = name;
        this.id = id;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Both branches make the identical call, so the variant does not change the result.
        switch (this.variant) {
            case 0:
                ComposableWidgets.render(this.name, this.id, composer, ComposeUtils.spreadBits(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ComposableWidgets.render(this.name, this.id, composer, ComposeUtils.spreadBits(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
