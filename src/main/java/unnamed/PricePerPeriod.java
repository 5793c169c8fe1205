/*
 * Immutable value holding a price string, a delimiter and an optional period, with equality,
 * hashing and a text form built over all three fields.
 */
package unnamed;

public final class PricePerPeriod {
    public final String priceWithCurrency;
    public final String delimiter;
    public final String period;

    public PricePerPeriod(String priceWithCurrency, String delimiter, String period) {
        this.priceWithCurrency = priceWithCurrency;
        this.delimiter = delimiter;
        this.period = period;
    }

    @Override
    public final boolean equals(Object other) {
        // priceWithCurrency and delimiter are dereferenced directly, so either being null throws
        // NullPointerException here and in hashCode; period alone may be null, and a null period
        // equals only another null one.
        if (this != other) {
            if (other instanceof PricePerPeriod) {
                PricePerPeriod pricePerPeriod = (PricePerPeriod) other;
                if (this.priceWithCurrency.equals(pricePerPeriod.priceWithCurrency) && this.delimiter.equals(pricePerPeriod.delimiter) && java.util.Objects.equals(this.period, pricePerPeriod.period)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (h(price) * 31 + h(delimiter)) * 31 + h(period), with a null
        // period counting as 0; int overflow simply wraps.
        int d = (this.priceWithCurrency.hashCode() * 31 + this.delimiter.hashCode()) * 31;
        String period = this.period;
        return d + (period == null ? 0 : period.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("PricePerPeriod(priceWithCurrency=").append(this.priceWithCurrency).append(", delimiter=").append(this.delimiter).append(", period=");
        return builder.append(this.period).append(")").toString();
    }
}
