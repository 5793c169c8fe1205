/*
 * Protobuf lite builder whose setters call copyOnWrite before forwarding to the ConfigMessage
 * instance, so the message being built is copied before it is changed.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void addAllItems(Iterable iterable) {
        copyOnWrite();
        ((ConfigMessage) instance).addAllItems(iterable);
    }

    public final void setFlag(boolean value) {
        copyOnWrite();
        ((ConfigMessage) instance).setFlag(value);
    }

    public ConfigBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
}
