/*
 * Wraps one jm4. c() returns it in a one-element array, b() returns the shared jc5.f, and e, d and
 * a each throw IllegalStateException("unsupported").
 */
package unnamed;

public final class la4 implements nn3 {
    public final jm4 a;

    public la4(jm4 kSerializer) {
        this.a = kSerializer;
    }

    @Override
    public final jm4[] b() {
        return jc5.f;
    }

    @Override
    public final jm4[] c() {
        return new jm4[]{this.a};
    }

    @Override
    public final f28 e() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final Object d(d22 decoder) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final void a(tu2 encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }
}
