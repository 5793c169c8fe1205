package render;

/** Told how the 3D preview's loading goes. */
public interface PreviewListener {
    void onLoadingStarted();

    void onLoadingProgress(int progress);

    void onLoadingFinished();
}
