package componentaccess;

/** Something that holds a generated (Hilt) component: dagger.hilt.internal.GeneratedComponentManager. */
public interface ComponentSupplier {
    Object generatedComponent();
}
