package unnamed;

/**
 * Declares no members; subclasses supply everything ComposeFunction3 requires.
 */
public abstract class AbstractInterceptor implements ComposeFunction3 {

}
