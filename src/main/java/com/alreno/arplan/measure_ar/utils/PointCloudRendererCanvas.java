/*
 * Draws recent ARCore point clouds as fading white dots on a canvas supplied by a GL renderer.
 * update turns each new cloud into a snapshot of its points unless updates are locked, and it
 * prunes snapshots that are expired, flagged or empty. draw projects every dot of each kept
 * snapshot to the screen and paints only the dots in front of the camera. Each snapshot fades out
 * over 400 ms from its creation, so several recent clouds overlap briefly.
 */
package com.alreno.arplan.measure_ar.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.ar.core.PointCloud;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.opengl.UI_GL_renderer;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;

import java.util.ArrayList;
import java.util.List;

public class PointCloudRendererCanvas {
    private final List<PointCloudExtended> clouds = new ArrayList<>();
    private boolean locked_update=false;

    /**
     * ARCore packs each point as x, y, z and a confidence value, so points are read in strides of
     * four and the fourth float is skipped.
     */
    private static final int FLOATS_PER_POINT = 4;


    private static class PointCloudExtended{
        final PointCloud data;
        long init_time;
        boolean should_be_deleted;

        private final List<Vector3fl> dots = new ArrayList<>();
        private float dot_r;
        private static final float DOT_R_DEFAULT = 3.4f;

        private final Paint dot_paint;
        final static int starting_alpha=100;
        public PointCloudExtended(PointCloud pc){
            data=pc;
            init_time=System.currentTimeMillis();

            // For example, 400 remaining floats give 100 points. The absolute get(index) calls
            // leave the buffer position unchanged.
            int numPoints = data.getPoints().remaining() / FLOATS_PER_POINT;
            float x, y, z;
            for (int i = 0; i < numPoints; ++i) {
                x = data.getPoints().get(i * FLOATS_PER_POINT);
                y = data.getPoints().get(i * FLOATS_PER_POINT + 1);
                z = data.getPoints().get(i * FLOATS_PER_POINT + 2);

                dots.add(new Vector3fl(x,y,z));
            }


            dot_paint = new Paint();
            dot_paint.setColor(Color.WHITE);
            dot_paint.setAntiAlias(true);
            dot_paint.setStyle(Paint.Style.FILL);
            dot_paint.setAlpha(starting_alpha);

            should_be_deleted = false;
        }

        /**
         * An empty cloud is dropped at the next update, as is one that draw has flagged or one
         * older than LIFETIME.
         */
        public boolean check_for_deleting(){
            return should_be_deleted || (System.currentTimeMillis() - init_time > LIFETIME) || dots.size() == 0;
        }

        private static final long LIFETIME = 400;
        public void draw(UI_GL_renderer canvas_gl_renderer, int settings_ray, float[] cameraPose, int viewmtxX, int viewmtxY){
            Canvas canvas=canvas_gl_renderer.getCanvas();
            if(canvas==null)
                return;

            // Projected coordinates are in RulerType's reference size and are scaled up to the
            // real canvas size.
            float scale_x = (float)canvas.getWidth()/RulerType.w;
            float scale_y = (float)canvas.getHeight()/RulerType.h;

            canvas.save(); // save
            // The radius grows with viewport width: a viewport twice the default width gives a
            // radius of 6.8.
            dot_r = viewmtxX/AppData.default_screen_size.x*DOT_R_DEFAULT;

            canvas.scale(scale_x, scale_y);

            // Alpha is (1 - sqrt(t / LIFETIME)) * 100. At 100 ms, sqrt(0.25) = 0.5 gives alpha 50,
            // and from 400 ms on alpha is 0.
            float a = (System.currentTimeMillis() - init_time)/(float)LIFETIME;
            float a_sqrt = (float)Math.sqrt(a);
            if(a_sqrt >=1f)
                dot_paint.setAlpha(0);
            else
                dot_paint.setAlpha((int)((1f-a_sqrt)*starting_alpha));

            for (Vector3fl dot:dots){
                From3Dto2D.ScreenPoint dot_proj = RulerType.fromWorld3DtoScreenCustom(dot, cameraPose, viewmtxX, viewmtxY);
                if(dot_proj.is_front)
                    canvas.drawCircle(dot_proj.coords.x, dot_proj.coords.y, dot_r, dot_paint);
            }
            // A fully faded snapshot is flagged here so that the next update removes it.
            if(a_sqrt >=1f) should_be_deleted = true;

            canvas.restore(); // restore
        }
    }

    public void draw(UI_GL_renderer canvas_gl_renderer, float[] cameraPose, int viewmtxX, int viewmtxY){
        if(canvas_gl_renderer==null) return;
        if(!canvas_gl_renderer.isInit()) return;
        // A zero viewport width would make every dot radius zero, so drawing is skipped.
        if(viewmtxX==0) return;

        for(PointCloudExtended pc:clouds)
            pc.draw(canvas_gl_renderer, clouds.indexOf(pc), cameraPose, viewmtxX, viewmtxY);
    }

    public void lockUpdate(){
        locked_update=true;
    }

    public void unlockUpdate(){
        locked_update=false;
    }

    public void update(PointCloud new_cloud){
        PointCloudExtended last_cloud = clouds.size()==0?null:clouds.get(clouds.size()-1);
        // The same PointCloud object as the last snapshot means no new cloud has arrived, so
        // nothing is added or pruned.
        if(last_cloud!=null && new_cloud==last_cloud.data) return; // If the cloud is the same - do not update anything

        // While updates are locked, expired snapshots are still pruned, so the dots disappear
        // within LIFETIME.
        if(!locked_update)
            clouds.add(new PointCloudExtended(new_cloud));

        for(int i=0;i<clouds.size();i++) // check for deleting
            if(clouds.get(i).check_for_deleting()) {
                clouds.remove(i);
                // Stepping back rechecks the element that has shifted into index i.
                i--;
            }
    }
}
