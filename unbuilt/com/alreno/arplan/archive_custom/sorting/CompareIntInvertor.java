package com.alreno.arplan.archive_custom.sorting;

public class CompareIntInvertor {

    // метод для инвертации значения от Collections.sort()
    // ascending -> descending
    public static int invert_int(int k){
        // Collapses any sign to -1, 0 or 1, flipped; e.g. a compareTo result of 5 becomes -1.
        return k==0 ? 0 : (k<0 ? 1 : -1);
    }
}
