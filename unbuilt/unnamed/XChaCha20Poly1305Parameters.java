/*
 * Parameters whose only setting is a variant, which alone drives ID requirement, equality, hashing
 * and text.
 */
package unnamed;

import java.util.Objects;

/** Parameters for an XChaCha20Poly1305 key. */
public final class XChaCha20Poly1305Parameters extends CipherParameters {
  public final ParametersVariant variant;

  public XChaCha20Poly1305Parameters(ParametersVariant variant) {
    this.variant = variant;
  }

  @Override
  public final boolean hasIdRequirement() {
    // Every variant except NO_PREFIX requires a key ID.
    return variant != ParametersVariant.NO_PREFIX;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof XChaCha20Poly1305Parameters)) {
      return false;
    }

    XChaCha20Poly1305Parameters that = (XChaCha20Poly1305Parameters) o;
    return that.variant == this.variant;
  }

  @Override
  public final int hashCode() {
    // Mixing in the class ties the hash to this type while staying consistent with equals.
    return Objects.hash(XChaCha20Poly1305Parameters.class, variant);
  }

  @Override
  public final String toString() {
    return "XChaCha20Poly1305 Parameters (variant: " + variant.label + ")";
  }
}
