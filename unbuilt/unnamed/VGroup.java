package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Vector-graphics group that draws its children under its own transform and optional clip path.
 * Rotation and scale are applied around the pivot. The matrix and clip path are rebuilt in draw
 * only when their dirty flags are set. It also tracks whether all children share one solid RGB
 * color: fillColor holds that color while clipEnabled stays true, and the first mismatch or
 * non-solid brush clears both for good. insertChild feeds each new child into that tracking and
 * hooks the child up to this group's invalidation.
 */
public final class VGroup extends VNode {
    /**
     * Allocated on the first draw and reset in place afterwards.
     */
    public float[] matrix;
    public List clipPathData = EmptyListHolder.INSTANCE;
    public boolean clipPathDirty = true;
    public PathHandle clipPath;
    /**
     * Given to every inserted child as its invalidate listener.
     */
    public final InvalidateCallback invalidationRef = new InvalidateCallback(this, (byte) 20);
    public Callback invalidateListener;
    public String name;
    public float rotation = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translationX;
    public float translationY;
    public float pivotX;
    public float pivotY;
    /**
     * Starts true so the first draw builds the matrix.
     */
    public boolean matrixDirty = true;
    public final ArrayList children = new ArrayList();
    /**
     * True while every tracked child color has matched; once false, no later child restores it.
     */
    public boolean clipEnabled = true;
    public long fillColor = ColorValues.UNSPECIFIED;

    public VGroup() {
        int flags = BaseConstants.DEFAULT_FLAGS;
        this.name = "";
    }

    @Override
    public final Callback getInvalidateListener() {
        return this.invalidateListener;
    }

    @Override
    public final void setInvalidateListener(InvalidateCallback callback) {
        this.invalidateListener = callback;
    }

    /**
     * An index inside the list replaces that child, and any larger index appends; for example,
     * with size 2, index 5 lands at 2.
     */
    public final void insertChild(int i, VNode vNode) {
        ArrayList arrayList = this.children;
        if (i < arrayList.size()) {
            arrayList.set(i, vNode);
        } else {
            arrayList.add(vNode);
        }
        updateTrackedColor(vNode);
        vNode.setInvalidateListener(this.invalidationRef);
        invalidate();
    }

    /**
     * A color of 16 is ignored. While the tracked color is 16, the first other color is adopted as
     * is.
     */
    public final void updateFillColor(long color) {
        if (this.clipEnabled && color != 16) {
            long current = this.fillColor;
            if (current == 16) {
                this.fillColor = color;
                return;
            }
            int flags = BaseConstants.DEFAULT_FLAGS;
            // Only red, green and blue are compared, so colors that differ only in alpha still
            // count as the same.
            if (ColorValues.redOf(current) == ColorValues.redOf(color) && ColorValues.greenOf(current) == ColorValues.greenOf(color) && ColorValues.blueOf(current) == ColorValues.blueOf(color)) {
                return;
            }
            this.clipEnabled = false;
            this.fillColor = ColorValues.UNSPECIFIED;
        }
    }

    /**
     * A path child counts through its fill and its stroke, and each must be a SolidBrush. A group
     * child counts only while it is uniform itself. Any other node type leaves the tracking alone.
     */
    public final void updateTrackedColor(VNode vNode) {
        if (vNode instanceof PathNode) {
            PaintBrush fill = ((PathNode) vNode).fill;
            if (this.clipEnabled && fill != null) {
                if (fill instanceof SolidBrush) {
                    updateFillColor(((SolidBrush) fill).color);
                } else {
                    this.clipEnabled = false;
                    this.fillColor = ColorValues.UNSPECIFIED;
                }
            }
            PaintBrush stroke = ((PathNode) vNode).stroke;
            if (this.clipEnabled && stroke != null) {
                if (stroke instanceof SolidBrush) {
                    updateFillColor(((SolidBrush) stroke).color);
                    return;
                }
                this.clipEnabled = false;
                this.fillColor = ColorValues.UNSPECIFIED;
            }
        } else if (vNode instanceof VGroup) {
            VGroup vGroup = (VGroup) vNode;
            // The child's own flag is checked too, because a mixed child group holds UNSPECIFIED
            // rather than a real color.
            if (vGroup.clipEnabled && this.clipEnabled) {
                updateFillColor(vGroup.fillColor);
                return;
            }
            this.clipEnabled = false;
            this.fillColor = ColorValues.UNSPECIFIED;
        }
    }

