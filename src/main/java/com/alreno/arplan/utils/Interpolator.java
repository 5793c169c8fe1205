/*
 * Eases progress n by 1 - asin((n-1)²)/(π/2), mapping 0→0 and 1→1.
 */
package com.alreno.arplan.utils;

public class Interpolator {

    public static float accelDecel(float n){
        n = (float)(1.0 - Math.asin(Math.pow(Math.abs(n - 1.0f), 2.0)) / (Math.PI / 2));
        return n;
    }

}
