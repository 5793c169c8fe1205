package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static unnamed.Contour2D.*;

/**
 * The flat-project DXF summary of the G3 project model (FlatProject, Event, ContourItem), moved
 * here unchanged from Contour2D so the measured contour type builds without that model. Nothing
 * calls it yet; room.data_format.Contour2D.draw_flat_floor_dxf is the summary the live code uses.
 */
public final class FlatSummaryDxf {
    /**
     * First draws every flat together with name and area at its centre, then the project info box,
     * then each flat separately below.
     */
    public static void drawSummary(
            DxfCanvas canvas, FlatProject project
            , float scale
            , float maxdX
            , float infoGlobalOffsetX) {

        Paint paint = new Paint();
        paint.setColor(PATH_PAINT.getColor());
        paint.setTextSize(downscaled_values_paint.getTextSize()*0.35f*1.25f);
        paint.setTypeface(ArPlanApplication.F);



        for (Object flat: project.getFlats()) {
            Event s = (Event) flat;
            ContourItem floorPlan = s.holder.getPlanData();

            canvas.drawPolygon(floorPlan.getContour().contour, PATH_PAINT); // draw WAlls
            drawEdgeHighlights(canvas, floorPlan.getWindows()); // draw windows
            drawContour(canvas, floorPlan.getDoors());   // draw Doors

            Vector2 v = GeometryUtils.getCenter(floorPlan.getContour().contour);
            final MeasurementUnit u = floorPlan.getContour().units;
            String floorPlanAreaString =

                    "S" + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertMeasurementToString(
                            floorPlan.getArea(), u) + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.getAreaPostfix(u);

            List<String> labels = Arrays.asList(s.name, floorPlanAreaString);

            drawTextBlock(canvas, labels, paint, new Vector2(v.x, v.y), Alignment2.CENTERED);
        }



        // Index 3 minus index 1 gives the vertical extent, which sets both the info box height and
        // the spacing of the per-flat plans below.
        float[] floorPlanBoundsArray = project.getContourPoints();
        float infoBlockHeight = floorPlanBoundsArray[3] - floorPlanBoundsArray[1];


        TextBlockBounds textBlockBounds = drawInfoBox(canvas, project, infoGlobalOffsetX, infoBlockHeight*0.5f); // draw project summary

        RectF bounds = textBlockBounds.rect;

        Vector2 outPt = new Vector2(bounds.left, bounds.top-textBlockBounds.margin);

        DimensionLinePainter.drawDimension(canvas, outPt, scale);


        canvas.save();
        // Per-flat plans start two extents down and step one extent each. save/restore puts the
        // canvas back afterwards.
        canvas.translate(0, infoBlockHeight*2);
        for(int i = 0; i< project.getFlats().size(); i++){
            drawFloorPlan(canvas, (Event) project.getFlats().get(i), new Vector2(), false, scale, maxdX, infoGlobalOffsetX);

            canvas.translate(0, infoBlockHeight);
        }

        canvas.restore();

    }


