/*
 * Tags a position on a Contour2D with a kind (window, door, convex or concave polygon) and the id
 * of a base edge. Both constructors go through init. The RulerType constructor maps its type with
 * convertType, which returns null for unmapped ruler types and so leaves type null.
 */
package com.alreno.arplan.room.editor.structures;

import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;

public class TypedNode {
    public Vector2fl position;
    public Contour2D contour;
    public int base_edge_id;

    public enum TYPE{
        WINDOW, DOOR, POLY_CONVEX, POLY_CONCAVE
    }
    /**
     * True only for the two polygon kinds.
     */
    public static boolean isPolytype(final TYPE type){ return type==TYPE.POLY_CONVEX || type==TYPE.POLY_CONCAVE; }
    public static TYPE getPolytype(boolean is_concave){ return (is_concave?TYPE.POLY_CONCAVE:TYPE.POLY_CONVEX); }
    public TYPE type;

    private void init(Contour2D c, Vector2fl pos, TYPE type, int base_edge_id){
        init(c, pos, type, base_edge_id, -1);
    }

    /**
     * The fifth parameter is ignored. The shorter overload passes -1.
     */
    private void init(Contour2D c, Vector2fl pos, TYPE type, int base_edge_id, int _na){
        contour=c;
        position=pos;
        this.type=type;
        this.base_edge_id=base_edge_id;
    }

    public TypedNode(Contour2D c, Vector2fl pos, RulerType.TYPE type, int base_edge_id){
        init(c, pos, convertType(type), base_edge_id);
    }

    public TypedNode(Contour2D c, Vector2fl pos, TYPE type, int base_edge_id){
        init(c, pos, type, base_edge_id);
    }

    /**
     * POLYGON always maps to POLY_CONVEX. A concave node can be made only through the TYPE
     * constructor, for example with getPolytype(true).
     */
    public TYPE convertType(RulerType.TYPE r_type){
        switch (r_type){
            case DOOR: return TYPE.DOOR;
            case WINDOW: return TYPE.WINDOW;
            case POLYGON: return TYPE.POLY_CONVEX;
            default: return null;
        }
    }

    @Override
    public String toString() {
        return "Contour2D = "+contour+"; position = "+position+"; type = "+type + "; edge id = "+base_edge_id;
    }
}
