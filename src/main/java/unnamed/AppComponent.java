package unnamed;

/** The application's dependency component, as ArPlanApplication serves it. */
public interface AppComponent {
}
