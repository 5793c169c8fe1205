/*
 * Lite message holding a status, an optional header and six byte-string keys, with a shared
 * default instance registered at class initialization. dynamicMethod maps an operation code to
 * message info, a new instance, a builder, the default instance or a parser. parseFrom and
 * newBuilder both start from DEFAULT_INSTANCE. Header presence is tracked in a bit field, while
 * the byte fields start at ByteSource.EMPTY.
 */
package unnamed;

import java.util.Objects;

public final class SettingsMessage4 extends BuilderSource {

    private static final SettingsMessage4 DEFAULT_INSTANCE;

    /**
     * Bit 0 is set by setHeader and is the only bit this class touches.
     */
    private int bitField0;

    private int status;

    private Header header;

    private ByteSource sessionKey;

    private ByteSource clientKey;

    private ByteSource nonceKey;

    private ByteSource signatureKey;

    private ByteSource tokenKey;

    private ByteSource extraKey;

    public static final int VERSION = 0;

    public static SettingsMessage4 parseFrom(ByteSource data, ExtensionRegistry extensionRegistry) {
        return (SettingsMessage4) BuilderSource.parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getStatus() {
        return this.status;
    }

    public final void clearStatus() {
        this.status = 0;
    }

    public final Header getHeader() {
        Header header = this.header;
        // An unset header reads as Header's default instance rather than null.
        return header == null ? Header.getDefaultInstance() : header;
    }

    public final void setHeader(Header value) {
        this.header = value;
        this.bitField0 |= 1;
    }

    public final ByteSource getSessionKey() {
        return this.sessionKey;
    }

    /**
     * Each key setter throws NullPointerException on null, so a key holds either the constructor's
     * empty source or a value a caller supplied.
     */
    public final void setSessionKey(ByteSource value) {
        Objects.requireNonNull(value);
        this.sessionKey = value;
    }

    public final ByteSource getClientKey() {
        return this.clientKey;
    }

    public final void setClientKey(LiteralByteSource value) {
        Objects.requireNonNull(value);
        this.clientKey = value;
    }

    public final ByteSource getNonceKey() {
        return this.nonceKey;
    }

    public final void setNonceKey(LiteralByteSource value) {
        Objects.requireNonNull(value);
        this.nonceKey = value;
    }

    public final ByteSource getSignatureKey() {
        return this.signatureKey;
    }

    public final void setSignatureKey(LiteralByteSource value) {
        Objects.requireNonNull(value);
        this.signatureKey = value;
    }

    public final ByteSource getTokenKey() {
        return this.tokenKey;
    }

    public final void setTokenKey(LiteralByteSource value) {
        Objects.requireNonNull(value);
        this.tokenKey = value;
    }

    public final ByteSource getExtraKey() {
        return this.extraKey;
    }

    public final void setExtraKey(LiteralByteSource value) {
        Objects.requireNonNull(value);
        this.extraKey = value;
    }

    @Override
    public final Object dynamicMethod(int operation) {
        // The operation is shifted down by one before matching, so e.g. operation 4 hits case 3
        // and returns a fresh instance; codes with no case return null.
        switch (operation - 1) {
            case 2:
                Object[] fieldInfo = {"", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new SettingsMessage4();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return BuilderSource.parserFor(SettingsMessage4.class);
            default:
                return null;
        }
    }

    static {
        // The default instance is created and registered with BuilderSource during class
        // initialization, which completes before any parseFrom or newBuilder call can read it.
        SettingsMessage4 settingsMessage = new SettingsMessage4();
        DEFAULT_INSTANCE = settingsMessage;
        BuilderSource.registerDefaultInstance(SettingsMessage4.class, settingsMessage);
    }

    public SettingsMessage4() {
        LiteralByteSource empty = ByteSource.EMPTY;
        this.sessionKey = empty;
        this.clientKey = empty;
        this.nonceKey = empty;
        this.signatureKey = empty;
        this.tokenKey = empty;
        this.extraKey = empty;
    }
}
