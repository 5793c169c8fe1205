/*
 * Draws diagonal hatching over a door opening in a wall elevation. offsets holds the opening's
 * start (x) and end (y) along the wall, in the same units as wallWidth and wallHeight, and
 * drawHatching multiplies them by scale to get pixels. setWallHeight can change the height after
 * construction, and the next drawHatching call uses the new value.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alreno.arplan.flat.merge.connections.created.DoorConnection;

public final class DoorHatchPainter {
	private final Vector2 offsets;
	private final DoorConnection connection;

	private final float wallWidth;
	private float wallHeight;
	private final Contour2D contour;

	public DoorHatchPainter(Contour2D contour, DoorConnection connection, Vector2 offsets, float wallWidth, float wallHeight){
		this.contour = contour;
		this.connection = connection;
		this.offsets = offsets;
		this.wallWidth = wallWidth;
		this.wallHeight = wallHeight;
	}

	public final boolean hasLeftOffset() {
		return this.offsets.x > 0.0f;
	}

	public final boolean hasRightOffset() {
		return this.offsets.y < this.wallWidth;
	}

	public final void drawHatching(Canvas canvas, float offsetX, float scale, Paint paint){

		canvas.save();
		canvas.translate(offsetX, 0);
		Path clip = new Path();
		clip.moveTo(0.0f, 0.0f);
		clip.lineTo(0.0f, this.wallHeight * scale);
		clip.lineTo(this.wallWidth * scale, this.wallHeight * scale);
		clip.lineTo(this.wallWidth * scale, 0.0f);
		clip.close();
		// Two clips intersect here: first the whole wall, then the opening span, so strokes never
		// leave the wall or the door.
		canvas.clipPath(clip);
		canvas.translate(this.offsets.x * scale, 0.0f);
		float openingWidth = (this.offsets.y - this.offsets.x) * scale;
		clip.reset();
		clip.moveTo(0.0f, 0.0f);
		clip.lineTo(0.0f, this.wallHeight * scale);
		clip.lineTo(openingWidth, this.wallHeight * scale);
		clip.lineTo(openingWidth, 0.0f);
		clip.close();
		canvas.clipPath(clip);
		// Lines are drawn across the diagonal so the rotated hatching covers the whole clipped area
		float diagonal = (float)Math.sqrt(this.wallHeight * this.wallHeight * scale * scale + openingWidth * openingWidth);
		// Spacing is 7.5% of the scaled height: a 2.5 unit wall at scale 100 is 250 px tall,
		// giving 18.75 px steps; a 100 px wide opening has a diagonal of about 269 px, so about 29
		// lines are drawn.
		float step = this.wallHeight * scale * 0.075f;
		canvas.translate(openingWidth * 0.5f, this.wallHeight * 0.5f * scale);
		// Rotating about the opening's centre turns the vertical lines below into 45 degree
		// strokes; the final restore undoes every translation, the rotation and both clips.
		canvas.rotate(45.0f);
		float x = -diagonal;

		while(x < diagonal){
			canvas.drawLine(x, -diagonal, x, diagonal, paint);
			x += step;
		}

		canvas.restore();
	}

	public final Vector2 getOffsets() {
		return this.offsets;
	}

	public final void setWallHeight(float wallHeight){
		this.wallHeight = wallHeight;
	}
}
