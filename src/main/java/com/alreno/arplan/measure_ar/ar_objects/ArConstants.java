package com.alreno.arplan.measure_ar.ar_objects;

/**
 * The measuring set-up and unit texts the older start-up code (app_global.AppData) and the 3D shapes
 * call, handed on to RulerType (the units chosen in the settings).
 */
public final class ArConstants {
    private ArConstants() {}

    public static void initStaticPaints() {
        RulerType.init_static_paints();
    }

    /** A length in metres as text in the current units. */
    public static String convertLengthToString(float m) {
        return RulerType.convertLengthToString(m);
    }

    /** An area in square metres as text in the current units. */
    public static String convertAreaToString(float m2) {
        return RulerType.convertAreaToString(m2);
    }

    public static String convertDefineLengthToString(float m) {
        return RulerType.convertDefineLengthToString(m);
    }

    public static String getLengthPostfix() {
        return RulerType.getLengthPostfix();
    }
}
