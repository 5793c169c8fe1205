/*
 * Base class for drawable shapes. It holds a fill color, a contour color, a texture id and a
 * per-shape selection state, and its geometry accessors return null or default GL draw modes. One
 * static selectedShape marks the focused shape across all instances: focus() sets it, while
 * clearFocus() and defocus() release it only when it is this shape. clearAllFocus() sets a static
 * flag, and each later color read resets that shape's state to none, until any focus() or
 * defocus() call clears the flag.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.opengl.GLES30;
import android.util.Log;

import java.util.List;

import unnamed.Ray;
import unnamed.RayHit;

public abstract class SelectableShape {
    private static final String TAG = "||||"+SelectableShape.class.getSimpleName()+" :";

    public static final float[] DEFAULT_CONTOUR_COLOR =new float[]{0f, 0f, 0f, 1f};
    public static final float[] DEFAULT_NORMAL_COLOR =new float[]{0.1f, 1f, 1f, 1f};
    public static final float[] SELECTION_COLOR = {0.25f, 0.566f, 0.833f, 1.0f};

    private static final int SELECTION_NONE = 0;
    private static final int SELECTION_FOCUS = 1;
    private static final int SELECTION_OUT_OF_FOCUS = 2;

    protected float[] color = new float[4];
    protected int textureId = 0;
    protected float[] contourColor = DEFAULT_CONTOUR_COLOR;
    protected float[] normalColor = DEFAULT_NORMAL_COLOR;
    protected int pointsCount;
    protected int selectionState = SELECTION_NONE;

    /**
     * While true, every getColor or getContourColor call resets the calling shape's state, so the
     * clear reaches shapes one by one as they are drawn.
     */
    private static boolean needToClearAllFocus = false;

    /**
     * Compared by identity in getColor, so only one shape at a time gets SELECTION_COLOR.
     */
    private static SelectableShape selectedShape = null;
    public static void clearAllFocus(){
        Log.e(TAG, "clearAllFocus");
        selectedShape = null;
        needToClearAllFocus = true;
    }
    /**
     * Checks only the static reference, so it turns false right after clearAllFocus even while
     * shapes still hold SELECTION_FOCUS.
     */
    public static boolean isFocusExist(){ return selectedShape != null; }

    public RayHit rayIntersection(Ray ray) { return null; }
    public List getDrawingListVertices() { return null; }

    // list of polygons that make up this shape
    public List getMesh(){
        return null;
    }

    // vertices for drawing the contour lines
    public List getContourVertices(){
        return null;
    }

    public int getContourDrawingMethod(){
        return GLES30.GL_LINES; // default drawing method for contour
    }
    public int getDrawingMethod(){
        return GLES30.GL_TRIANGLES; // default drawing method
    }

    public List getNormalsVertices(){
        return null;
    }

    public List getTextPoints() { return null;  } // for setting texture-vertices as mesh for making Texture-Polygon

    public int getTexture() {
        return textureId;
    } // to check, if there is a texture-mesh

    public int getContourPointsCount(){
        return 0;
    } // number of contour vertices

    public int getPointsCount(){
        return pointsCount; // set for drawing basic (not extended) polygon's shapes.
    }

    public boolean isComplex(){
        return false;
    } // true for shapes built from several meshes


    /**
     * Leaves needToClearAllFocus as it is, unlike focus and defocus.
     */
    public void clearFocus() {
        if (selectedShape == this) {
            selectedShape = null;
        }
        selectionState = SELECTION_NONE;
    }
    public void defocus() {
        if (selectedShape == this) {
            selectedShape = null;
        }
        needToClearAllFocus = false;
        selectionState = SELECTION_OUT_OF_FOCUS;
    }

    public void focus()
    {
        Log.e(TAG, "focus :: shape = "+this);
        selectedShape = this;
        needToClearAllFocus = false;
        selectionState = SELECTION_FOCUS;
    }
    public boolean isInFocus() {
        return selectionState == SELECTION_FOCUS;
    }

    /**
     * A pending global clear wins first, then the selected shape, then the dimmed out-of-focus
     * state. In the plain case the stored array itself is returned, so a caller that changes it
     * changes this shape.
     */
    public float[] getColor() {
        if(needToClearAllFocus)
        {
            selectionState = SELECTION_NONE;
            return color;
        }
        if (selectedShape == this){
            return SELECTION_COLOR;
        }
        else{
            float[] c = color;
            if(selectionState == SELECTION_OUT_OF_FOCUS)
            {
                // Copy so the stored color keeps its alpha. For example, {1,0,0,1} is returned as
                // {1,0,0,0.2}.
                c = c.clone();
                c[3] = 0.2f; // semi-transparent color
            }
            return c;
        }
    }
    public void setColor(float[] color) {
        this.color = color;
    }
    /**
     * Unlike getColor, no highlight is applied: a focused shape's contour keeps its own color, and
     * only the out-of-focus state dims it.
     */
    public float[] getContourColor() {
        if(needToClearAllFocus)
        {
            selectionState = SELECTION_NONE;
            return contourColor;
        }
            float[] c = contourColor;
            if(selectionState == SELECTION_OUT_OF_FOCUS)
            {
                c = c.clone();
                c[3] = 0.2f; // semi-transparent color
            }
            return c;
    }
    public void setContourColor(float[] contourColor) {
        this.contourColor = contourColor;
    }

    public void setTexture(int Texture_id) {
        textureId = Texture_id;
    }
}
