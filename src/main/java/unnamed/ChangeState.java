/*
 * Enumerates five change states: NoChange, Added, Removed, Current and Reset.
 */
package unnamed;

public enum ChangeState {
    NoChange,
    Added,
    Removed,
    Current,
    Reset
}
