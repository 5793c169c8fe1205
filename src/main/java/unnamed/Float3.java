package unnamed;

/** Three floats, a direction or point handed to Quaternion.fromTo. */
public final class Float3 {
    public final float x;
    public final float y;
    public final float z;

    public Float3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
