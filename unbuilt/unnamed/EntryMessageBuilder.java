/*
 * Protobuf-lite builder for an EntryMessage. Every mutating setter calls copyOnWrite before
 * delegating to the message's apply method or mutable map, while isEnabled reads the current
 * instance directly.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public final class EntryMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final boolean isEnabled() {
        return ((EntryMessage) this.instance).readEnabled();
    }

    /**
     * Entries whose keys already exist in the message's map are replaced by the passed ones.
     */
    public final void putAllValues(Map values) {
        copyOnWrite();
        ((EntryMessage) this.instance).mutableValues().putAll(values);
    }

    public final void setConfig(ConfigMessageBuilder config) {
        // The config builder is built at this call, so only its state at that moment is stored.
        copyOnWrite();
        ((EntryMessage) this.instance).applyConfig((ConfigMessage) config.build());
    }

    public final void setKey(String key) {
        copyOnWrite();
        ((EntryMessage) this.instance).applyKey(key);
    }

    public final void setValue(ValueMessage value) {
        copyOnWrite();
        ((EntryMessage) this.instance).applyValue(value);
    }

    public final void setLabel(String label) {
        copyOnWrite();
        ((EntryMessage) this.instance).applyLabel(label);
    }

    public EntryMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
