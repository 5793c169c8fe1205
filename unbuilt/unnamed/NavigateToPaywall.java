/*
 * Action event that asks for navigation to the paywall and records the PaywallInvocationSource
 * that triggered it.
 */
package unnamed;

import com.alreno.arplan.domain.logging.PaywallInvocationSource;

public final class NavigateToPaywall extends ActionEvent {

    public final PaywallInvocationSource source;

    public NavigateToPaywall(PaywallInvocationSource source) {
        this.source = source;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavigateToPaywall)) return false;

        NavigateToPaywall that = (NavigateToPaywall) other;
        // The sources are compared by reference, so only the same source instance counts as equal.
        return this.source == that.source;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null source, or hashCode throws NullPointerException.
        return source.hashCode();
    }

    @Override
    public final String toString() {
        return "NavigateToPaywall(source=" + source + ')';
    }
}
