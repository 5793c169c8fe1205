/*
 * An immutable holder for one BigInteger value that is set once at construction.
 */
package unnamed;

import java.math.BigInteger;

public final class IntegerHolder {

    public final BigInteger value;

    public IntegerHolder(BigInteger bigInteger) {
        this.value = bigInteger;
    }
}
