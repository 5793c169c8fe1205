/*
 * A Function1 with three branches chosen by caseId. Case 0 builds and configures an OpenGL ES
 * surface view and its renderer for a Context, then passes both to a captured callback. The other
 * branches apply the enabled flag to a captured component and return a ToggleDisposer built from
 * the given scope and that component.
 */
package unnamed;

import android.content.Context;

public final class GlSurfaceFactory implements Function1 {
    public final byte caseId;
    public final boolean enabled;
    public final java.lang.Object target;

    public GlSurfaceFactory(AnalyticsLoggerBase analyticsLoggerBase, boolean z, byte b) {
        this.caseId = b;
        this.target = analyticsLoggerBase;
        this.enabled = z;
    }

    /**
     * Always selects case 0; target is the callback that receives the new view and renderer.
     */
    public GlSurfaceFactory(boolean z, Function2 function2) {
        this.caseId = (byte) 0;
        this.enabled = z;
        this.target = function2;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.caseId) {
            case 0:
                Context context = (Context) obj;
                context.getClass();
                ProjectSurfaceView surfaceView = new ProjectSurfaceView(context);
                // The client version and config chooser are set before setRenderer, because
                // GLSurfaceView requires both to come before the renderer is attached.
                surfaceView.setEGLContextClientVersion(3);
                SurfaceRenderer renderer = new SurfaceRenderer(context, surfaceView, this.enabled);
                renderer.listener = new RendererListener((byte) 27);
                surfaceView.setPreserveEGLContextOnPause(true);
                // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and
                // no stencil buffer.
                surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                surfaceView.setRenderer(renderer);
                surfaceView.setRenderMode(1);
                surfaceView.requestFocus();
                surfaceView.getHolder().setFormat(-3);
                ((Function2) this.target).invoke(surfaceView, renderer);
                return surfaceView;
            case 1:
                // Applies the same enabled value to both the primary and the secondary toggle.
                AnalyticsLoggerBase analyticsLoggerBase = (ActionBinding) this.target;
                DisposableScope it = (DisposableScope) obj;
                boolean z = this.enabled;
                ((PrimaryToggle) analyticsLoggerBase.primary).setEnabled(z);
                ((SecondaryToggle) analyticsLoggerBase.secondary).setEnabled(z);
                return new ToggleDisposer(it, analyticsLoggerBase, (byte) 0);
            // Every caseId other than 0 and 1 ends here and sets the component active or inactive.
            default:
                DisposableScope it2 = (DisposableScope) obj;
                ((EnableableComponent) this.target).setActive(this.enabled);
                return new ToggleDisposer(it2, (EnableableComponent) this.target, (byte) 1);
        }
    }
}
