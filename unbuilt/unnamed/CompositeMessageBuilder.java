/*
 * Protobuf-lite builder with three sub-message setters for a CompositeMessage. Each setter calls
 * copyOnWrite first, so a still-shared instance is copied before the message's own apply method
 * writes the field.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class CompositeMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setPrimary(PrimaryPart primary) {
        copyOnWrite();
        ((CompositeMessage) this.instance).applyPrimary(primary);
    }

    public final void setSecondary(SecondaryPart secondary) {
        copyOnWrite();
        ((CompositeMessage) this.instance).applySecondary(secondary);
    }

    public final void setTertiary(MessageDefaults messageDefaults) {
        copyOnWrite();
        ((CompositeMessage) this.instance).applyTertiary(messageDefaults);
    }

    public CompositeMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
