package unnamed;

import com.alreno.arplan.domain.model.DoorType;

import kotlinx.serialization.KSerializer;

/** The companion object of DoorType: its serializer, built once by DoorType.cachedSerializerDelegate. */
public final class DoorTypeCompanion {
    @SuppressWarnings("unchecked")
    public KSerializer<DoorType> serializer() {
        return (KSerializer<DoorType>) DoorType.cachedSerializerDelegate.getValue();
    }
}
