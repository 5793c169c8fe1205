/*
 * Message with an optional payload and timestamp; each static setter records its field's presence
 * in the zzd bits.
 */
package unnamed;

public final class ProtoEventMessage extends LiteMessageBase {
    // field names are kept because the message runtime resolves them by name
    private int zzd;
    private Payload zze;
    private long zzf;
    private static final ProtoEventMessage DEFAULT_INSTANCE;

    public ProtoEventMessage() {
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are shifted down by one: 1 returns 1 as a byte, 3 schema info, 4 a new message, 5
        // a builder and 6 the default; others throw.
        switch (method - 1) {
            default:
                throw null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] arr = new Object[] {"", "", ""};
                ProtoEventMessage info = DEFAULT_INSTANCE;
                return new RawInfo(info, "", arr);
            case 3:
                return new ProtoEventMessage();
            case 4:
                return new EventBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static EventBuilder newBuilder() {
        return (EventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setPayload(ProtoEventMessage message, Payload payload) {
        message.zze = payload;
        // Flag 1 marks the payload as set and setTimestamp uses 2, so both can be present
        // together.
        message.zzd |= 1;
    }

    public static void setTimestamp(ProtoEventMessage message, long timestamp) {
        message.zzd |= 2;
        message.zzf = timestamp;
    }

    static {
        // The default instance is created and registered once at class initialization; newBuilder
        // depends on it.
        ProtoEventMessage object = new ProtoEventMessage();
        DEFAULT_INSTANCE = object;
        LiteMessageBase.registerDefault(ProtoEventMessage.class, object);
    }
}
