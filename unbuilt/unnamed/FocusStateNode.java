/*
 * Focus node that owns a FocusStateHolder wired to its own onFocusStateChange. While focused, it
 * holds a FocusToken taken from a traversal of its focus targets.
 */
package unnamed;

public final class FocusStateNode extends PropertyNodeBase implements ay5, FocusPropertiesListener {
    public final FocusStateHolder focusStateHolder;
    public FocusToken focusToken;

    public FocusStateNode() {
        FocusStateHolder holder = new FocusStateHolder(0, new FocusStateChangeReference(2, this, FocusStateNode.class, "onFocusStateChange", "onFocusStateChange(Landroidx/compose/ui/focus/FocusState;Landroidx/compose/ui/focus/FocusState;)V", 0, ((byte)11)), 9);
        this.addChild(holder);
        this.focusStateHolder = holder;
    }

    @Override
    public final void updateFocusToken() {
        ae7 result = new ae7();
        MatrixUtils.traverseFocusTargets(this, new LazyMessage(result, this, ((byte)18)));
        FocusToken t = (FocusToken)result.a;
        // This runs only while focused: the old token is released before the new one from result.a
        // is acquired and stored. When unfocused, the stored token is left unchanged.
        if(this.focusStateHolder.getFocusState().isFocused()) {
            FocusToken oldToken = this.focusToken;
            if(oldToken != null) {
                oldToken.release();
            }
            if(t != null) {
                t.acquire();
            }
            else {
                t = null;
            }
            this.focusToken = t;
        }
    }
}