    @Override
    public final void draw(DrawScopeRef drawScope) {
        if (this.matrixDirty) {
            float[] values = this.matrix;
            if (values == null) {
                values = MatrixOps.create();
                this.matrix = values;
            } else {
                MatrixOps.reset(values);
            }
            // Translating by translation plus pivot first and by minus pivot last makes rotation
            // and scale happen around the pivot.
            MatrixOps.translate(values, this.translationX + this.pivotX, this.translationY + this.pivotY);
            float degrees = this.rotation;
            // Rotation only touches a full 4x4 matrix. Degrees become radians, so 90 gives sin 1
            // and cos 0, and column 0 then takes the old column 1 while column 1 takes the old
            // negated column 0.
            if (values.length >= 16) {
                double radians = degrees * 0.017453292519943295;
                float sin = (float) Math.sin(radians);
                float cos = (float) Math.cos(radians);
                float f2 = values[0];
                float f3 = values[4];
                float f4 = -sin;
                float f5 = values[1];
                float f6 = values[5];
                float f7 = values[2];
                float f8 = values[6];
                float f9 = values[3];
                float f10 = values[7];
                values[0] = (f3 * sin) + (f2 * cos);
                values[1] = (f6 * sin) + (f5 * cos);
                values[2] = (f8 * sin) + (f7 * cos);
                values[3] = (f10 * sin) + (cos * f9);
                values[4] = (f3 * cos) + (f4 * f2);
                values[5] = (f6 * cos) + (f4 * f5);
                values[6] = (f8 * cos) + (f4 * f7);
                values[7] = (cos * f10) + (f4 * f9);
            }
            float f11 = this.scaleX;
            float f12 = this.scaleY;
            if (values.length >= 16) {
                values[0] = values[0] * f11;
                values[1] = values[1] * f11;
                values[2] = values[2] * f11;
                values[3] = values[3] * f11;
                values[4] = values[4] * f12;
                values[5] = values[5] * f12;
                values[6] = values[6] * f12;
                values[7] = values[7] * f12;
                // Multiplying by 1 leaves the third column unchanged; only X and Y are scaled.
                values[8] = values[8] * 1.0f;
                values[9] = values[9] * 1.0f;
                values[10] = values[10] * 1.0f;
                values[11] = values[11] * 1.0f;
            }
            MatrixOps.translate(values, -this.pivotX, -this.pivotY);
            this.matrixDirty = false;
        }
        if (this.clipPathDirty) {
            // With no clip data the path is left as is, but the flag is still cleared.
            if (!this.clipPathData.isEmpty()) {
                PathHandle path = this.clipPath;
                if (path == null) {
                    path = PathFactory.create();
                    this.clipPath = path;
                }
                SharedHelpers.fillPath(this.clipPathData, path);
            }
            this.clipPathDirty = false;
        }
        DrawContextImpl drawContext = drawScope.drawContext();
        long size = drawContext.getSize();
        // The save is paired with the restore in finally, so the canvas state is restored even if
        // a child throws.
        drawContext.getCanvas().save();
        try {
            // Transform and clip go to the canvas of the transform's owner context.
            DrawContextImpl target = (DrawContextImpl) ((TransformScope) drawContext.transform).owner;
            float[] values = this.matrix;
            if (values != null) {
                target.getCanvas().concat(values);
            }
            PathHandle path = this.clipPath;
            // Clipping needs both non-empty data and a built path.
            if (!this.clipPathData.isEmpty() && path != null) {
                target.getCanvas().clipPath(path);
            }
            ArrayList arrayList = this.children;
            int count = arrayList.size();
            // Children draw in list order with the same draw scope, inside this group's transform
            // and clip.
            for (int i = 0; i < count; i++) {
                ((VNode) arrayList.get(i)).draw(drawScope);
            }
        } finally {
            CommonOps.restoreCanvas(drawContext, size);
        }
    }

    @Override
    public final String toString() {
        // Shows the name followed by each child's text, each child on a tab-prefixed line.
        StringBuilder builder = new StringBuilder("VGroup: ");
        builder.append(this.name);
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            VNode vNode = (VNode) arrayList.get(i);
            builder.append("\t");
            builder.append(vNode.toString());
            builder.append("\n");
        }
        return builder.toString();
    }
}
