/*
 * Callback contract: receives a single result value once it is available.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object value);
}
