/*
 * Immutable navigation route holding project, room and wall ids plus a door-selection result
 * target. It is built two ways. The public constructor rejects null required fields. The
 * constructor taking a seen-field bitmask is used by deserialization. equals, hashCode and
 * toString cover all four fields, and roomId alone may be null.
 */
package unnamed;

import com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget;

@SerializableMarker
public final class DoorTypeSelectorRoute {
    public final String projectId;
    public final String roomId;
    public final String wallId;
    public final DoorSelectionResultTarget resultTarget;
    /**
     * One slot per property in declaration order; only resultTarget gets a lazily created
     * serializer, and the three string slots stay null.
     */
    public static final LazyValue[] childSerializers;
    public static final DoorTypeSelectorRouteCompanion Companion = new DoorTypeSelectorRouteCompanion();

    public DoorTypeSelectorRoute(String projectId, String roomId, String wallId, DoorSelectionResultTarget resultTarget) {
        // getClass forces a NullPointerException when projectId, wallId or resultTarget is null;
        // roomId is not checked.
        projectId.getClass();
        wallId.getClass();
        resultTarget.getClass();
        this.projectId = projectId;
        this.roomId = roomId;
        this.wallId = wallId;
        this.resultTarget = resultTarget;
    }

    public DoorTypeSelectorRoute(int seen, String projectId, String roomId, String wallId, DoorSelectionResultTarget resultTarget) {
        // 15 is binary 1111, one bit per property, so seen=7 (resultTarget absent) fails and is
        // reported through throwMissingField with the descriptor.
        if ((seen & 15) != 15) {
            PluginExceptions.throwMissingField(seen, 15, DoorTypeSelectorRouteSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.projectId = projectId;
        this.roomId = roomId;
        this.wallId = wallId;
        this.resultTarget = resultTarget;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof DoorTypeSelectorRoute))
            return false;
        DoorTypeSelectorRoute otherStatement = (DoorTypeSelectorRoute) other;
        return EqualityUtilsKt.areEqual(this.projectId, otherStatement.projectId) && EqualityUtilsKt.areEqual(this.roomId, otherStatement.roomId) && EqualityUtilsKt.areEqual(this.wallId, otherStatement.wallId) && this.resultTarget == otherStatement.resultTarget;
    }

    @Override
    public final int hashCode() {
        // A null roomId adds 0 instead of its hash before the mix with wallId.
        return this.resultTarget.hashCode() + HashHelper.combine((this.projectId.hashCode() * 31 + (this.roomId == null ? 0 : this.roomId.hashCode())) * 31, 31, this.wallId);
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.startBuilder("DoorTypeSelectorRoute(projectId=", this.projectId, ", roomId=", this.roomId, ", wallId=").append(this.wallId).append(", resultTarget=").append(this.resultTarget).append(")").toString();
    }

    static {
        ValueProvider provider = new ValueProvider((byte)25);
        childSerializers = new LazyValue[]{null, null, null, CallExtensionsKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider)};
    }
}
