/*
 * Message with two optional nested sections tracked in a presence bit field, built around a
 * registered default instance. dynamicMethod serves new instances, builders, schema info, the
 * default instance and a lazily built parser. The getters fall back to each section's default
 * instance, so they never return null.
 */
package unnamed;

public final class SessionConfigProto extends ProtoLiteMessage {
    private static final SessionConfigProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private PrimarySection primary_;
    private SecondarySection secondary_;

    static {
        SessionConfigProto sessionConfigProto = new SessionConfigProto();
        DEFAULT_INSTANCE = sessionConfigProto;
        ProtoLiteMessage.registerDefault(SessionConfigProto.class, sessionConfigProto);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The incoming code is translated through SessionConfigProtoSwitch.ordinals at index i -
        // 1, so the case labels are ordinals rather than raw codes; an unlisted ordinal throws
        // NullPointerException.
        switch (SessionConfigProtoSwitch.ordinals[i - 1]) {
            case 1:
                return new SessionConfigProto();
            case 2:
                return new SessionConfigProtoBuilder(DEFAULT_INSTANCE);
            case 3:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking on the volatile PARSER field builds the parser at most
                // once, even when threads race on first use.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (SessionConfigProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public final PrimarySection getPrimary() {
        PrimarySection primary = this.primary_;
        return primary == null ? PrimarySection.getDefaultInstance() : primary;
    }

    public final SecondarySection getSecondary() {
        SecondarySection secondary = this.secondary_;
        return secondary == null ? SecondarySection.getDefaultInstance() : secondary;
    }

    public static SessionConfigProtoBuilder newBuilder() {
        return (SessionConfigProtoBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public static SessionConfigProto parseFrom(ByteInput input, ExtensionLookup extensions) throws InvalidProtoException {
        // Parsing starts from the default instance and may throw InvalidProtoException.
        return (SessionConfigProto) ProtoLiteMessage.parseMessage(DEFAULT_INSTANCE, input, extensions);
    }

    public static void setPrimary(SessionConfigProto proto, PrimarySection primary) {
        // setPrimary sets bit 1 and setSecondary sets bit 2; the bits are only ORed in here and
        // never cleared.
        proto.primary_ = primary;
        proto.bitField0_ |= 1;
    }

    public static void setSecondary(SessionConfigProto proto, SecondarySection secondary) {
        proto.secondary_ = secondary;
        proto.bitField0_ |= 2;
    }
}
