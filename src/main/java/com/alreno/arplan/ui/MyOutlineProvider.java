/*
 * Supplies a view's outline from the path last given to setPathOutline, which keeps that path by
 * reference.
 */
package com.alreno.arplan.ui;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

public class MyOutlineProvider extends ViewOutlineProvider {

    private Path path;

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setConvexPath(path);
    }

    public void setPathOutline(Path path) {
        this.path = path;
    }
}