    /**
     * Builds the summary lines for a single flat or for a whole project and draws them
     * left-aligned. Returns the block bounds used to place the dimension marker.
     */
    public static TextBlockBounds drawInfoBox(
            DxfCanvas canvas, ProjectFolder s
            , float offsetX
            , float offsetY) {

        MeasurementUnit u;
        boolean isFlat;

        isFlat = s instanceof Event;
        // For a project the unit comes from the first flat, so the project must hold at least one
        // flat.
        if(isFlat)
            u = ((Event)s).holder.getPlanData().getContour().units;
        else
            u = ((Event) ((FlatProject)s).getFlats().get(0)).holder.getPlanData().getContour().units;

        Paint paint = new Paint();
        paint.setColor(PATH_PAINT.getColor());
        paint.setTextSize(downscaled_values_paint.getTextSize()*0.35f*1.25f);
        paint.setTypeface(ArPlanApplication.F);

        List<String> infoActual = new ArrayList<>();

        if(isFlat) {
            ContourItem planData = ((Event) s).holder.getPlanData();

            String v_info = "V = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertVolumeToCustomString(planData.getVolume(), u);
            String si_info = "S " + ArPlanApplication.l + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(planData.getFloorArea(), u);
            String sall_info = "S " + ArPlanApplication.l + " + " + ArPlanApplication.k + " + " + ArPlanApplication.j + " = "
                    + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(
                    planData.getAreaK() + (planData.getAreaJ() + planData.getFloorArea()),
            u);
            String h_info = "H = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertLengthToCustomString(planData.getHeight(), u);
            String sj_info = "S " + ArPlanApplication.j + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(planData.getAreaJ(), u);
            String sk_info = "S " + ArPlanApplication.k + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(planData.getAreaK(), u);
            String p_info = "P = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertLengthToCustomString(planData.getPerimeter(), u);

            infoActual.add(((Event)s).name + " :");

            infoActual.add(v_info);
            infoActual.add(si_info);
            // Combined and partial area lines appear only when the matching area is positive.
            if (planData.getAreaJ() > 0 || planData.getAreaK() > 0)
                infoActual.add(sall_info);
            if (planData.getAreaJ() > 0)
                infoActual.add(sj_info);
            if (planData.getAreaK() > 0)
                infoActual.add(sk_info);
            infoActual.add(h_info);
            infoActual.add(p_info);
        } else {
            FlatProject s1 = (FlatProject) s;

            float totalV = 0.0f;
            // Only positive volumes are summed, so flats without a measured volume add nothing.
            for ( Object flat: s1.getFlats() ) {
                Event e = (Event) flat;
                if(e.holder.getPlanData().getVolume() > 0)
                    totalV += e.holder.getPlanData().getVolume();
            }

            String v_info = "V = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertVolumeToCustomString(totalV, u);
            String si_info = "S " + ArPlanApplication.l + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(s1.getTotalPerimeter(), u);
            String sall_info = "S " + ArPlanApplication.l + " + " + ArPlanApplication.k + " + " + ArPlanApplication.j + " = "
                    + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(
                    s1.getTotalPerimeter()+s1.getTotalExtent() + s1.getTotalArea(), u);

            float avgH = 0f;
            int avgHFlatCount = 0;
            // Only flats with a positive height are averaged.
            for ( Object flat: s1.getFlats() ) {
                Event e = (Event) flat;
                if (e.holder.getPlanData().getHeight() > 0){
                    avgH += e.holder.getPlanData().getHeight();
                    avgHFlatCount++;
                }
            }
            avgH = avgH / avgHFlatCount;

            String h_info = "H = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertLengthToCustomString(avgH, u);
            String sj_info = "S " + ArPlanApplication.j + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(s1.getTotalExtent(), u);
            String sk_info = "S " + ArPlanApplication.k + " = " + com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertAreaToCustomString(s1.getTotalArea(), u);

            infoActual.add(s1.name + " :");

            infoActual.add(v_info);
            infoActual.add(si_info);
            if (s1.getTotalExtent() > 0 || s1.getTotalArea() > 0)
                infoActual.add(sall_info);
            if (s1.getTotalExtent() > 0)
                infoActual.add(sj_info);
            if (s1.getTotalArea() > 0)
                infoActual.add(sk_info);
            infoActual.add(h_info);

        }


        return drawTextBlock(canvas, infoActual, paint, new Vector2(offsetX, offsetY), Alignment2.LEFT);
    }

