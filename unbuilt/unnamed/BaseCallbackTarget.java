/*
 * Abstract base that adds nothing to BaseCoroutineState.
 */
package unnamed;

public abstract class BaseCallbackTarget extends BaseCoroutineState {
}
