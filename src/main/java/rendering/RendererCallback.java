package rendering;

/** What the 3D viewer's renderer tells its host: GL is ready, loading progress, a redraw. */
public interface RendererCallback {
    void onReady();

    void onProgress(int progress);

    void onRefresh();
}
