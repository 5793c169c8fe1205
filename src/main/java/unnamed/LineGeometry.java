/*
 * Static helpers for 2D geometry on Vector2: snapping a point onto an axis-aligned line through
 * it, measuring a polyline, testing segments for alignment with the axes, and finding the
 * right-angle corner that joins two segments. The "nearly" tests compare the normalized direction
 * against 0.1; the exact tests allow 1e-3 of drift.
 */
package unnamed;

import java.util.ArrayList;

public final class LineGeometry {
	public static final String TAG = "||||".concat(LineGeometry.class.getSimpleName());

	public final ArrayList points = new ArrayList();

	/**
	 * Returns a point as far from point as axis is, but moved only along x or only along y when
	 * the direction lies within 0.1 of that axis. Returns null when the two points coincide or the
	 * direction is diagonal. Example: point (0,0) and axis (10,0.5) give a normalized y of about
	 * 0.05, so the result is about (10.01,0).
	 */
	public static Vector2 perpendicularFoot(Vector2 point, Vector2 axis) {
		Vector2 delta = axis.subtract(point);
		float d = delta.length();
		if (d == 0) return null;
		delta.normalize();
		if (Math.abs(delta.y) < 0.1f) {
			float sign = delta.x < 0 ? -1 : 1;
			return new Vector2(point.x + sign * d, point.y);
		}
		if (Math.abs(delta.x) < 0.1f) {
			float sign = delta.y < 0 ? -1 : 1;
			return new Vector2(point.x, point.y + sign * d);
		}
		return null;
	}

	/**
	 * Sums the distances between consecutive points, so a list with fewer than two points gives 0.
	 */
	public static float pathLength(ArrayList points) {
		float length = 0;
		int count = points.size();
		for (int i = 0; i < count - 1; i++) {
			Vector2 from = (Vector2) points.get(i);
			Vector2 to   = (Vector2) points.get(i + 1);
			length += from.distanceTo(to);
		}
		return length;
	}

	/**
	 * A segment of zero length counts as neither horizontal nor vertical, because the other
	 * coordinate must also move by more than 1e-3.
	 */
	public static boolean isHorizontal(Vector2 a, Vector2 b) {
		return Math.abs(b.y - a.y) <= 1e-3f && Math.abs(b.x - a.x) > 1e-3f;
	}

	public static boolean isVertical(Vector2 a, Vector2 b) {
		return Math.abs(b.x - a.x) <= 1e-3f && Math.abs(b.y - a.y) > 1e-3f;
	}

	public static boolean isNearlyHorizontal(Vector2 a, Vector2 b) {
		Vector2 dir = b.subtract(a);
		if (dir.length() == 0) return false;
		dir.normalize();
		return Math.abs(dir.y) < 0.1f;
	}

	public static boolean isNearlyVertical(Vector2 a, Vector2 b) {
		Vector2 dir = b.subtract(a);
		if (dir.length() == 0) return false;
		dir.normalize();
		return Math.abs(dir.x) < 0.1f;
	}

	/**
	 * Returns corner1 when start–finish is nearly horizontal and pivot–finish is nearly vertical,
	 * or corner2 in the mirrored case, and null otherwise. Example: start (0,0), finish (10,0.2)
	 * and pivot (10,5) give (10,0).
	 */
	public static Vector2 intersectAxisAligned(Vector2 start, Vector2 finish, Vector2 pivot) {
		Vector2 corner1 = new Vector2(pivot.x, start.y);
		if (isNearlyHorizontal(start, finish) && isNearlyVertical(pivot, finish)
				&& isHorizontal(start, corner1) && isVertical(corner1, pivot))
			return corner1;

		Vector2 corner2 = new Vector2(start.x, pivot.y);
		if (isNearlyVertical(start, finish) && isNearlyHorizontal(pivot, finish)
				&& isVertical(start, corner2) && isHorizontal(corner2, pivot))
			return corner2;

		return null;
	}
}
