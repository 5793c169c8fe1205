/*
 * A View for drawing 2D labels over a Sceneform scene by projecting world points to screen
 * coordinates with the scene camera. Room data arrives through setData and the camera through
 * updateScene, and each is guarded by its own lock. onDraw takes the data lock, so drawing and
 * data updates don't overlap.
 */
package com.alreno.arplan.room.utils.threed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.AppData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.SceneformUtils;

public class CanvasRenderer extends View {

    private RoomDrawing drawingData;
    /**
     * lock_scene guards camera; lock_data guards drawingData.
     */
    private final Object lock_scene = new Object();
    private final Object lock_data = new Object();
    Camera camera;

    private Paint test_text_paint = new Paint();

    public CanvasRenderer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_paints();
    }

    private void init_paints(){
        test_text_paint.setColor(AppData.textColor);
        test_text_paint.setTextSize(40);
        test_text_paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (lock_data){//sync for synchronized data updating and rendering
        }
    }

    /**
     * Projects the centre of mass of the room floor onto the screen. The 2D centre is lifted to
     * (x, 0, y), placed by the floor node's world position and rotation, converted to screen
     * coordinates by the camera, and labelled there. setData and updateScene must have run first.
     */
    private void draw_test(Canvas canvas){
        Node floor_node = drawingData.getFloorNode();
        Vector2f_custom center = PolyUtils.centerOfMass(drawingData.getRoomDrawingData().getFloor());
        Pose pose = new Pose(SceneformUtils.convertVector(floor_node.getWorldPosition()).extract(), SceneformUtils.convertQuaternion(floor_node.getWorldRotation()));
        Vector3f_custom pos = new Vector3f_custom(pose.transformPoint(new float[]{ center.x, 0f, center.y}));
        synchronized (lock_scene) {
            Vector3 pos1 = camera.worldToScreenPoint(SceneformUtils.convertVector(pos));
            canvas.drawText("Floor Center", pos1.x, pos1.y, test_text_paint);
        }
    }

    public void setData(RoomDrawing roomDrawingData){
        synchronized (lock_data){ drawingData = roomDrawingData; }
    }

    /**
     * Only the scene's camera is kept, and it is swapped under lock_scene, the same lock draw_test
     * holds while projecting.
     */
    public void updateScene(Scene scene){
        synchronized (lock_scene){ camera = scene.getCamera(); }
    }
}
