/*
 * Holds one CompletableResult, set once in the constructor and exposed as a public field.
 */
package unnamed;

public final class ContextHolder {
    public final CompletableResult context;

    public ContextHolder(CompletableResult context) {
        this.context = context;
    }
}
