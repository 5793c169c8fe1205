/*
 * WrapperBase subclass that only passes the given message to its parent constructor.
 */
package unnamed;

public class ForwardingWrapper extends WrapperBase {
    public ForwardingWrapper(GeneratedMessageLite2 message) {
        super(message);
    }
}
