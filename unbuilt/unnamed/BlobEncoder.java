/*
 * Encodes a blob payload as two named fields, clearBlob and encryptedBlob, into an encoder
 * context; INSTANCE is a shared encoder.
 */
package unnamed;

import java.io.IOException;

public final class BlobEncoder implements FieldEncoder {
    public static final BlobEncoder INSTANCE = new BlobEncoder();
    public static final FieldKey clearBlobKey = FieldKey.of("clearBlob");
    public static final FieldKey encryptedBlobKey = FieldKey.of("encryptedBlob");

    @Override
    public final void encode(Object value, Object encoderTarget) throws IOException {
        // The casts require value to be an EncryptedBlobData and encoderTarget an EncoderContext;
        // any other type throws ClassCastException.
        BlobPayload blob = (BlobPayload) value;
        EncoderContext encoderContext = (EncoderContext) encoderTarget;
        encoderContext.add(clearBlobKey, ((EncryptedBlobData) blob).clearBlob);
        encoderContext.add(encryptedBlobKey, ((EncryptedBlobData) blob).encryptedBlob);
    }
}
