package unnamed;

/** Interpolation helper. */
public final class Interpolation {
    private Interpolation() {}

    /** (end - start) * t + base: linear interpolation from start to end when base is start. */
    public static float lerp(float end, float start, float t, float base) {
        return (end - start) * t + base;
    }
}
