/*
 * Visitor whose value and node callbacks both do nothing.
 */
package unnamed;

public final class NoOpVisitor implements Visitor {
    @Override
    public final void visitValue(VisitedValue value) {
    }

    @Override
    public final void visitNode(VisitedNode other) {
    }
}
