/*
 * Keeps an ordered list of composable content slots and renders each one in list order inside a
 * Compose restart group. addContent$default appends a new slot that wraps the given suspend
 * function, lambda and action.
 */
package unnamed;

public final class ComposableContentHolder {
    public final ComposableLambdaList slots = new ComposableLambdaList();

    public final void renderContent(ContentScope contentScope, pm3 composer, int i) {
        composer.Z(-798501095);
        // Packs parameter-change bits: 4 or 2 for contentScope and 32 or 16 for this, combined
        // with the caller's i.
        int changed = (composer.f(contentScope) ? 4 : 2) | i | (composer.f(this) ? 32 : 16);
        if (composer.O(changed & 1, (changed & 0x13) != 18)) {
            ComposableLambdaList composableLambdaList = this.slots;
            int size = composableLambdaList.size();
            for (int i2 = 0; i2 < size; i2++) {
                ((ContentSlot) composableLambdaList.get(i2)).invoke(contentScope, composer, changed & 14);
            }
        } else {
            composer.R();
        }
        cc7 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            // Stores a LambdaDispatcher built from this, contentScope and i in the restart group,
            // so the same call can be repeated later.
            endRestartGroup.d = new LambdaDispatcher(this, contentScope, i, (byte) 10);
        }
    }

    public static void addContent$default(ComposableContentHolder composableContentHolder, SuspendFunction2 suspendFunction2, ComposableLambda2 composableLambda2, Action action, int i) {
        // Bit 8 of the mask marks the lambda argument as not given, so it defaults to null.
        if ((i & 8) != 0) {
            composableLambda2 = null;
        }
        ComposableLambdaList composableLambdaList = composableContentHolder.slots;
        ContentWrapper contentWrapper = new ContentWrapper(suspendFunction2, composableContentHolder, composableLambda2, action);
        composableLambdaList.add(new ComposableLambda2(-1789283891, true, contentWrapper));
    }
}
