/*
 * Holds a pose as a position array and a rotation quaternion array, built from or turned back into
 * an ARCore Pose, with plain getters and setters.
 */
package com.google.ar.core;

public class PoseJson {
    private float[] position;
    private float[] orientation;

    public PoseJson(float[] position, float[] orientation) {
        this.position = position;
        this.orientation = orientation;
    }
    public PoseJson(Pose p){
        this.position    = p.getTranslation();
        this.orientation = p.getRotationQuaternion();
    }
    public float[] getOrientation() {
        return orientation;
    }
    public Pose getPose(){
        // Builds a new Pose on each call from the current arrays.
        return new Pose(position, orientation);
    }
    public float[] getPosition() {
        return position;
    }

    public void setOrientation(float[] orientation) {
        this.orientation = orientation;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }
}
