/*
 * Encodes a LogSourceMetrics value as two named fields through an EncoderContext, using one shared
 * stateless instance. Each field descriptor is built once at class load with a ProtoField
 * annotation that gives its field number: 1 for logSource and 2 for logEventDropped.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventEncoder2 implements Writer2 {
    public static final LogEventEncoder2 INSTANCE = new LogEventEncoder2();

    public static final EncodingField logSourceDescriptor;
    public static final EncodingField logEventDroppedDescriptor;
    static {
        HashMap logSourceAnnotations = Attributes.annotationMap(ProtoField.class, new ProtoFieldValue(1));
        logSourceDescriptor =
                new EncodingField(
                        "logSource",
                        Attributes.freeze(logSourceAnnotations));
        HashMap logEventDroppedAnnotations = Attributes.annotationMap(ProtoField.class, new ProtoFieldValue(2));
        logEventDroppedDescriptor =
                new EncodingField(
                        "logEventDropped",
                        Attributes.freeze(logEventDroppedAnnotations));
    }
    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts assume value is a LogSourceMetrics and context is an EncoderContext; anything
        // else throws ClassCastException before any field is written. The fields are then added in
        // order, logSource first.
        LogSourceMetrics metrics=(LogSourceMetrics)value;
        ((EncoderContext)context).add(logSourceDescriptor, metrics.logSource);
        ((EncoderContext)context).add(logEventDroppedDescriptor, metrics.logEventDropped);

    }

}
