/*
 * Base class for shapes drawn by the OpenGL viewer. Subclasses supply vertex lists, draw modes and
 * counts by overriding getters that default to null, zero, GL_TRIANGLES and GL_LINES. It also
 * keeps a single-focus model: a static selectedShape and a static needToClearAllFocus flag are
 * shared by all instances, and each shape has its own selectionState. getColor and getContourColor
 * read that state on every call. The focused shape draws in SELECTION_COLOR, defocused shapes get
 * their colour with alpha 0.2, and after clearAllFocus each shape returns its plain colour and
 * resets its own state when read.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.opengl.GLES20;
import android.util.Log;

import java.util.List;

import unnamed.Ray;
import unnamed.RayHit;

public abstract class Shape
{
    private static final String TAG = "||||"+Shape.class.getSimpleName()+" :";
    protected int pointsCount;
    protected int textureId=0;

    public static final float[] DEFAULT_CONTOUR_COLOR = {0.0f,0.0f,0.0f,1.0f};
    public static final float[] DEFAULT_NORMAL_COLOR = {0.1f, 1.0f, 1.0f, 1.0f};
    public static final float[] SELECTION_COLOR = {0.25f, 0.566f, 0.833f, 1.0f};

    private static final int SELECTION_NONE = 0;
    private static final int SELECTION_FOCUS = 1;
    private static final int SELECTION_OUT_OF_FOCUS = 2;

    /**
     * contourColor and normalColor start out pointing at the shared static default arrays rather
     * than at copies of them.
     */
    protected float[] color = new float[4], contourColor = DEFAULT_CONTOUR_COLOR, normalColor = DEFAULT_NORMAL_COLOR;

    private static boolean needToClearAllFocus = false;
    private static Shape selectedShape = null;
    /**
     * A static method cannot reach each instance's selectionState, so this sets a flag instead.
     * Each shape resets itself the next time its colour is read. The flag stays set until focus or
     * defocus is called.
     */
    public static void clearAllFocus(){
        Log.e(TAG,"clearAllFocus");
        selectedShape=null;
        needToClearAllFocus = true;
    }

    public static boolean isFocusExist(){return selectedShape!=null;}

    protected int selectionState = SELECTION_NONE;

    public boolean isComplex(){return false;}

    public int getPointsCount() {
        return pointsCount;
    }

    public int getTexture() {
        return textureId;
    }

    /**
     * The clear-all flag is checked before selectedShape. The clone keeps the stored array
     * unchanged: with color {1,0,0,1} out of focus, the call returns {1,0,0,0.2} and the field
     * still holds alpha 1.
     */
    public float[] getColor() {
        if(needToClearAllFocus){
            selectionState = SELECTION_NONE;
            return color;
        }

        if(selectedShape==this){
            return SELECTION_COLOR;
        }else{
            int state = selectionState;
            float[] col = color;
            if(state == SELECTION_OUT_OF_FOCUS) {
                col = col.clone();
                col[3] = 0.2f;
            }
            return col;
        }
    }

    /**
     * Unlike getColor, the contour never switches to SELECTION_COLOR, so a focused shape keeps its
     * own contour colour.
     */
    public float[] getContourColor() {
        if(needToClearAllFocus){
            selectionState = SELECTION_NONE;
            return contourColor;
        }

        {
            int state = selectionState;
            float[] col = contourColor;
            if(state == SELECTION_OUT_OF_FOCUS) {
                col = col.clone();
                col[3] = 0.2f;
            }
            return col;
        }
    }

    /**
     * Only this shape's state is changed; any shape that held the focus before keeps its own
     * selectionState value.
     */
    public void focus(){
        Log.e(TAG,"focus :: shape = "+this);
        selectedShape=this;
        needToClearAllFocus=false;
        selectionState = SELECTION_FOCUS;
    }

    public void clearFocus(){
        if(selectedShape==this)
            selectedShape=null;

        selectionState = SELECTION_NONE;
    }

    /**
     * This shape gives up the shared selection only if it held it. The clear-all flag is turned
     * off, so the 0.2 alpha takes effect on the next colour read.
     */
    public void defocus(){
        if(selectedShape==this)
            selectedShape=null;
        needToClearAllFocus=false;
        selectionState = SELECTION_OUT_OF_FOCUS;
    }

    /**
     * This reads only the instance state, so after clearAllFocus it stays true until this shape's
     * colour is read.
     */
    public boolean isInFocus(){
        return selectionState == SELECTION_FOCUS;
    }

    public void setTexture(int textureId) {
        this.textureId = textureId;
    }

    /**
     * The reference is stored as given, so later writes to the caller's array show up in getColor.
     */
    public void setColor(float[] color) {
        this.color = color;
    }

    public void setContourColor(float[] color) {
        this.contourColor = color;
    }

    public List getDrawingListVertices(){ return null; }

    public List getContourVertices(){ return null; }

    public List getNormalsVertices(){ return null; }

    public List getTextPoints(){ return null; }

    public int getDrawingMethod(){ return GLES20.GL_TRIANGLES; }

    public int getContourDrawingMethod(){ return GLES20.GL_LINES; }

    public List getMesh(){ return null; }

    public int getContourPointsCount() { return 0; }

    public int getNormalsPointsCount() { return 0; }

    public RayHit rayIntersection(Ray ray){ return null; }
}
