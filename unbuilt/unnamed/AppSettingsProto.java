/*
 * Message type with a label, a description and a nested metadata record, each tracked by a
 * presence bit. A shared default instance serves as the prototype for new instances, builders, the
 * parser and the layout description.
 */
package unnamed;

import java.util.Objects;

public final class AppSettingsProto extends BuilderSource {
    private static final AppSettingsProto DEFAULT_INSTANCE;
    private int presenceBits;
    private String label_ = "";
    private String description_ = "";
    private MessageRecord metadata_;

    static {
        AppSettingsProto appSettingsProto = new AppSettingsProto();
        DEFAULT_INSTANCE = appSettingsProto;
        BuilderSource.registerDefaultInstance(AppSettingsProto.class, appSettingsProto);
    }

    @Override
    public final Object dispatch(int i) {
        // Dispatch codes are shifted down by one, so code 3 reaches case 2 and yields the
        // MessageLayout, and code 7 reaches the parser; codes with no case return null.
        switch (i - 1) {
            case 2:
                return new MessageLayout(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new AppSettingsProto();
            case 4:
                return new AppSettingsProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return BuilderSource.newParser(AppSettingsProto.class);
            default:
                return null;
        }
    }

    public final void setLabel(String str) {
        Objects.requireNonNull(str);
        // Presence bits are 1 for label, 2 for description and 4 for metadata; each setter only
        // ORs its bit in and never clears it, and the string setters reject null before touching
        // the bit.
        this.presenceBits |= 1;
        this.label_ = str;
    }

    public final void setDescription(String str) {
        Objects.requireNonNull(str);
        this.presenceBits |= 2;
        this.description_ = str;
    }

    public final void setMetadata(MessageRecord messageRecord) {
        this.metadata_ = messageRecord;
        this.presenceBits |= 4;
    }

    public static AppSettingsProtoBuilder newBuilder() {
        return (AppSettingsProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
