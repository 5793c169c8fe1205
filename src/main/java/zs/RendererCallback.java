package zs;

/** What a 3D renderer tells its screen: the content changed, loading progress, a redraw is due. */
public interface RendererCallback {
    void onContentChanged();

    void onProgress(int progress);

    void onRedraw();
}
