package unnamed;

/** Interpolation helper. */
public final class aa1 {
    private aa1() {}

    /** (end - start) * t + base: linear interpolation from start to end when base is start. */
    public static float C(float end, float start, float t, float base) {
        return (end - start) * t + base;
    }
}
