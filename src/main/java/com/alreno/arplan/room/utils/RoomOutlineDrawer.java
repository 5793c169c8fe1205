package com.alreno.arplan.room.utils;

import android.graphics.Color;
import android.graphics.Paint;

import openings.OpeningsDrawer;

/** The paints and part drawers of a room's outline in the plan view (walls, windows, doors, lengths). */
public class RoomOutlineDrawer {
    public float wallWidth = 18f, windowThickness = 20f, windowLineWidth = 6f, dashLength = 14f;
    public final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final OpeningsDrawer openingsDrawer = new OpeningsDrawer();
    public final WallLengthDrawer wallLengthDrawer = new WallLengthDrawer();
    /** The opening labels are hidden (e.g. in previews). */
    public boolean innerOpeningsHidden = false;
    public boolean allValuesVisible = true;

    public RoomOutlineDrawer() {
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setColor(Color.rgb(0x30, 0x30, 0x30));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.GRAY);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.rgb(0x40, 0xA0, 0xE0));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(0xEE, 0xF2, 0xF8));
    }

    /** Whether every length label (also those of doors and windows) is drawn. */
    public void setAllValuesFlag(boolean showAll) {
        allValuesVisible = showAll;
        innerOpeningsHidden = !showAll;
    }
}
