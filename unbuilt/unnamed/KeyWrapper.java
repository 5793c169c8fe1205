/*
 * Pairs key parameters with key bytes. The factory accepts the pair only when the parameters'
 * declared byte size equals the actual key length, and getParameters returns the stored
 * parameters.
 */
package unnamed;

public final class KeyWrapper extends ByteUtils {
    public final KeyParameters keyFormat;
    public final KeyBytesHolder keyMaterial;

    public KeyWrapper(KeyParameters keyFormat, KeyBytesHolder keyMaterial) {
        this.keyFormat = keyFormat;
        this.keyMaterial = keyMaterial;
    }

    public static KeyWrapper create(KeyParameters keyFormat, KeyBytesHolder keyMaterial) {
        // For example, keySizeBytes 16 with 16 bytes of material builds the wrapper. With 32 bytes
        // the sizes differ, ErrorLog.fail is called, and null is returned.
        if (keyFormat.keySizeBytes == ((ByteArrayHolder) keyMaterial.value).data.length) {
            return new KeyWrapper(keyFormat, keyMaterial);
        }
        ErrorLog.fail("Key size mismatch");
        return null;
    }

    @Override
    public final BaseParameters getParameters() {
        return this.keyFormat;
    }
}
