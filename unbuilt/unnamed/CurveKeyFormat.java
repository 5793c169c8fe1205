/*
 * Protocol-buffer style message that stores a key's curve and hash type as raw enum numbers, plus
 * its key bytes. The static setters write the fields of a given instance and turn enums into
 * numbers. getCurve and getHashType map those numbers back to enums and fall back to UNRECOGNIZED.
 * dynamicMethod is the runtime's single entry point: by mapped index it returns a new instance, a
 * builder, message info, the shared default instance, a lazily built parser or an initialization
 * byte.
 */
package unnamed;

import java.util.Objects;

public final class CurveKeyFormat extends GeneratedMessage {
    /**
     * Volatile so the double-checked locking in dynamicMethod hands other threads a fully built
     * parser.
     */
    private static volatile MessageParser DEFAULT_PARSER;
    private static final CurveKeyFormat DEFAULT_INSTANCE = new CurveKeyFormat();
    private int curve;
    private int hashType;
    private ByteString keyValue = ByteString.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(CurveKeyFormat.class, DEFAULT_INSTANCE);
    }

    public static CurveKeyFormatBuilder newBuilder() {
        return (CurveKeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setKeyValue(CurveKeyFormat curveKeyFormat, ByteString byteString) {
        // Null is rejected here, so keyValue starts as EMPTY and stays non-null for getKeyValue.
        Objects.requireNonNull(byteString);
        curveKeyFormat.keyValue = byteString;
    }

    public static void setCurve(CurveKeyFormat curveKeyFormat, Curve value) {
        // Only the number is kept; getCurve rebuilds the enum on each read.
        curveKeyFormat.curve = value.getNumber();
    }

    public static void setHashType(CurveKeyFormat curveKeyFormat, HashType value) {
        curveKeyFormat.hashType = value.getNumber();
    }

    public static CurveKeyFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString getKeyValue() {
        return this.keyValue;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // methodToInvoke is 1-based: a value of 1 reads MethodMapping.values[0], and that entry
        // selects the case.
        switch (MethodMapping.values[methodToInvoke - 1]) {
            case 1:
                return new CurveKeyFormat();
            case 2:
                return new CurveKeyFormatBuilder(DEFAULT_INSTANCE);
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser messageParser = DEFAULT_PARSER;
                // This is the fast path with no lock. The second read inside the lock stops two
                // threads from each creating a ReflectionParser.
                if (messageParser == null) {
                    MessageParser messageParser2;
                    synchronized (CurveKeyFormat.class) {
                        messageParser2 = DEFAULT_PARSER;
                        if (messageParser2 == null) {
                            messageParser2 = new ReflectionParser();
                            DEFAULT_PARSER = messageParser2;
                        }
                    }
                    return messageParser2;
                }
                return messageParser;
            case 6:
                return (byte) 1;
            default:
                // Any unmapped value throws NullPointerException.
                throw null;
        }
    }

    public final Curve getCurve() {
        int i = this.curve;
        Curve curve;
        // Traced: 0 gives UNKNOWN_CURVE, 3 gives NIST_P384 and 5 gives CURVE25519. A value of 1, 6
        // or any other number leaves null and returns UNRECOGNIZED.
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            curve = null;
                        } else {
                            curve = Curve.CURVE25519;
                        }
                    } else {
                        curve = Curve.NIST_P521;
                    }
                } else {
                    curve = Curve.NIST_P384;
                }
            } else {
                curve = Curve.NIST_P256;
            }
        } else {
            curve = Curve.UNKNOWN_CURVE;
        }
        return curve == null ? Curve.UNRECOGNIZED : curve;
    }

    public final HashType getHashType() {
        HashType forNumber = HashType.forNumber(this.hashType);
        // forNumber yields null for numbers it does not know, and that case is reported as
        // UNRECOGNIZED.
        return forNumber == null ? HashType.UNRECOGNIZED : forNumber;
    }
}
