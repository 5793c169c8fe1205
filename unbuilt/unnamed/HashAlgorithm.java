/*
 * Enum of hash algorithms, each carrying a standard algorithm name string such as "SHA-256", which
 * getAlgorithmName returns. Its serializer is built lazily in PUBLICATION mode and returned by
 * cachedSerializerDelegate.
 */
package unnamed;

@SerializableMarker
public enum HashAlgorithm {
    SHA256("SHA-256"),
    SHA384("SHA-384"),
    SHA512("SHA-512"),
    MD5("MD5");
    
    public static final SerializerHolder7 Companion = new SerializerHolder7();
    private static final KSerializer $cachedSerializer$delegate = CallExtensionsKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerFactory.INSTANCE);
    private final String algorithmName;

    HashAlgorithm(String str) {
        this.algorithmName = str;
    }

    public static final KSerializer cachedSerializerDelegate() {
        return $cachedSerializer$delegate;
    }

    public final String getAlgorithmName() {
        return this.algorithmName;
    }
}
