package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

public final class EntryPoints {
    /** The component that owner manages, as the entry point asked for. */
    public static Object get(Class<?> entryPoint, Object owner) {
        return entryPoint.cast(((GeneratedComponentManager<?>) owner).generatedComponent());
    }
}
