/*
 * Shortens a string to a character count, giving a leading minus sign one extra character;
 * cutWith2dots adds ".." when the input is longer than the count.
 */
package com.alreno.arplan.utils;

public class StringerCutter {
    public static String cut(String str, int length_to_cut){
        // str must be non-empty. Example: cut("-3.14159", 4) keeps 5 characters, giving "-3.14".
        boolean negative_flag = str.substring(0,1).contentEquals("-");
        int new_length = negative_flag? length_to_cut+1 : length_to_cut;
        return str.substring(0,Math.min(str.length(), new_length));
    }
    public static String cutWith2dots(String str, int length_to_cut){
        boolean negative_flag = str.substring(0,1).contentEquals("-");
        int new_length = negative_flag? length_to_cut+1 : length_to_cut;
        return str.substring(0,Math.min(str.length(), new_length))+( str.length()>length_to_cut? "..":"" );
    }
}
