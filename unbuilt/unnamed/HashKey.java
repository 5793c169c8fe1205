/*
 * Wraps an OptionSet so it can be used as a key that compares by the wrapped value.
 */
package unnamed;

import java.util.Objects;

public final class HashKey {
    public final OptionSet delegate;
    public static final HashKey DEFAULT = new HashKey(new InitCallback((byte) 26));

    public HashKey(InitCallback initCallback) {
        // Takes whatever InitCallback.result holds and casts it to OptionSet.
        this.delegate = (OptionSet) initCallback.result;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof HashKey) {
            return this.delegate.equals(((HashKey) other).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every argument except the delegate is a constant, so the hash changes only with the
        // delegate and stays consistent with equals.
        return Objects.hash(this.delegate, null, null, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
    }
}
