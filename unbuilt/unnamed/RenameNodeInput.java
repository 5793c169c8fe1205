/*
 * Value object for a rename dialog, wrapping the project item being renamed. Equality, hashing and
 * text all come from the wrapped node.
 */
package unnamed;

public final class RenameNodeInput implements NodeInputDialogSpec {
    public final ProjectItem node;

    public RenameNodeInput(ProjectItem node) {
        this.node = node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RenameNodeInput)) return false;
        // Two inputs are equal when their nodes are equal; a null node throws here and in
        // hashCode.
        return this.node.equals(((RenameNodeInput) obj).node);
    }

    @Override
    public final int hashCode() {
        return this.node.hashCode();
    }

    @Override
    public final String toString() {
        return "RenameNodeInputDialog(node=" + this.node + ")";
    }
}
