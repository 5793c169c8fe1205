/*
 * Lite protobuf message with two ints, a long and a byte sequence, whose default instance is
 * registered when the class loads. invokeMethod turns its request into an index through MethodIds
 * and answers with a constant byte 1, the schema info, a new instance, a builder, the shared
 * default or a lazily created shared parser.
 */
package unnamed;

public final class ProtoRecordMessage extends LiteMessage {
    /**
     * Shared default instance, returned for index 5 and used as the template for builders and the
     * parser.
     */
    private static final ProtoRecordMessage DEFAULT_INSTANCE = new ProtoRecordMessage();
    // Field names are read reflectively through the message info.
    private int zza;
    private int zzb;
    private long zzc;
    /**
     * The byte field starts as the empty sequence rather than null.
     */
    private ByteSequence zzd = ByteSequence.EMPTY;
    private static volatile MessageParser PARSER;

    static {
        // Registered in the static initializer, so the default is known as soon as the class
        // loads.
        LiteMessage.registerDefault(ProtoRecordMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object invokeMethod(int methodToInvoke, LiteMessage arg) {
        int n = MethodIds.toIndex(methodToInvoke);
        // Index 0 returns byte 1; index 1 and any index outside 0..6 reach the throw null below,
        // which raises NullPointerException.
        if (n != 0) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            if (n != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile read skips the lock once PARSER
                            // is set, and the second read under the class lock keeps two threads
                            // from each creating a parser.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                MessageParser parser2;
                                synchronized (ProtoRecordMessage.class) {
                                    parser2 = PARSER;
                                    if (parser2 == null) {
                                        parser2 = new DefaultMessageParser(DEFAULT_INSTANCE);
                                        PARSER = parser2;
                                    }
                                }
                                return parser2;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoRecordBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoRecordMessage();
            }
            // Schema array for MessageInfo, with one verifier object among its entries.
            Object[] infos = {"", "", FieldVerifiers.RECORD_VERIFIER, "", ""};
            ProtoRecordMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", infos);
        }
        return (byte) 1;
    }
}
