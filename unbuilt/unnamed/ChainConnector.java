/*
 * Places a guide widget in a dependency graph and later computes its position as a fraction of a
 * parent node's value. resolveChain must run first. It chooses an anchor on the parent's
 * horizontal run when orientation is 1, or on the vertical run otherwise. It then links this run's
 * start node to the widget's own run start and end. resolve reads the first target, which
 * resolveChain added, once the start node is ready.
 */
package unnamed;

public final class ChainConnector extends LayoutRun {
    @Override
    public final void resolve(DependencyLink dependency) {
        DependencyPoint node = start;
        // Only a ready, not yet resolved node is computed. Adding 0.5F before the int cast rounds
        // to nearest, e.g. value 333 and percent 0.5 give 166.5 + 0.5 = 167.
        if ((node.ready) && (!node.resolved)) {
            DependencyPoint target = (DependencyPoint) node.targets.get(0);
            GuideMarker guide = (GuideMarker) widget;
            node.resolve((int) (((float) target.value * guide.percent) + 0.5F));
        }
    }

    @Override
    public final void resolveChain() {
        DependencyPoint endNode;
        int beginOffset = ((GuideMarker) widget).beginOffset;
        int endOffset = ((GuideMarker) widget).endOffset;
        int orientation = ((GuideMarker) widget).orientation;
        DependencyPoint node = start;
        if(orientation == 1) {
            // -1 marks an unset offset. The begin offset is checked first, so it wins when both
            // are set.
            if(beginOffset != -1) {
                node.targets.add(((LayoutWidget) widget).parent.horizontalRun.start);
                ((LayoutWidget) widget).parent.horizontalRun.start.dependents.add(node);
                node.offset = beginOffset;
            }else if(endOffset != -1) {
                node.targets.add(((LayoutWidget) widget).parent.horizontalRun.end);
                ((LayoutWidget) widget).parent.horizontalRun.end.dependents.add(node);
                // Stored negated so that it measures back from the parent's end.
                node.offset = -endOffset;
            } else {
                // With neither offset set, the node is flagged delegated and hangs on the parent's
                // end with offset left untouched.
                node.delegated = true;
                node.targets.add(((LayoutWidget) widget).parent.horizontalRun.end);
                ((LayoutWidget) widget).parent.horizontalRun.end.dependents.add(node);
            }
            connectTo(((LayoutWidget) widget).horizontalRun.start);
            endNode = ((LayoutWidget) widget).horizontalRun.end;
        } else{
            if(beginOffset != -1) {
                node.targets.add(((LayoutWidget) widget).parent.verticalRun.start);
                ((LayoutWidget) widget).parent.verticalRun.start.dependents.add(node);
                node.offset = beginOffset;
            } else if(endOffset != -1) {
                node.targets.add(((LayoutWidget) widget).parent.verticalRun.end);
                ((LayoutWidget) widget).parent.verticalRun.end.dependents.add(node);
                node.offset = -endOffset;
            } else {
                node.delegated = true;
                node.targets.add(((LayoutWidget) widget).parent.verticalRun.end);
                ((LayoutWidget) widget).parent.verticalRun.end.dependents.add(node);
            }
            connectTo(((LayoutWidget) widget).verticalRun.start);
            endNode = ((LayoutWidget) widget).verticalRun.end;
        }

        // The end node is linked after the start node, so the start node's dependents list holds
        // them in that order.
        connectTo(endNode);
    }

    public ChainConnector(LayoutWidget chain) {
        super(chain);
    }

    /**
     * Links in the opposite direction to the parent anchoring: other gains this node as a target
     * and this node gains other as a dependent.
     */
    public final void connectTo(DependencyPoint other) {
        DependencyPoint node = start;
        node.dependents.add(other);
        other.targets.add(node);
    }
}
