package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 2D rectangle given by 4 nodes.
 * Built from a RectF, the nodes are ordered: top left, top right, bottom right, bottom left.
 */
public class Rect2D {

	public Rect2D(Rect2D rectangle) {
		this.nodes = new Vector2[4];
		for (int i = 0; i < nodes.length; i++)    this.nodes[i] = (new Vector2(rectangle.nodes[i]));
		this.path = new Path();
	}

	public Rect2D(RectF rectangle) {
		this.nodes = new Vector2[4];

		nodes[0] = new Vector2(rectangle.left, rectangle.top);
		nodes[1] = new Vector2(rectangle.right, rectangle.top);
		nodes[2] = new Vector2(rectangle.right, rectangle.bottom);
		nodes[3] = new Vector2(rectangle.left, rectangle.bottom);

		this.path = new Path();

	}

	public final Path path;

	public final Vector2[] nodes;

	/**
	 * Midpoint between the first and the third node.
	 */
	public final Vector2 center() {
		return Vector2.lerp(nodes[0], nodes[2], 0.5f);
	}


	public final ArrayList<Vector2> getNodeList() {
		ArrayList<Vector2> result = new ArrayList<>(Arrays.asList(nodes));
		result.add(nodes[0]);
		return result;
	}

	public Rect2D(Vector2[] nodes) {
		this.nodes = nodes;
		this.path = new Path();
	}

	public final void transform(Matrix transformMatrix) {
		for (Vector2 node : nodes) {
			node.transform(transformMatrix);
		}
	}

	@Override
	public final String toString() {
		return "Rect2D_custom{" + "nodes=" + Arrays.toString(nodes) + '}';
	}
}
