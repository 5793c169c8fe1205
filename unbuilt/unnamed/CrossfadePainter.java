/*
 * Draws a crossfade from a start painter to an end painter over duration, timed from the first
 * onDraw. Each frame turns elapsed time into progress, draws start at a fading or full alpha and
 * end at a rising alpha, both capped by maxAlpha and sized and centered through drawPainter. Once
 * progress reaches 1, later frames draw only the end painter and the start painter is released.
 */
package unnamed;

public final class CrossfadePainter extends Painter {
    public final Painter end;
    public Painter start;
    public final Interpolator interpolator;
    public final long duration;
    public final boolean fadeStart;
    public final long intrinsicSize;
    public final FrameCounter frameCounter;
    public TimestampState startMark;
    public boolean isDone;
    public float maxAlpha;
    public ColorFilter colorFilter;

    // 9205357640488583168L is the packed unspecified size (NaN, NaN).
    public CrossfadePainter(Painter start, Painter end, Interpolator interpolator, long duration, boolean fadeStart, boolean preferEndSize) {
        this.end = end;
        this.interpolator = interpolator;
        this.duration = duration;
        this.fadeStart = fadeStart;
        this.frameCounter = new FrameCounter(0);
        this.maxAlpha = 1.0f;
        this.start = start;
        // A null painter gives 0L, which is not the unspecified value and so counts as a specified
        // 0 by 0 size.
        long startSize = start != null ? start.getIntrinsicSize() : 0L;
        long endSize = end != null ? end.getIntrinsicSize() : 0L;
        boolean startSpecified = startSize != 9205357640488583168L;
        boolean endSpecified = endSize != 9205357640488583168L;
        // With preferEndSize the end size wins whenever it is specified; otherwise the start size
        // is kept, or the result is unspecified when neither is.
        if (preferEndSize) {
            if (endSpecified) {
                startSize = endSize;
            } else if (!startSpecified) {
                startSize = 9205357640488583168L;
            }
            this.intrinsicSize = startSize;
            return;
        }
        // Without preferEndSize one unspecified size makes the result unspecified; otherwise width
        // and height are each the larger of the two, so 100×50 and 80×120 give 100×120, repacked
        // with width in the high 32 bits.
        if (!startSpecified || !endSpecified) {
            startSize = 9205357640488583168L;
        } else {
            float maxWidth = Math.max(Float.intBitsToFloat((int) (startSize >> 32)), Float.intBitsToFloat((int) (endSize >> 32)));
            float maxHeight = Math.max(Float.intBitsToFloat((int) (startSize & 4294967295L)), Float.intBitsToFloat((int) (endSize & 4294967295L)));
            startSize = (Float.floatToRawIntBits(maxHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(maxWidth) << 32);
        }
        this.intrinsicSize = startSize;
    }

    @Override 
    public final boolean applyAlpha(float alpha) {
        this.maxAlpha = alpha;
        return true;
    }

    @Override 
    public final boolean applyColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return true;
    }

    @Override 
    public final long getIntrinsicSize() {
        return this.intrinsicSize;
    }

    @Override 
    public final void onDraw(DrawScope drawScope) {
        Painter painter = this.end;
        if (this.isDone) {
            drawPainter(drawScope, painter, this.maxAlpha);
            return;
        }
        // The start mark is taken on the first draw, so the fade begins when the painter is first
        // drawn, not when it is built.
        TimestampState timestampState = this.startMark;
        if (timestampState == null) {
            timestampState = new MonotonicMark(TimeSources.now());
            this.startMark = timestampState;
        }
        // When elapsed and duration convert to 150 and 300 milliseconds, progress is 0.5: with
        // maxAlpha 0.8 the end draws at 0.4 and the start at 0.4 when fadeStart is set, else at
        // 0.8.
        float elapsed = (float) TimeUtils.toMillis(MonotonicMark.elapsed(((MonotonicMark) timestampState).value)) / TimeUtils.toMillis(this.duration);
        float progress = ClampUtilsKt.clamp(elapsed, 0.0f, 1.0f);
        float alpha = this.maxAlpha;
        float endAlpha = progress * alpha;
        float startAlpha = this.fadeStart ? alpha - endAlpha : alpha;
        this.isDone = elapsed >= 1.0f;
        drawPainter(drawScope, this.start, startAlpha);
        drawPainter(drawScope, painter, endAlpha);
        // After the last frame the start painter is dropped, so isDone frames draw only end; each
        // unfinished frame increments frameCounter.
        if (this.isDone) {
            this.start = null;
        } else {
            this.frameCounter.set(this.frameCounter.get() + 1);
        }
    }

    public final void drawPainter(DrawScope drawScope, Painter painter, float alpha) {
        if (painter == null || alpha <= 0.0f) {
            return;
        }
        long drawSize = drawScope.getSize();
        long srcSize = painter.getIntrinsicSize();
        // The painter takes the draw area size when its own size is unspecified or infinite, or
        // the draw size is unspecified or infinite; otherwise its intrinsic size is scaled by the
        // factor interpolator.interpolate returns.
        long scaledSize = srcSize == 9205357640488583168L ? drawSize : (SizeUtils.isInfinite(srcSize) || drawSize == 9205357640488583168L || SizeUtils.isInfinite(drawSize)) ? drawSize : SizeMath.scaleBy(srcSize, this.interpolator.interpolate(srcSize, drawSize));
        if (drawSize == 9205357640488583168L || SizeUtils.isInfinite(drawSize)) {
            painter.draw(drawScope, scaledSize, alpha, this.colorFilter);
            return;
        }
        // Center the scaled painter inside the draw area.
        float dx = (Float.intBitsToFloat((int) (drawSize >> 32)) - Float.intBitsToFloat((int) (scaledSize >> 32))) / 2.0f;
        float dy = (Float.intBitsToFloat((int) (drawSize & 4294967295L)) - Float.intBitsToFloat((int) (scaledSize & 4294967295L))) / 2.0f;
        ((DrawTransform) drawScope.getDrawContext().transform).inset(dx, dy, dx, dy);
        // A 100×100 painter in a 200×100 area is inset by 50 horizontally and 0 vertically; the
        // finally block undoes the inset even if draw throws.
        try {
            painter.draw(drawScope, scaledSize, alpha, this.colorFilter);
        } finally {
            DrawTransform transform = (DrawTransform) drawScope.getDrawContext().transform;
            float negDx = -dx;
            float negDy = -dy;
            transform.inset(negDx, negDy, negDx, negDy);
        }
    }
}
