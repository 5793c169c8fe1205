/*
 * Wraps one list of rollout assignments. Equality, hash code and string form are all taken from
 * that list.
 */
package unnamed;

import java.util.List;

public final class la0 extends ht1 {
    public final List a;

    public la0(List rolloutAssignments) {
        this.a = rolloutAssignments;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ht1) {
            la0 other = (la0) obj;
            List list = this.a;
            List rolloutAssignments = other.a;
            return list.equals(rolloutAssignments);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the list's hash with 1000003. An empty list, whose hash is 1, gives 1000002.
        return this.a.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "RolloutsState{rolloutAssignments=" + this.a + "}";
    }
}
