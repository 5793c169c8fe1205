/*
 * Shows or hides a render surface and changes its render mode to match.
 */
package unnamed;

public final class VisibilityAction implements Callback1 {
    public final boolean visible;

    public VisibilityAction(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object target) {
        RenderSurfaceView view = (RenderSurfaceView) target;
        // 0 is VISIBLE and 8 is GONE.
        view.setVisibility(this.visible ? 0 : 8);
        // The render mode is 1 when visible and 0 when hidden.
        view.setRenderMode(this.visible ? 1 : 0);
        return VoidResult.INSTANCE;
    }
}
