package unnamed;

/** The application's dependency component, as Hilt_ArPlanApplication serves it. */
public interface ApplicationComponent {
}
