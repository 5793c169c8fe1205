/*
 * Builder subclass that passes its message straight to LiteMessageBuilder.
 */
package unnamed;

public final class FinalWrapper extends LiteMessageBuilder {
    public FinalWrapper(LiteMessage value) {
        super(value);
    }
}
