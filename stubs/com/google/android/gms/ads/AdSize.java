// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), because the
// SDK and its ad servers can't be had here: nothing is loaded, every request ends in "no fill".
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
