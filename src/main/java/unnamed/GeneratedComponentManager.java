package unnamed;

/** Holds a generated dependency component and creates it on first use (Hilt's manager interface). */
public interface GeneratedComponentManager extends dagger.hilt.internal.GeneratedComponentManager<Object> {
}
