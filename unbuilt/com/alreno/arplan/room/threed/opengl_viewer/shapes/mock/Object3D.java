/*
 * Pairs a placed pose with a 3D model and an optional ruler-type reference. The color is read live
 * from the pose's rectangle, so recoloring the pose shows up here.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes.mock;

import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.room.threed.opengl_viewer.renderers.objects.Object3DModel;

public class Object3D {

    private final ObjectPose objectPose;
    private final Object3DModel objectModel;
    /**
     * Not set by the constructor, so it stays null until setModelReference is called.
     */
    private RulerType modelReference;

    public Object3D(ObjectPose objectPose, Object3DModel objectModel) {
        this.objectPose = objectPose;
        this.objectModel = objectModel;
    }

    public float[] getColor() { return objectPose.getColor(); }

    public RulerType getModelReference() {
        return modelReference;
    }

    public Object3DModel getObjectModel() {
        return objectModel;
    }

    public ObjectPose getObjectPose() {
        return objectPose;
    }

    public void setModelReference(RulerType modelReference) {
        this.modelReference = modelReference;
    }
}
