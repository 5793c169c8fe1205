/*
 * Immutable pairing of an integer target id with a t45 existence filter, both held in public final
 * fields, whose toString prints the two values inside braces.
 */
package unnamed;

public final class ExistenceFilterWatchChange extends zo9 {

    public final int targetId;

    public final t45 existenceFilter;

    public ExistenceFilterWatchChange(final int targetId, final t45 existenceFilter) {
        this.targetId = targetId;
        this.existenceFilter = existenceFilter;
    }

    public final String toString() {
        return "ExistenceFilterWatchChange{targetId=" + this.targetId + ", existenceFilter=" + this.existenceFilter + "}";
    }
}
