/*
 * A protobuf-lite builder for ProtoRequestJvm. Each setter first calls copyOnWrite, so a shared
 * message is copied before it is changed, and then forwards the value to the wrapped instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.HashMap;

public final class ProtoRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    /**
     * Every entry of the map is put into the message's mutable attributes map.
     */
    public final void putAllAttributes(HashMap map) {
        copyOnWrite();
        ((ProtoRequestJvm) this.instance).getMutableAttributes().putAll(map);
    }

    public final void setDetails(RequestDetails requestDetails) {
        copyOnWrite();
        ((ProtoRequestJvm) this.instance).setDetails(requestDetails);
    }

    public final void setName(String str) {
        copyOnWrite();
        ((ProtoRequestJvm) this.instance).setName(str);
    }

    public final void setCount(int i) {
        copyOnWrite();
        ((ProtoRequestJvm) this.instance).setCount(i);
    }

    /**
     * The given message is the prototype that the builder starts from.
     */
    public ProtoRequestBuilder(GeneratedMessageLite lite) {
        super(lite);
    }
}
