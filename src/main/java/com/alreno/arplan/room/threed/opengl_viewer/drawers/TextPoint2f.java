/*
 * Screen-space label in pixels with its text and kind; angleCos and relativeDistanceToCamera are
 * filled by TextPoint3f.convertToScreenPoint and drive TextDrawer's title fade and size.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

public class TextPoint2f {
    public float x, y;
    public String text;
    public boolean isDimensionString;
    public float angleCos, relativeDistanceToCamera;

    /**
     * The two shorter constructors default to a dimension string.
     */
    public TextPoint2f(float x, float y){
        this.x = x;
        this.y = y;
        text = "";
        isDimensionString = true;
    }

    public TextPoint2f(float x, float y, String text){
        this.x = x;
        this.y = y;
        this.text = text;
        isDimensionString = true;
    }

    public TextPoint2f(float x, float y, String text, boolean isDimensionString){
        this.x = x;
        this.y = y;
        this.text = text;
        this.isDimensionString = isDimensionString;
    }

    public boolean isDimensionString() {
        return isDimensionString;
    }

}
