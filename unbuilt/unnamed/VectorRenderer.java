/*
 * Draws a tree of vector groups and paths onto a Canvas and scales viewport coordinates to the
 * requested pixel size. drawGroup walks the tree recursively. It rebuilds each group's matrix from
 * its parent's matrix and its own pivot matrix, lets clip paths narrow the canvas for the rest of
 * the group, and trims, fills and strokes the other paths. The two Path objects, the PathMeasure
 * and the two Paints are scratch state reused for every path, so each use resets what it needs.
 * Root alpha is stored as an int scaled by 255 and also exposed as a float.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorRenderer {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    /**
     * Root alpha on a 0 to 255 scale, 0xFF by default.
     */
    public int mRootAlpha;
    public final GroupElement mRootGroup;
    /**
     * Created on the first trimmed path and reused after that.
     */
    public PathMeasure mPathMeasure;
    /**
     * Scratch path holding the current path in viewport coordinates; reset for every path.
     */
    public final Path mPath;
    /**
     * Scratch path holding mPath mapped through the final matrix; this is what gets clipped,
     * filled or stroked.
     */
    public final Path mRenderPath;
    /**
     * The group matrix followed by the viewport-to-pixel scale, rebuilt for each path.
     */
    public final Matrix mFinalPathMatrix;
    /**
     * Both paints are created lazily and shared by every path.
     */
    public Paint mStrokePaint;
    public Paint mFillPaint;
    public float mBaseWidth;
    public float mBaseHeight;

    public float mViewportWidth;
    public float mViewportHeight;
    public String mRootName;

    public Boolean mAutoMirrored;
    /**
     * Maps names to elements; the copy constructor registers the renderer itself under its root
     * name.
     */
    public final TargetMap mVGTargetsMap;

    public VectorRenderer() {
        mFinalPathMatrix = new Matrix();
        mBaseWidth = 0.0f;
        mBaseHeight = 0.0f;
        mViewportWidth = 0.0f;
        mViewportHeight = 0.0f;
        mRootAlpha = 0xFF;
        mRootName = null;
        mAutoMirrored = null;
        mVGTargetsMap = new TargetMap(0);
        mRootGroup = new GroupElement();
        mPath = new Path();
        mRenderPath = new Path();
    }

    /**
     * Passes the source tree and a fresh target map to the GroupElement copy constructor and
     * copies both paths; paints and PathMeasure are not carried over and are created again on
     * first use.
     */
    public VectorRenderer(VectorRenderer that) {
        mFinalPathMatrix = new Matrix();
        mBaseWidth = 0.0f;
        mBaseHeight = 0.0f;
        mViewportWidth = 0.0f;
        mViewportHeight = 0.0f;
        mRootAlpha = 0xFF;
        mRootName = null;
        mAutoMirrored = null;
        TargetMap targetsMap = new TargetMap(0);
        this.mVGTargetsMap = targetsMap;
        this.mRootGroup = new GroupElement(that.mRootGroup, targetsMap);
        this.mPath = new Path(that.mPath);
        this.mRenderPath = new Path(that.mRenderPath);
        this.mBaseWidth = that.mBaseWidth;
        this.mBaseHeight = that.mBaseHeight;
        this.mViewportWidth = that.mViewportWidth;
        this.mViewportHeight = that.mViewportHeight;
        this.mRootAlpha = that.mRootAlpha;
        this.mRootName = that.mRootName;
        String str = that.mRootName;
        if (str != null) {
            // Only a named root is registered in the new map.
            targetsMap.put(str, this);
        }
        this.mAutoMirrored = that.mAutoMirrored;
    }

    /**
     * Children are drawn in list order, with this group's matrix as the parent matrix of nested
     * groups.
     */
    public final void drawGroup(GroupElement child, Matrix rootMatrix, Canvas canvas, int width, int height) {
        PathElement clipPath;
        ArrayList children = child.children;
        Matrix matrix = child.matrix;
        // matrix = rootMatrix x pivotMatrix, so points get the pivot transform first and the
        // parent's after.
        matrix.set(rootMatrix);
        matrix.preConcat(child.pivotMatrix);
        // save and restore limit any clip set by this group's clip paths to its later children and
        // their subtrees.
        canvas.save();
        for (int i = 0; i < children.size(); i++) {
            VectorElement objectViewportSize = (VectorElement) children.get(i);
            if (objectViewportSize instanceof GroupElement) {
                drawGroup((GroupElement) objectViewportSize, matrix, canvas, width, height);
            } else if (objectViewportSize instanceof PathElement) {
                clipPath = (PathElement) objectViewportSize;
                // Viewport-to-pixel factors; e.g. a 24x24 viewport drawn at 48x96 gives 2 and 4,
                // and tempScale 2 for stroke widths.
                float f = ((float) width) / this.mViewportWidth;
                float sy = ((float) height) / this.mViewportHeight;
                float tempScale = Math.min(f, sy);
                Matrix pathMatrix = this.mFinalPathMatrix;
                pathMatrix.set(matrix);
                pathMatrix.postScale(f, sy);
                // Maps the unit vectors (0,1) and (1,0) through the group matrix to measure its
                // scale.
                float[] axisPoints = {0, 1.0f, 1.0f, 0};
                matrix.mapVectors(axisPoints);
                float scale = (float) Math.hypot(axisPoints[0], axisPoints[1]);
                float scale2 = (float) Math.hypot(axisPoints[2], axisPoints[3]);
                float maxScale = Math.max(scale, scale2);
                // The cross product of the mapped vectors is the area scale, and dividing it by
                // the longer vector gives the smaller scale; a uniform scale of 3 maps to (0,3)
                // and (3,0), with area 9, longest length 3 and finalScale 3.
                float scale3 = Math.abs((axisPoints[0] * axisPoints[3]) - (axisPoints[1] * axisPoints[2]));
                float finalScale = 0.0f;
                if (maxScale > 0.0f) {
                    finalScale = scale3 / maxScale;
                }
                // A zero scale, e.g. a group collapsed onto a line, skips the path entirely, clip
                // paths included.
                if (finalScale != 0.0f) {
                    Path path = this.mPath;
                    path.reset();
                    PathCommand[] nodeArr = clipPath.pathData;
                    if (nodeArr != null) {
                        PathDataUtils.toPath(nodeArr, path);
                    }
                    Path path2 = this.mRenderPath;
                    path2.reset();

                    if (clipPath instanceof ClipPath) {
                        Path.FillType fillType = Path.FillType.WINDING;
                        // Fill type 0 means WINDING and anything else EVEN_ODD.
                        if (clipPath.fillType == 0) {
                        } else {
                            fillType = Path.FillType.EVEN_ODD;
                        }
                        path2.setFillType(fillType);

                        path2.addPath(path, pathMatrix);
                        // The clip stays until canvas.restore at the end of this group.
                        canvas.clipPath(path2);
                    } else {
                        FillPath fillPath = (FillPath) clipPath;
                        float start = fillPath.trimPathStart;
                        float end = fillPath.trimPathEnd;
                        // Trimming runs only when the range is not the full 0 to 1.
                        if ((start != 0.0f) || (end != 1.0f)) {
                            float offset = fillPath.trimPathOffset;
                            // The offset shifts both ends modulo 1; e.g. start 0.2, end 0.9 and
                            // offset 0.3 give 0.5 and 0.2 (from 1.2), so the range wraps past the
                            // path's end.
                            start = (start + offset) % 1.0f;
                            end = (end + offset) % 1.0f;
                            if (this.mPathMeasure == null) {
                                this.mPathMeasure = new PathMeasure();
                            }
                            this.mPathMeasure.setPath(path, false);
                            float length = this.mPathMeasure.getLength();
                            start *= length;
                            end *= length;

                            path.reset();
                            // A wrapped range becomes two segments, from start to the path's end
                            // and from 0 to end, each opened with its own moveTo.
                            if (start > end) {
                                this.mPathMeasure.getSegment(start, length, path, true);
                                this.mPathMeasure.getSegment(0.0f, end, path, true);
                            } else {
                                this.mPathMeasure.getSegment(start, end, path, true);
                            }

                            path.rLineTo(0.0f, 0.0f);
                        }
                        path2.addPath(path, pathMatrix);
                        PaintSource paintSource = fillPath.fill;
                        Shader shader = (Shader) paintSource.shader;
                        int color = paintSource.color;
                        // Nothing is filled when there is neither a shader nor a non-zero colour.
                        if ((shader != null) || (color != 0)) {

                            Paint fillPaint = this.mFillPaint;
                            if (fillPaint == null) {
                                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                                this.mFillPaint = new Paint(1);
                                this.mFillPaint.setStyle(Paint.Style.FILL);
                                fillPaint = this.mFillPaint;
                            }
                            if (shader != null) {
                                // Shader coordinates follow the path's final matrix, so gradients
                                // move with the path.
                                shader.setLocalMatrix(pathMatrix);
                                fillPaint.setShader(shader);
                                fillPaint.setAlpha(Math.round(fillPath.fillAlpha * 255.0f));
                            } else {
                                // Shader, alpha and colour filter are set on every draw because
                                // the paint is shared across paths.
                                fillPaint.setShader(null);
                                fillPaint.setAlpha(255);
                                // E.g. colour 0x80FF0000 with fillAlpha 0.5 keeps RGB FF0000 and
                                // alpha 128 x 0.5 = 64, giving 0x40FF0000.
                                PorterDuff.Mode defaultTintMode = VectorConstants.DEFAULT_TINT_MODE;
                                // Scale the colour's own alpha by the fill alpha.
                                fillPaint.setColor(color & 0xffffff | (int) (Color.alpha(color) * fillPath.fillAlpha) << 24);
                            }
                            fillPaint.setColorFilter(null);

                            Path.FillType fillType2 = Path.FillType.WINDING;
                            if (fillPath.fillType == 0) {
                            } else {
                                fillType2 = Path.FillType.EVEN_ODD;
                            }
                            path2.setFillType(fillType2);
                            // Fill is drawn before the stroke, so the stroke lies on top.
                            canvas.drawPath(path2, fillPaint);
                        }
                        PaintSource paintSource2 = fillPath.stroke;
                        Shader shader2 = (Shader) paintSource2.shader;
                        int color2 = paintSource2.color;
                        if ((shader2 != null) || (color2 != 0)) {

                            Paint strokePaint = this.mStrokePaint;
                            if (strokePaint == null) {
                                this.mStrokePaint = new Paint(1);
                                this.mStrokePaint.setStyle(Paint.Style.STROKE);
                                strokePaint = this.mStrokePaint;
                            }

                            // Join and cap are set only when present; otherwise the shared paint
                            // keeps the value from an earlier path.
                            if (fillPath.strokeLineJoin != null) {
                                strokePaint.setStrokeJoin(fillPath.strokeLineJoin);
                            }

                            if (fillPath.strokeLineCap != null) {
                                strokePaint.setStrokeCap(fillPath.strokeLineCap);
                            }
                            strokePaint.setStrokeMiter(fillPath.strokeMiterLimit);
                            if (shader2 != null) {
                                shader2.setLocalMatrix(pathMatrix);
                                strokePaint.setShader(shader2);
                                strokePaint.setAlpha(Math.round(fillPath.strokeAlpha * 255.0f));
                            } else {
                                strokePaint.setShader(null);
                                strokePaint.setAlpha(255);
                                PorterDuff.Mode defaultTintMode = VectorConstants.DEFAULT_TINT_MODE;
                                // Scale the colour's own alpha by the stroke alpha.
                                strokePaint.setColor(color2 & 0xffffff | (int) (Color.alpha(color2) * fillPath.strokeAlpha) << 24);
                            }
                            strokePaint.setColorFilter(null);
                            // Width is scaled by the smaller viewport factor and the group's
                            // scale; e.g. width 1, tempScale 2 and finalScale 3 give 6 pixels.
                            strokePaint.setStrokeWidth(fillPath.strokeWidth * (tempScale * finalScale));
                            canvas.drawPath(path2, strokePaint);
                        }
                    }
                }
            }
        }
        canvas.restore();
    }

    public float getAlpha() {
        // Converts to the 0 to 1 range; e.g. 0xFF gives 1.0.
        return ((float) getRootAlpha()) / 255.0f;
    }

    public int getRootAlpha() {
        return this.mRootAlpha;
    }

    public void setAlpha(float alpha) {
        // Truncates toward zero, so 0.5 becomes 127 (from 127.5); the value is not clamped.
        setRootAlpha((int) (alpha * 255.0f));
    }

    public void setRootAlpha(int alpha) {
        this.mRootAlpha = alpha;
    }
}
