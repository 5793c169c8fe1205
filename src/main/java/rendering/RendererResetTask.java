package rendering;

/** Runs on the GL thread: drops the renderer's shapes and their vertex data. */
public class RendererResetTask implements Runnable {
    private final ViewerRenderer renderer;

    public RendererResetTask(ViewerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.state.clear();
    }
}
