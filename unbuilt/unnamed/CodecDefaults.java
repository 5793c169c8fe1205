/*
 * Exposes one wp2 instance, built once at class load, for shared use.
 */
package unnamed;

public abstract class CodecDefaults {
    public static final wp2 defaultCodec = new wp2(new gk3((byte) 3), (byte) 0);
}
