/*
 * Declares a final checked exception that adds no fields, constructors or behavior to Exception.
 */
package unnamed;

public final class FlowException extends Exception {
}
