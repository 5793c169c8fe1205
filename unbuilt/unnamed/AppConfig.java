/*
 * Holds one process-wide StateStore, created at class load from FormState.DEFAULT.
 */
package unnamed;

public abstract class AppConfig {

	public static final StateStore store;

	static {
		FormState formState = FormState.DEFAULT;
		store = new StateStore(formState);
	}
}
