package com.alreno.arplan.measure_ar.ar_objects;

/**
 * A measured object shown in 3D (the AR view and the small preview): its model matrix places it
 * in the world. The room tells its Listener when one is added.
 */
public interface ArModel {
    float[] getModelMatrix();

    interface Listener {
        void onObjectAdded(ArModel model);
    }
}
