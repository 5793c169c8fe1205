/*
 * Holds a page bitmap, its page number and a locked flag for one image entry, plus a
 * show-all-values flag that starts true.
 */
package com.alreno.arplan.pdf.recyclerview.models;

import android.graphics.Bitmap;

public class PDFSimpleImageModel{

    /**
     * Not set by the constructor; it starts true and changes only through its setter or
     * switchAllValuesFlag.
     */
    boolean all_values_showed = true;

    /**
     * Fixed at construction, since no setter exists for it.
     */
    boolean locked;
    int pagenumber;
    Bitmap bmp;

    public PDFSimpleImageModel(Bitmap bmp, int pagenumber, boolean locked){
        this.pagenumber = pagenumber;
        this.bmp = bmp;
        this.locked = locked;
    }

    public Bitmap getBmp() {
        return bmp;
    }
    public int getPagenumber() {
        return pagenumber;
    }
    public boolean isAll_values_showed() { return all_values_showed; }
    public boolean isLocked(){return locked;}

    public void setAll_values_showed(boolean all_values_showed) {
        this.all_values_showed = all_values_showed;
    }
    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
    public void setPagenumber(int pagenumber) {
        this.pagenumber = pagenumber;
    }

    // 0 -> 1; 1 -> 0
    public void switchAllValuesFlag(){
        all_values_showed = !all_values_showed;
    }
}
