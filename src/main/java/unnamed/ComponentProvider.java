package unnamed;

/** Serves the application's dependency component. */
public interface ComponentProvider {
    Object getComponent();
}
