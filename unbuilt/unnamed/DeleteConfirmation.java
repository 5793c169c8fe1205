package unnamed;

/**
 * Value object pairing a delete target with its name. Equality requires the same target reference
 * and an equal name, and the hash is built from both.
 */
public final class DeleteConfirmation implements DeletionRequest {
    public final DeleteTarget target;
    public final String targetName;

    public DeleteConfirmation(DeleteTarget deleteTarget, String str) {
        // getClass on a null name throws NullPointerException, so the name can never be null.
        str.getClass();
        this.target = deleteTarget;
        this.targetName = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DeleteConfirmation) {
                DeleteConfirmation deleteConfirmation = (DeleteConfirmation) obj;
                // Targets are compared by reference with ==, while names use value equality.
                if (target == deleteConfirmation.target && EqualityHelper.areEqual(targetName, deleteConfirmation.targetName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is name hash plus 31 times the target hash, consistent with equals.
        return targetName.hashCode() + (target.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "DeleteConfirmation(target=" + target + ", targetName=" + targetName + ")";
    }
}
