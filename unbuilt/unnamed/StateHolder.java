/*
 * Holds a single Repository and rejects null with NullPointerException at construction.
 */
package unnamed;

public final class StateHolder {
    public final Repository repository;

    public StateHolder(Repository repository) {
        repository.getClass();
        this.repository = repository;
    }
}
