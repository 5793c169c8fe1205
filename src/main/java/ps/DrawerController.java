package ps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.DrawerView;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.PolygonShape;

/**
 * Draws the ceiling editor's 2D overlay above the GL surface: the selectable points (selected ones
 * filled) at their screen places, as the renderer last projected them.
 */
public class DrawerController implements DrawerView.CanvasDrawer {
    public DrawerView drawerView;
    public CeilingEditorActivity.ActivityRef activityRef;
    public PolygonShape selectedShape;
    /** Told when the shapes change, while the editor is open. */
    public final Runnable shapeChangeListener = () -> {
        if (drawerView != null) drawerView.postInvalidate();
    };

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawerController() {
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(4f);
        pointPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.rgb(0xF0, 0x80, 0x20));
    }

    @Override
    public void draw(Canvas canvas) {
        if (activityRef == null || activityRef.activity.renderer == null || !activityRef.activity.editing) return;
        CeilingEditorActivity a = activityRef.activity;
        for (CeilingPoint p : a.planEditor.planPoints) {
            float[] s = a.renderer.project(p.position);
            if (s == null) continue;
            canvas.drawCircle(s[0], s[1], 18f, p.selected ? selectedPaint : pointPaint);
        }
    }
}
