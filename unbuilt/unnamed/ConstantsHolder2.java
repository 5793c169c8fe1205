/*
 * Interface that exposes the NodeCompanion singleton as the shared constant COMPANION.
 */
package unnamed;

public interface ConstantsHolder2 {
    NodeCompanion COMPANION = NodeCompanion.INSTANCE;
}
