/*
 * Lite protobuf message with an int, a long and two more ints that start at non-zero defaults; its
 * default instance is registered when the class loads. invokeMethod turns its request into an
 * index through MethodIds and answers with a constant byte 1, the schema info, a new instance, a
 * builder, the shared default or a lazily created shared parser.
 */
package unnamed;

public final class ProtoSettingsMessage extends LiteMessage {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
    // Field names are read reflectively through the message info.
    private int zza;
    /**
     * Non-zero defaults: the long starts at -1 and both later ints at 1000, so a new instance or
     * the default carries these values.
     */
    private long zzb = -1L;
    private int zzc = 1000;
    private int zzd = 1000;
    private static volatile MessageParser PARSER;

    static {
        // Registered in the static initializer, so the default is known as soon as the class
        // loads.
        LiteMessage.registerDefault(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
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
                                synchronized (ProtoSettingsMessage.class) {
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
                    return new ProtoSettingsBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoSettingsMessage();
            }
            FieldVerifiers field = FieldVerifiers.SETTINGS_VERIFIER;
            // The same verifier object appears twice in this schema array.
            Object[] infos = {"", "", "", field, "", field};
            ProtoSettingsMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", infos);
        }
        return (byte) 1;
    }
}
