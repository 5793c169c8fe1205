/*
 * Holds plan constants; plan_size is the square view side that exports fit plans into.
 */
package com.alreno.arplan.room.utils;

public final class PlanRenderer {
    public static final int plan_size = 2000;
    public static final float hw_ratio = 1.4142857f;
    private PlanRenderer() {}
}
