package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

/** An ObjectListener told when a window's top or bottom edge was moved with a linked one. */
public interface ObjectChangeListener extends ObjectListener {
    void onObjectChanged(ArWallObject object);
}
