/*
 * Wraps a CodecDelegate in a CodecBackend chosen by runtime. It uses CodedWriter when
 * PlatformCheck.isAndroid() is true, MeasurementConfigSource when the java.vendor property equals
 * the Android project name, and StandardCodecWriter otherwise. Each static field holds one factory
 * per codec implementation. These are built in declaration order during class initialization, with
 * the static block running between lz4Codec and snappyCodec.
 */
package unnamed;

public final class CodecFactory {

    public final CodecBackend delegate;

    public CodecFactory(CodecDelegate worker) {
        this.delegate = !PlatformCheck.isAndroid() ? "The Android Project".equals(System.getProperty("java.vendor")) ? new MeasurementConfigSource(worker, (byte) 16) : new StandardCodecWriter(worker, (byte) 21) : new CodedWriter(worker, (byte) 21);
    }

    public static final CodecFactory zlibCodec = new CodecFactory(new ZlibCodecImpl((byte) 13));

    public static final CodecFactory gzipCodec = new CodecFactory(new GzipCodecImpl((byte) 14));

    public static final CodecFactory brotliCodec = new CodecFactory(new BrotliCodecImpl((byte) 14));

    public static final CodecFactory lz4Codec = new CodecFactory(new Lz4CodecImpl((byte) 14));

    static {
        new CodecFactory(new ExtraCodecImpl((byte) 14));
    }

    public static final CodecFactory snappyCodec = new CodecFactory(new SnappyCodecImpl((byte) 14));

    public static final CodecFactory zstdCodec = new CodecFactory(new ZstdCodecImpl((byte) 14));
}
