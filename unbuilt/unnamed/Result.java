package unnamed;

import java.util.Arrays;

/**
 * Simple wrapper class for results that allows us to hold either a value or a Throwable.
 */
public final class Result {
    public final ResultPayload value;
    public final Throwable error;

    /**
     * Sets error to null.
     */
    public Result(ResultPayload value) {
        this.value = value;
        this.error = null;
    }

    /**
     * Sets value to null.
     */
    public Result(Throwable t) {
        this.error = t;
        this.value = null;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Result) {
            Result other = (Result) o;

            // values are compared by identity, errors by their string form
            if(this.value != null && this.value == other.value) {
                return true;
            }
            // Distinct error objects with the same toString text count as equal.
            if(this.error != null && other.error != null && this.error.toString().equals(other.error.toString())) {
                return true;
            }
        }
        // Results with both fields null are equal only to themselves.
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{
                value == null ? null : System.identityHashCode(value),
                error == null ? null : error.toString()});
    }
}
