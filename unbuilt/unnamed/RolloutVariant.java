/*
 * Value object pairing a rollout id with a variant id; equals, hashCode and toString all use both
 * strings.
 */
package unnamed;

public final class RolloutVariant extends RolloutVariantModel {
    public final String rolloutId;
    public final String variantId;

    public RolloutVariant(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RolloutVariantModel)) {
            return false;
        }
        RolloutVariant rolloutVariant = (RolloutVariant) obj;
        if (this.rolloutId.equals(rolloutVariant.rolloutId) && this.variantId.equals(rolloutVariant.variantId)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The rolloutId hash is XORed with 1000003 and multiplied by 1000003, then XORed with the
        // variantId hash, so equal pairs hash equally.
        return ((this.rolloutId.hashCode() ^ 1000003) * 1000003) ^ this.variantId.hashCode();
    }

    public final String toString() {
        // Builds text of the form RolloutVariant{rolloutId=..., variantId=...}, with the tail
        // added by StringConcat.appendTail.
        StringBuilder sb = new StringBuilder("RolloutVariant{rolloutId=");
        sb.append(this.rolloutId);
        sb.append(", variantId=");
        return StringConcat.appendTail(sb, this.variantId, "}");
    }
}
