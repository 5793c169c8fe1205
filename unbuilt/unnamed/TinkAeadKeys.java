/*
 * Static AES-GCM key setup in the Tink style: a converter between the key object and its proto, a
 * type spec for the AES-GCM type URL, the default raw and Tink output formats, and a version byte.
 */
package unnamed;

public abstract class TinkAeadKeys {
    public static final KeyConverter keyManager;
    public static final KeyTypeSpec aesGcmKeyTemplate;
    public static final RawKeyFormat rawTemplate;
    public static final TinkKeyFormat tinkTemplate;
    public static final byte version;

    static {
        Class<AeadKeyObject> keyClass = AeadKeyObject.class;
        Class<AesGcmKeyProto> protoClass = AesGcmKeyProto.class;
        KeyConversions conversion = KeyConversions.AES_GCM;
        keyManager = new KeyConverter(keyClass, protoClass, conversion);
        // The proto setup runs after the converter is built and before the type spec is created,
        // once, when this class is first initialized.
        ProtoSetup.ensureLoaded();
        aesGcmKeyTemplate = new KeyTypeSpec(3, AesGcmKeyProto.class, "type.googleapis.com/google.crypto.tink.AesGcmKey");
        rawTemplate = RawKeyFormat.DEFAULT;
        tinkTemplate = TinkKeyFormat.DEFAULT;
        version = 2;
    }
}
