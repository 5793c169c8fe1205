/*
 * Two-value edge enum serialized by VerticalEdgeSerializer.
 */
package unnamed;

@SerializableMarker(with = VerticalEdgeSerializer.class)
public enum VerticalEdge {
	TOP,
	BOTTOM;
	public static final VerticalEdgeCompanion Companion = new VerticalEdgeCompanion();
}
