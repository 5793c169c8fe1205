/*
 * Exposes DoorSelectionResultTarget's serializer by reading the value in that class's
 * cached-serializer delegate on each call and casting it to KSerializer.
 */
package unnamed;

import com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget;
import kotlinx.serialization.KSerializer;

public final class DoorSelectionSerializerAccess {

    /**
     * Returns the cached serializer of DoorSelectionResultTarget.
     */
    public final KSerializer serializer() {
        return (KSerializer) DoorSelectionResultTarget.$cachedSerializer$delegate.getValue();
    }
}
