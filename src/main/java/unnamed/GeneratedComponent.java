package unnamed;

/** An application class that manages its generated component. */
public interface GeneratedComponent extends GeneratedComponentManager {
}
