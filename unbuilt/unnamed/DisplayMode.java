/*
 * Serializable enum with one constant, whose serializer is created lazily on first use and then
 * reused.
 */
package unnamed;

@SerializableMarker
public enum DisplayMode {
  FULL_SCREEN;

  public static final DisplayModeCompanion Companion = new DisplayModeCompanion();
  private static final LazyValue $cachedSerializer$delegate;

  static {
    // PUBLICATION mode lets concurrent first callers each run the initializer, but every caller
    // gets the same stored value.
    LazyMode lockMode = LazyMode.PUBLICATION;

    $cachedSerializer$delegate = CallExtensionsKt.lazy(lockMode, LazyInitializers.DISPLAY_MODE_SERIALIZER);
  }

  public static final LazyValue getCachedSerializer() {
    return $cachedSerializer$delegate;
  }
}
