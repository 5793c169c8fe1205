/*
 * Generated-message class with two integer fields: a status stored as its enum number, and a
 * revision. One default instance is built in the static initializer and registered with the base
 * class, and builders and the parser are derived from it. dynamicMethod answers the base class's
 * per-operation requests, chosen by ordinal.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessageBase {
    private static final StatusMessage DEFAULT_INSTANCE;
    private static volatile MessageParser2 defaultInstanceParser;
    private int revision;
    private int status;

    static {
        StatusMessage defaultInstance = new StatusMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(StatusMessage.class, defaultInstance);
    }

    public static StatusMessageBuilder newBuilder() {
        return (StatusMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static StatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setStatus(StatusCode statusCode) {
        this.status = statusCode.getNumber();
    }

    public final void setRevision(int i) {
        this.revision = i;
    }

    /**
     * Numbers with no matching enum constant come back as UNRECOGNIZED rather than null.
     */
    public final StatusCode getStatus() {
        StatusCode statusCode = StatusCode.forNumber(this.status);
        return statusCode == null ? StatusCode.UNRECOGNIZED : statusCode;
    }

    public final int getRevision() {
        return this.revision;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        int i2 = Attributes.toOrdinal(i);
        // Ordinal 0 answers with byte 1, and ordinal 3 creates a fresh empty message. Any ordinal
        // not handled here, including 1, reaches throw null and raises NullPointerException.
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
        if (i2 != 3) {
            if (i2 == 4) {
                return new StatusMessageBuilder(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            if (i2 != 6) {
                throw null;
            }
            // Double-checked locking on the volatile field builds the parser once, even when the
            // first calls come concurrently.
            MessageParser2 messageParser = defaultInstanceParser;
            if (messageParser == null) {
                synchronized (StatusMessage.class) {
                    messageParser = defaultInstanceParser;
                    if (messageParser == null) {
                        messageParser = new MessageParserLazy2(DEFAULT_INSTANCE);
                        defaultInstanceParser = messageParser;
                    }
                }
            }
            return messageParser;
        }
        return new StatusMessage();
    }
}
