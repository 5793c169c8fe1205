/*
 * Abstract base that joins ComponentBase with ComponentContract and adds no members.
 */
package unnamed;

public abstract class BaseComponent extends ComponentBase implements ComponentContract {
}
