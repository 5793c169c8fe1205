/*
 * Base for drawable content that subclasses render in onDraw; this class applies alpha, a color
 * filter and layout direction around that call. drawWithProperties first lets a subclass absorb an
 * alpha or filter change through applyAlpha or applyColorFilter. When the subclass declines, the
 * value goes onto a lazily created paint and drawing goes through an offscreen layer. The drawing
 * area is inset to the intrinsic size while onDraw runs and the inset is undone afterwards, even
 * when drawing throws. The last applied alpha, filter and direction are cached in fields so that
 * unchanged values are not reapplied.
 */
package unnamed;

public abstract class Painter {
    /**
     * Last alpha applied; it starts at 1 so the first full-opacity draw skips all alpha work.
     */
    public float alpha = 1.0f;
    public ColorFilter colorFilter;
    public CallbackRegistry paint;
    public Density layoutDirection = Density.Ltr;
    /**
     * True while alpha or a color filter is held on the paint, so drawing must go through
     * saveLayer.
     */
    public boolean usesLayer;

    /**
     * Draws with full opacity and a null color filter.
     */
    public static void drawWithDefaults(CachedDrawModifier cachedDrawModifier, PaintScope paintScope, long size) {
        cachedDrawModifier.drawWithProperties(paintScope, size, 1.0f, null);
    }

    /**
     * Returning true tells drawWithProperties that the subclass applied the alpha itself, so no
     * paint or layer is used for it; the default declines.
     */
    public boolean applyAlpha(float f) {
        return false;
    }

    public boolean applyColorFilter(ColorFilter colorFilter) {
        return false;
    }

    /**
     * Called only when the scope's layout direction differs from the cached one.
     */
    public void applyLayoutDirection(Density density) {
    }

    public final void drawWithProperties(DrawScope drawScope, long intrinsicSize, float alpha, ColorFilter colorFilter) {
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                // When alpha goes back to 1, the paint is reset if one exists and the layer is
                // dropped.
                if (alpha == 1.0f) {
                    CallbackRegistry callbackRegistry = this.paint;
                    if (callbackRegistry != null) {
                        callbackRegistry.setAlpha(alpha);
                    }
                    this.usesLayer = false;
                } else {
                    CallbackRegistry callbackRegistry2 = this.paint;
                    if (callbackRegistry2 == null) {
                        callbackRegistry2 = PaintFactory.create();
                        this.paint = callbackRegistry2;
                    }
                    callbackRegistry2.setAlpha(alpha);
                    this.usesLayer = true;
                }
            }
            // The cache is updated whether or not the subclass handled the value.
            this.alpha = alpha;
        }
        if (!EqualityHelper.areEqual(this.colorFilter, colorFilter)) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    CallbackRegistry callbackRegistry = this.paint;
                    if (callbackRegistry != null) {
                        callbackRegistry.setColorFilter(null);
                    }
                    this.usesLayer = false;
                } else {
                    CallbackRegistry callbackRegistry2 = this.paint;
                    if (callbackRegistry2 == null) {
                        callbackRegistry2 = PaintFactory.create();
                        this.paint = callbackRegistry2;
                    }
                    callbackRegistry2.setColorFilter(colorFilter);
                    this.usesLayer = true;
                }
            }
            this.colorFilter = colorFilter;
        }
        Density layoutDirection = drawScope.getLayoutDirection();
        if (this.layoutDirection != layoutDirection) {
            applyLayoutDirection(layoutDirection);
            this.layoutDirection = layoutDirection;
        }
        // The right and bottom edges shrink by the gap between the scope size and the intrinsic
        // size. For example, a 100x80 scope with a 60x50 intrinsic size gives insets of 40 and 30,
        // leaving a 60x50 area at the origin.
        float insetRight = Float.intBitsToFloat((int) (drawScope.getSize() >> 32)) - Float.intBitsToFloat((int) (intrinsicSize >> 32));
        float insetBottom = Float.intBitsToFloat((int) (drawScope.getSize() & 4294967295L)) - Float.intBitsToFloat((int) (intrinsicSize & 4294967295L));
        ((InsetTransform) drawScope.getDrawContext().transform).inset(0.0f, 0.0f, insetRight, insetBottom);
        // Zero or negative alpha draws nothing, but the inset is still applied and undone.
        if (alpha > 0.0f) {
            try {
                // Nothing is drawn unless both intrinsic dimensions are positive; the NaN default
                // from getIntrinsicSize fails this check.
                if (Float.intBitsToFloat((int) (intrinsicSize >> 32)) > 0.0f && Float.intBitsToFloat((int) (intrinsicSize & 4294967295L)) > 0.0f) {
                    if (this.usesLayer) {
                        long widthBits = Float.floatToRawIntBits(Float.intBitsToFloat((int) (intrinsicSize >> 32)));
                        // The layer covers the intrinsic area from the origin, built from the same
                        // width and height bits.
                        FloatRect bounds = Rects.fromOffsetAndSize(0L, (widthBits << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (intrinsicSize & 4294967295L))) & 4294967295L));
                        LayerCanvas canvas = drawScope.getDrawContext().getCanvas();
                        CallbackRegistry callbackRegistry3 = this.paint;
                        if (callbackRegistry3 == null) {
                            callbackRegistry3 = PaintFactory.create();
                            this.paint = callbackRegistry3;
                        }
                        try {
                            canvas.saveLayer(bounds, callbackRegistry3);
                            onDraw(drawScope);
                        } finally {
                            // restore pairs with saveLayer even when onDraw throws.
                            canvas.restore();
                        }
                    } else {
                        onDraw(drawScope);
                    }
                }
            } catch (Throwable e) {
                ((InsetTransform) drawScope.getDrawContext().transform).inset(-0.0f, -0.0f, -insetRight, -insetBottom);
                // Rethrown after undoing the inset, so the draw context is left as it was found;
                // the inset after the try is not reached in this case.
                throw e;
            }
        }
        ((InsetTransform) drawScope.getDrawContext().transform).inset(-0.0f, -0.0f, -insetRight, -insetBottom);
    }

    /**
     * Subclasses override this to report a real size; the default makes drawWithProperties skip
     * drawing.
     */
    public long getIntrinsicSize() {
        // Both packed dimensions are NaN: no intrinsic size
        return 9205357640488583168L;
    }

    public abstract void onDraw(DrawScope drawScope);
}
