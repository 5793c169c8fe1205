/*
 * Value object pairing field a with the fixed origin vb1.EVENT_OVERRIDE. Equality, hashing and the
 * text form depend only on a, since the origin never varies.
 */
package unnamed;

public final class b90 extends wb1 {
    public final va0 a;

    public b90(va0 a) {
        super();
        vb1 origin = vb1.EVENT_OVERRIDE;
        this.a = a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof wb1) {
            return this.a.equals(((b90) obj).a) && vb1.EVENT_OVERRIDE.equals(vb1.EVENT_OVERRIDE);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Applies the 1000003 multiply-and-xor scheme to a's hash and the constant's hash,
        // consistent with equals.
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ vb1.EVENT_OVERRIDE.hashCode();
    }

    @Override
    public final String toString() {
        va0 context = this.a;
        return "ComplianceData{privacyContext=" + context + ", productIdOrigin=" + vb1.EVENT_OVERRIDE + "}";
    }
}
