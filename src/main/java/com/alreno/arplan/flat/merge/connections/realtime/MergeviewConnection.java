package com.alreno.arplan.flat.merge.connections.realtime;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.utils.RoomOnMergeView;
import com.alreno.math.Vector2f;

/**
 * A connection being made on the merge view between the joining room (this room) and a room of
 * the flat (the target room); once applied it is stored in the flat's connections graph.
 */
public abstract class MergeviewConnection {

    /** Told when a connection was applied, with the door type side the user kept. */
    public interface OnConnectionApplied {
        void onFinish(MergeviewConnection connection, boolean isLeftDoortypeSelected);
    }

    /** The move of the joining room: its door centre from start to end, turned by angle (degrees) about end. */
    public static class MergeAnimationData {
        public final Vector2f start, end;
        public final float angle;

        public MergeAnimationData(Vector2f start, Vector2f end, float angle) {
            this.start = start;
            this.end = end;
            this.angle = angle;
        }

        public Vector2f getStart_p() {
            return start;
        }

        /** The move of the door centre, from start to end. */
        public Vector2f getDr() {
            return end.sub(start);
        }

        public float getRotation_angle() {
            return angle;
        }
    }

    protected static final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(255, 140, 0));
        linePaint.setStrokeWidth(6f);
    }

    /**
     * Stroke width follows the screen width, as the door links' do (6 at the reference screen
     * width): w_scale and h_scale are the view's size divided by the current zoom.
     */
    public static void rescale_screen_dependable_pars(float w_scale, float h_scale) {
        linePaint.setStrokeWidth(6f * w_scale / AppData.default_screen_size.x);
    }

    protected final Connection.TYPE type;
    protected final RoomOnMergeView this_room, target_room;

    protected MergeviewConnection(Connection.TYPE type, RoomOnMergeView this_room, RoomOnMergeView target_room) {
        this.type = type;
        this.this_room = this_room;
        this.target_room = target_room;
    }

    public Connection.TYPE getType() {
        return type;
    }

    public RoomOnMergeView getThisRoom() {
        return this_room;
    }

    public RoomOnMergeView getTargetRoom() {
        return target_room;
    }

    public abstract void draw(Canvas canvas);

    /** Puts this room where the connection places it. */
    public abstract void apply_to_current_transform_matrix();

    /** Writes the connection into the rooms' plan data. */
    public abstract void merge_vectordata();
}
