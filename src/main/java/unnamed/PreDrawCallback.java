package unnamed;

/** Something a measured object calls before it draws itself (see PolygonAR.draw). */
public interface PreDrawCallback {
}
