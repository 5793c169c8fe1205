/*
 * Wraps a ProtoKeyTemplate and takes all behavior from its type URL, value and output prefix type,
 * which together decide equality and hashing.
 */
package unnamed;

import java.util.Objects;

/** Parameters backed by a proto key template. */
public final class LegacyProtoParameters extends KeyParameters {
  public final ProtoKeyTemplate template;

  public LegacyProtoParameters(ProtoKeyTemplate template) {
    this.template = template;
  }

  @Override
  public final boolean hasIdRequirement() {
    // Any output prefix type other than RAW requires a key ID.
    return !template.outputPrefixType.equals(OutputPrefixType.RAW);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof LegacyProtoParameters)) {
      return false;
    }
    LegacyProtoParameters that = (LegacyProtoParameters) o;
    return template.outputPrefixType.equals(that.template.outputPrefixType)
        && template.typeUrl.equals(that.template.typeUrl)
        && template.value.equals(that.template.value);
  }

  @Override
  public final int hashCode() {
    // Hashes exactly the fields equals compares, so equal instances hash alike.
    return Objects.hash(template.typeUrl, template.value, template.outputPrefixType);
  }

  @Override
  public final String toString() {
    // The template value is left out of the text.
    return "(typeUrl=" + template.typeUrl + ", outputPrefixType=" + template.outputPrefixType + ")";
  }
}
