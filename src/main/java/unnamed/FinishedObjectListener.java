package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

/** An ObjectListener told when a door or window on a wall has been placed or reshaped. */
public interface FinishedObjectListener extends ObjectListener {
    void onObjectFinished(ArWallObject object);
}
