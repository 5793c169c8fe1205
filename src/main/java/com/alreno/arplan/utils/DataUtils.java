/*
 * Returns a new presized list that holds a new DXFLine built from each input line, so the list
 * itself is independent of the input list.
 */
package com.alreno.arplan.utils;

import com.jsevy.adxf.DXFLine;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    public static List<DXFLine> cloneLinesList(List<DXFLine> lineList){
        List<DXFLine> result = new ArrayList<>(lineList.size());
        for(DXFLine dxfLine : lineList)
            result.add(new DXFLine(dxfLine));
        return result;
    }
}
