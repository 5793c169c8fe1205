/*
 * Returns a signed trapezoid-sum area over consecutive points, open unless the list repeats its
 * first point; fewer than two points give 0.
 */
package com.alreno.math;

import java.util.List;

public class Vector2fHelper {

    public static float getArea(List<Vector2f> points2D_List){
        float square = 0;
        for(int i=0; i<points2D_List.size()-1; i++){
            square += (points2D_List.get(i+1).getX()-points2D_List.get(i).getX()) * (points2D_List.get(i+1).getY()+points2D_List.get(i).getY());
        }
        square *= 0.5f;
        return  square;
    }

}
