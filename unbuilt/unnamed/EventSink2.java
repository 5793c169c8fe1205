/*
 * Interface declaring lifecycle hooks (start, stop, attach, release, reset), a bind step, a swap
 * between two ErrorInfo values and a draw call. It carries no implementation.
 */
package unnamed;

public interface EventSink2 {

    void start();

    void stop();

    void bind(ErrorInfo errorInfo, LayoutInfo layoutInfo, AnchorSpec scope, Consumer3 lifecycleOwner);

    void swap(ErrorInfo current, ErrorInfo next);

    void reset();

    void attach(ScopeHandle resourcesScope);

    void release();

    void draw(ErrorInfo drawScope, Listener density, Direction direction, CancelHandler canvas, ScopeHandle placementStrategy, ScopeHandle graphicsLayerScope);
}
