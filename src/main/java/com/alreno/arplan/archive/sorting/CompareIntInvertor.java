/*
 * Flips a comparison result's sign, giving -1, 0 or 1.
 */
package com.alreno.arplan.archive.sorting;

public class CompareIntInvertor {

    public static int invert_int(int data_id) {
        return Integer.compare(0, data_id);
    }

}
