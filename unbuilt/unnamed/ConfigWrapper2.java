/*
 * Wraps a generated message by passing it to the MessageWrapper constructor and adds nothing else.
 */
package unnamed;

public final class ConfigWrapper2 extends MessageWrapper {
    public ConfigWrapper2(GeneratedMessageBase message) {
        super(message);
    }
}
