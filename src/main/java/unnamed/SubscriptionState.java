/*
 * Immutable pair of subscription flags, active and in grace period, with value equality over both.
 */
package unnamed;

public final class SubscriptionState {
    public final boolean inGracePeriod;
    public final boolean isActive;

    /**
     * The first argument sets isActive and the second sets inGracePeriod, which is the reverse of
     * the order the fields are declared in.
     */
    public SubscriptionState(boolean z, boolean z2) {
        this.isActive = z;
        this.inGracePeriod = z2;
    }

    public final boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionState)) {
            return false;
        }
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        return this.isActive == subscriptionState.isActive && this.inGracePeriod == subscriptionState.inGracePeriod;
    }

    public final int hashCode() {
        // Worked example: with isActive true and inGracePeriod false, the hash is 1231 * 31 + 1237
        // = 39398, because Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.inGracePeriod) + (Boolean.hashCode(this.isActive) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DateActive(isActive=");
        sb.append(this.isActive);
        sb.append(", inGracePeriod=");
        return sb.append(this.inGracePeriod).append(')').toString();
    }
}
