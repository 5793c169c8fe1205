/*
 * Immutable value for a paywall event, built by a deserializer that passes a bitmask of the fields
 * it read. Equality checks all four fields, comparing type by reference, and hashCode and toString
 * use the same four fields.
 */
package unnamed;

@SerializableMarker
public final class PaywallEvent {
    public static final SerializerHolder2 Companion = new SerializerHolder2();

    /**
     * Per-field serializers in declaration order; only type, at index 2, has its own.
     */
    public static final jm4[] childSerializers = new jm4[]{null, null, li6.Companion.serializer(), null};
    public final fi6 creationData;
    public final hi6 data;
    public final li6 type;
    public final rg6 componentInteraction;

    public PaywallEvent(int seenFields, fi6 creationData, hi6 data, li6 type, rg6 componentInteraction) {
        // The first three fields are required
        if (7 != (seenFields & 7)) {
            m3c.N(seenFields, 7, bi6.a.e());
            throw null;
        }
        this.creationData = creationData;
        this.data = data;
        this.type = type;
        // Bit 8 marks componentInteraction: with seenFields 7 the field becomes null whatever was
        // passed, and with 15 the argument is kept.
        if ((seenFields & 8) == 0) {
            this.componentInteraction = null;
            return;
        }
        this.componentInteraction = componentInteraction;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PaywallEvent)) {
            return false;
        } else {
            PaywallEvent other = (PaywallEvent)o;
            if (!zf4.j(this.creationData, other.creationData)) {
                return false;
            } else if (!zf4.j(this.data, other.data)) {
                return false;
            } else if (this.type != other.type) {
                return false;
            } else {
                return zf4.j(this.componentInteraction, other.componentInteraction);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Computes ((creationData*31 + data)*31 + type)*31 + interaction, counting a null
        // interaction as 0; the first three fields are dereferenced directly.
        int result = this.creationData.hashCode();
        result = (result * 31 + this.data.hashCode()) * 31;
        result = (result + this.type.hashCode()) * 31;
        rg6 interaction = this.componentInteraction;
        int interactionHash;
        if (interaction == null) {
            interactionHash = 0;
        } else {
            interactionHash = interaction.hashCode();
        }

        return result + interactionHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PaywallEvent(creationData=");
        sb.append(this.creationData);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", componentInteraction=");
        sb.append(this.componentInteraction);
        sb.append(')');
        return sb.toString();
    }
}