    /**
     * Draws one flat centred on its contour, with per-wall dimension chains and its info box.
     * Returns the centring offset.
     */
    public static Vector2 drawFloorPlan(
            DxfCanvas canvas
            , final Event s
            , Vector2 c_offs
            , boolean drawInfoBox
            , float scale
            , float maxdX
            , float infoGlobalOffsetX)
    {

        ArrayList<Contour2D> contourList = new ArrayList<>();
        PlanDataHolder holder = s.holder;
        // Centring uses only the first contour of the plan data.
        contourList.add((Contour2D) holder.getPlanData().contours.get(0));

        float[] offset = ContourItem.getCenterOffset(contourList);
        Vector2 off = new Vector2(-offset[0], -offset[1]);

        Paint paint = new Paint();


            paint.setColor(PATH_PAINT.getColor());
            paint.setTextSize(downscaled_values_paint.getTextSize()*0.35f*1.25f);
            paint.setTypeface(ArPlanApplication.F);



        ContourItem planData = holder.getPlanData();
        Contour2D floorPlanContour = planData.getContour();

        Vector2 v = GeometryUtils.getCenter(floorPlanContour.contour);

        canvas.save();
        canvas.translate(off.x, off.y);



        // draw contour and objects
        canvas.save();
        // Draws a copy of the plan shifted right by maxdX. The restore returns to the centred
        // frame for the copy below.
        canvas.translate(maxdX, 0);
        canvas.drawPolygon(planData.getContour().contour, PATH_PAINT); // draw WAlls
        drawEdgeHighlights(canvas, planData.getWindows()); // draw windows
        drawContour(canvas, planData.getDoors());   // draw Doors
        canvas.restore();








            // Second, unshifted copy, with small corner dots in plan units.
            canvas.drawPolygon(floorPlanContour.contour, PATH_PAINT);

            // draw corners
            for (int i = 0; i < floorPlanContour.contour.size(); i++){
                Vector2 s_p = floorPlanContour.contour.get(i);
                canvas.drawCircle(s_p.x, s_p.y, 0.05f, NODE_CIRCLE_BORDER_PAINT);
            }

            drawEdgeHighlights(canvas, planData.getWindows()); // draw windows
            drawContour(canvas, planData.getDoors());   // draw Doors



            ContourItem contourItem = planData;
            Contour2D originalContour = contourItem.getContour();
            MeasurementUnit mu = originalContour.units;
            for (int k = 0; k < originalContour.contour.size() - 1; k++){

                ArrayList<Contour2D> additionalObjects = new ArrayList<>();
                for (int i = 0; i < contourItem.getWindows().size(); i++){
                    if(((Contour2D) contourItem.getWindows().get(i)).seleted_edge_id == k)
                        additionalObjects.add((Contour2D) contourItem.getWindows().get(i));
                }
                for (int i = 0; i < contourItem.getDoors().size(); i++){
                    if(((Contour2D) contourItem.getDoors().get(i)).seleted_edge_id == k)
                        additionalObjects.add((Contour2D) contourItem.getDoors().get(i));
                }

                Vector2 wall_start = originalContour.contour.get(k);
                Comparator<Contour2D> comparator = new DistanceComparator(wall_start);
                // Objects on this wall are ordered by DistanceComparator from the wall start, so
                // gaps are computed between neighbours.
                additionalObjects.sort(comparator);

                ArrayList<Vector2> vl = new ArrayList<>();
                ArrayList<SegmentValue> arrowVector = new ArrayList<>();
                // vl holds the breakpoints: wall start, the two ends of each object, then wall
                // end. For m objects that gives 2m+1 segments. arrowVector gets one gap and one
                // width per object plus a final segment, also 2m+1, so arrowVector.get(j) labels
                // segment j.
                vl.add(originalContour.contour.get(k));
                for (int j = 0; j < additionalObjects.size(); j++){
                    if (additionalObjects.get(j).type == ObjectType.WINDOW){
                        if (j == 0) arrowVector.add(new SegmentValue(
                                WindowObject.getOriginX(additionalObjects.get(j).lengths), SegmentKind.WALL_SEGMENT
                        ));
                        // Gap between objects equals this offset minus the previous offset and the
                        // previous width. Example: previous offset 1.0 and width 0.8, this offset
                        // 2.5, gives 0.7.
                        if (j > 0) arrowVector.add(new SegmentValue(
                                WindowObject.getOriginX(additionalObjects.get(j).lengths)-WindowObject.getOriginX(additionalObjects.get(j-1).lengths)-WindowObject.getWidth(additionalObjects.get(j-1).lengths), SegmentKind.WALL_SEGMENT
                        ));

                        vl.add(additionalObjects.get(j).contour.get(0));
                        vl.add(additionalObjects.get(j).contour.get(1));

                        arrowVector.add(new SegmentValue(
                                WindowObject.getWidth(additionalObjects.get(j).lengths), SegmentKind.WINDOW
                        ));
                    }
                    else if (additionalObjects.get(j).type == ObjectType.DOOR){
                        if (j == 0) arrowVector.add(new SegmentValue(
                                DoorAR.getDoorOffset(additionalObjects.get(j).lengths), SegmentKind.WALL_SEGMENT
                        ));
                        if (j > 0) arrowVector.add(new SegmentValue(
                                DoorAR.getDoorOffset(additionalObjects.get(j).lengths)-DoorAR.getDoorOffset(additionalObjects.get(j-1).lengths)-DoorAR.getDoorWidth(additionalObjects.get(j-1).lengths), SegmentKind.WALL_SEGMENT
                        ));

                        vl.add(additionalObjects.get(j).contour.get(0));
                        vl.add(additionalObjects.get(j).contour.get(1));

                        arrowVector.add(new SegmentValue(
                                DoorAR.getDoorWidth(additionalObjects.get(j).lengths), SegmentKind.DOOR
                        ));
                    }
                }

                vl.add(originalContour.contour.get(k+1));
                // A wall with no openings gets a single label with its full stored length.
                if (arrowVector.size()==0) arrowVector.add(new SegmentValue(
                    originalContour.lengths.get(k).floatValue(), SegmentKind.WALL_SEGMENT
                ));
                else{
                    Contour2D lastObject = (Contour2D) ListHelpers.getFromEnd(additionalObjects, 1);
                    // The last wall segment's value comes from the last object's lengths.
                    arrowVector.add(new SegmentValue(WindowObject.getOriginY(lastObject.lengths), SegmentKind.WALL_SEGMENT));
                }

                Vector2 v1 = originalContour.contour.get(k+1).minus(originalContour.contour.get(k));
                float a = (float) (Math.atan2(v1.y, v1.x)*180/Math.PI);
                boolean inv = false;
                // Keeps label text upright. An edge at 135° is drawn at -45° with inv set.
                if (Math.abs(a) > 90){
                    a -= 180;
                    inv = true;
                }
                for (int j = 0; j < vl.size()-1; j++){
                    Vector2 c = Vector2.lerp(vl.get(j), vl.get(j+1), 0.5f);
                    Vector2 segmentStart = vl.get(j);
                    segmentStart.distanceTo(vl.get(j+1).x, vl.get(j+1).y);

                    canvas.save();
                    canvas.rotate(a, c.x, c.y);
                    String txt = com.alreno.arplan.measure_ar.ar_objects.MeasureObject.convertLengthToCustomString(arrowVector.get(j).length, mu);

                    Rect txtBounds = new Rect();
                    downscaled_values_paint.getTextBounds(txt, 0, txt.length(), txtBounds);

                    DimensionStyle style = DimensionStyle.FLOOR_VALUES;

                    SegmentKind segmentKind = arrowVector.get(j).type;
                    // The drawn line length comes from on-screen point distance, while the text
                    // shows the stored measurement.
                    drawDimensionLine(
                            canvas, style,
                            c.x, c.y, segmentStart.distanceTo(vl.get(j + 1).x, vl.get(j + 1).y),
                            inv, txt);



                    // Alternates the side of the dimension text between neighbouring segments so
                    // adjacent labels do not collide.
                    inv = !inv;

                    canvas.restore();


                }






            }


            Vector2 v_res = new Vector2(v.x, v.y);
            // Reports the plan centre in the offset frame when the caller passes a vector to fill.
            if (c_offs!=null) c_offs.set(v_res.plus(off));

            canvas.restore();














            canvas.save();
        // The info box shares only the vertical offset, so its x stays at infoGlobalOffsetX across
        // flats.
        canvas.translate(0, off.y);

        TextBlockBounds textBlockBounds = drawInfoBox(canvas, s, infoGlobalOffsetX, v.y); // draw flat summary

        if(drawInfoBox) {
            RectF bounds = textBlockBounds.rect;

            Vector2 outPt = new Vector2(bounds.left, bounds.top - textBlockBounds.margin);

            DimensionLinePainter.drawDimension(canvas, outPt, scale);
        }

        canvas.restore();






        return off;

    }
}
