/*
 * Builder for generated messages that hands its BuilderSource straight to MessageBuilderBase.
 */
package unnamed;

public final class ProtoMessageBuilder extends MessageBuilderBase {
    public ProtoMessageBuilder(BuilderSource messageSource) {
        super(messageSource);
    }
}
