package unnamed;

/** Float comparisons of the measuring vectors, with the tolerances of gn3. */
public final class rk0 {
    private rk0() {}

    /** True when a and b differ by no more than 1e-4. */
    public static boolean a(float a, float b) {
        return gn3.r(a, b, 1e-4f);
    }

    /** True when the value is zero within gn3's tolerance. */
    public static boolean b(float v) {
        return gn3.s(v);
    }
}
