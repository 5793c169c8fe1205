/*
 * Base node type whose drawing, layout-change, semantics and focus-order hooks are all empty here,
 * so subclasses override only the hooks they need.
 */
package unnamed;

public abstract class AbstractLayer extends PropertyNodeBase implements DrawNode, SemanticsPropertyProvider, LayoutAwareNode
{
    public void drawLayer(final LayerCanvas canvas, final LayerCoordinates coordinates, final LayerPaint layerPaint, final boolean inLayer) {
    }

    public void onLayoutChanged(final LayoutInfo coordinates) {
    }

    @Override
    public void applySemantics(final SemanticsReceiver receiver) {
    }

    @Override
    public void applyFocusOrder(final FocusSettings focusOrder) {
    }
}
