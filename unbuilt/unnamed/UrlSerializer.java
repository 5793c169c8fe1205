/*
 * Serializer for a nullable URL, described as a primitive string. Null is written as an empty
 * string, while other values and all decoding go through the wrapped UrlDelegateSerializer.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlSerializer implements KSerializer {
    public static final UrlSerializer INSTANCE = new UrlSerializer();
    public static final KSerializer urlSerializer = SerializerUtils.wrap(UrlDelegateSerializer.INSTANCE);
    public static final PrimitiveDescriptor descriptor = DescriptorFactory.primitive("URL?", PrimitiveKind.STRING);

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        URL value = (URL) obj;
        if (value == null) {
            // Decoding this empty string later is left to the delegate like any other input.
            encoder.encodeString("");
        } else {
            urlSerializer.serialize(encoder, value);
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        try {
            // the delegate may throw MalformedURLException without declaring it
            if (false) {
                throw (MalformedURLException) null;
            }
            return (URL) urlSerializer.deserialize(decoder);
        } catch (MalformedURLException unused) {
            return null;
        }
    }
}
