/*
 * Six shared marker instances for UI states; with no equals override they are told apart only by
 * reference identity.
 */
package unnamed;

public final class UiStateMarker {


	public static final UiStateMarker EMPTY = new UiStateMarker();
	public static final UiStateMarker LOADING = new UiStateMarker();
	public static final UiStateMarker ERROR = new UiStateMarker();
	public static final UiStateMarker SUCCESS = new UiStateMarker();
	public static final UiStateMarker IDLE = new UiStateMarker();
	public static final UiStateMarker CANCELLED = new UiStateMarker();


}
