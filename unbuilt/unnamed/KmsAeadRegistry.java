/*
 * Four shared registry entries for the KMS AEAD type URL, keyed by parameter class, key-data class
 * or type URL, plus a mapping from prefix variant to output prefix type.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Serialization entries for the {@link #KMS_AEAD_TYPE_URL} key type.
 */
public abstract class KmsAeadRegistry {

  private static final String KMS_AEAD_TYPE_URL = "type.googleapis.com/google.crypto.tink.KmsAeadKey";

  public static final ClassKeyedEntry KEY_MANAGER =
      new ClassKeyedEntry(KmsAeadParameters.class, new KeyManagerFunction((byte) 21));

  public static final TypeUrlEntry KEY_SERIALIZER =
      new TypeUrlEntry(KMS_AEAD_TYPE_URL, new KeySerializerFunction((byte) 21));

  public static final ClassKeyedConverter PARAMS_SERIALIZER =
      new ClassKeyedConverter(KmsAeadKeyData.class, new KeyProtoSerializer((byte) 22));

  public static final TypeUrlConverter TEMPLATE_MANAGER =
      new TypeUrlConverter(KMS_AEAD_TYPE_URL, new TemplateFunction((byte) 21));

  /**
   * TINK_V1 becomes TINK and NO_PREFIX_V1 becomes NO_PREFIX; any other variant, null included,
   * throws GeneralSecurityException naming it.
   */
  public static KeyPrefixType serializeVariant(PrefixedKeyType variant)
      throws GeneralSecurityException {
    if (variant != PrefixedKeyType.TINK_V1) {
      if (variant != PrefixedKeyType.NO_PREFIX_V1) {
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
      }
      return KeyPrefixType.NO_PREFIX;
    }
    return KeyPrefixType.TINK;
  }
}
