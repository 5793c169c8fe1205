/*
 * Reads the serializer from DoorSelectionResultTarget's cached delegate rather than building a new
 * one.
 */
package unnamed;

import com.alreno.arplan.presentation.navigation.DoorSelectionResultTarget;

import kotlinx.serialization.KSerializer;

/** DoorSelectionResultTarget's companion: its (cached) serializer. */
public final class DoorSelectionResultTargetCompanion {
    public final KSerializer serializer() {
        return (KSerializer) DoorSelectionResultTarget.$cachedSerializer$delegate.getValue();
    }
}
