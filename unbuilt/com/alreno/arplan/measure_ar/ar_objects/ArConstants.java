package com.alreno.arplan.measure_ar.ar_objects;

/**
 * The measuring statics of MeasureObject (units, conversions, postfixes, paints and their set-up),
 * under the name the older start-up code and the room editors use.
 */
public abstract class ArConstants extends MeasureObject {
    private ArConstants() {
        super(0);
    }
}
