/*
 * Two-argument function object that re-runs one of two render functions with a captured target,
 * enabled flag, callback and change bits. mode 0 calls ComposableBase.render and any other mode
 * calls ScreenComposables.render. The first argument is cast to ComposerHandle, the second is
 * ignored, and UnitValue.INSTANCE is always returned.
 */
package unnamed;

public final class ScreenFunctionWrapper implements TwoArgFunction {
    public final byte mode;
    public final boolean setEnabled;
    public final int changed;
    public final ScreenAction callback;
    public final ScreenTarget target;

    public ScreenFunctionWrapper(ScreenTarget target, boolean z, ScreenAction callback, int i, byte b) {
        this.mode = b;
        this.target = target;
        this.setEnabled = z;
        this.callback = callback;
        this.changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                ComposerHandle composer = (ComposerHandle) obj;
                // In both branches the lowest bit of changed is forced on before
                // ComposeFlags.updateChanged processes it; a first argument that isn't a
                // ComposerHandle throws ClassCastException.
                ComposableBase.render(this.target, this.setEnabled, this.callback, composer, ComposeFlags.updateChanged(this.changed | 1));
                return UnitValue.INSTANCE;
            default:
                ComposerHandle composer2 = (ComposerHandle) obj;
                ScreenComposables.render(this.target, this.setEnabled, this.callback, composer2, ComposeFlags.updateChanged(this.changed | 1));
                return UnitValue.INSTANCE;
        }
    }
}
