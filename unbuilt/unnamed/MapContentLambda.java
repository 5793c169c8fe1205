/*
 * Captures a full set of map rendering arguments and, when invoked with a Composer, replays them
 * into MapComposables.render. The Integer second argument is only null-checked. The stored flags,
 * with bit 0 set, go through ComposeUtils.spreadBits before being passed on.
 */
package unnamed;

public final class MapContentLambda implements Function2 {
    public final CameraTarget cameraTarget;
    public final MapStyle mapStyle;
    public final MapConfig mapConfig;
    public final MapLayout mapLayout;
    public final float maxZoom;
    /**
     * The int is narrowed to short in the constructor, so values outside -32768..32767 wrap; for
     * example, 40000 becomes -25536.
     */
    public final short padding;
    public final MarkerSettings markerOptions;
    public final boolean isEnabled;
    public final LocationSettings locationOptions;
    public final OverlaySettings overlayOptions;
    public final ClusterSettings clusterOptions;
    public final TileSettings tileOptions;
    /**
     * Flag bits forwarded to render after the bit-0 set and spreadBits step in invoke.
     */
    public final int flags;
    public final MapUiSettings uiOptions;

    public MapContentLambda(float maxZoom, int flags, int padding, TileSettings tileOptions, MarkerSettings markerOptions, MapUiSettings uiOptions, MapStyle mapStyle, OverlaySettings overlayOptions, MapConfig mapConfig, CameraTarget cameraTarget, LocationSettings locationOptions, ClusterSettings clusterOptions, MapLayout mapLayout, boolean isEnabled) {
        this.cameraTarget = cameraTarget;
        this.mapStyle = mapStyle;
        this.mapConfig = mapConfig;
        this.mapLayout = mapLayout;
        this.maxZoom = maxZoom;
        this.padding = (short) padding;
        this.markerOptions = markerOptions;
        this.isEnabled = isEnabled;
        this.locationOptions = locationOptions;
        this.overlayOptions = overlayOptions;
        this.clusterOptions = clusterOptions;
        this.tileOptions = tileOptions;
        this.flags = flags;
        this.uiOptions = uiOptions;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Bit 0 is forced on before spreading; for example, flags 6 becomes 7 before spreadBits
        // runs.
        int spread = ComposeUtils.spreadBits(this.flags | 1);
        // Arguments follow render's own order, which differs from the constructor's, so adding a
        // field means updating both argument lists.
        MapComposables.render(this.maxZoom, spread, this.padding, this.tileOptions, this.markerOptions, this.uiOptions, composer, this.mapStyle, this.overlayOptions, this.mapConfig, this.cameraTarget, this.locationOptions, this.clusterOptions, this.mapLayout, this.isEnabled);
        return Unit.INSTANCE;
    }
}
