/*
 * Value object holding a key size in bytes and a cjc variant; equality, hashing and the text form
 * all depend on exactly these two fields.
 */
package unnamed;

import java.util.Objects;

/** Parameters for AesGcmSiv */
public final class AesGcmSivParameters extends n1e {
  public final int keySizeBytes;
  public final cjc variant;

  public AesGcmSivParameters(int keySizeBytes, cjc variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  @Override
  public boolean a() {
    // True for every variant except cjc.j.
    return variant != cjc.j;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AesGcmSivParameters)) {
      return false;
    }
    AesGcmSivParameters that = (AesGcmSivParameters) o;
    // Variants are compared by reference, so two instances match only when they hold the same cjc
    // object and the same key size.
    return that.keySizeBytes == keySizeBytes && that.variant == variant;
  }

  @Override
  public int hashCode() {
    return Objects.hash(AesGcmSivParameters.class, keySizeBytes, variant);
  }

  @Override
  public String toString() {
    return "AesGcmSiv Parameters (variant: "
        + variant
        + ", "
        + keySizeBytes
        + "-byte key)";
  }
}
