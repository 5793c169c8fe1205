/*
 * A protobuf-lite style message with nine optional scalar fields, two map fields and one shared
 * default instance. Each optional field owns a bit in bitField0_: its setter turns the bit on, its
 * clear method turns it off and restores the default value, and its has method reads it. Both maps
 * start as the shared empty map and are swapped for a mutable copy on the first write.
 * dynamicMethod is the single entry point that hands out a new instance, a builder, the default
 * instance, the schema info or the parser.
 */
package unnamed;

public final class SettingsMessage2 extends LiteMessage {
    /**
     * Created lazily in dynamicMethod; volatile so that the double-checked lock publishes a fully
     * built parser.
     */
    private static volatile MessageParser PARSER;
    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();
    /**
     * Presence bits: 1 appVersion, 2 osVersion, 4 deviceModel, 8 startTimeMillis, 16 locale, 32
     * country, 64 carrier, 128 endTimeMillis, 256 sessionName.
     */
    private int bitField0_;
    private long startTimeMillis_;
    private long endTimeMillis_;
    /**
     * Both maps share FieldMap.EMPTY until first written, so changes must go through the
     * getMutable methods.
     */
    private FieldMap tags_ = FieldMap.EMPTY;
    private FieldMap attributes_ = FieldMap.EMPTY;
    private String appVersion_ = "";
    private String osVersion_ = "";
    private String deviceModel_ = "";
    private String locale_ = "";
    private String country_ = "";
    private String carrier_ = "";

    private String sessionName_ = "";

    static {
        // Registers the default instance when the class loads, so it is in place before any lookup
        // through LiteMessage.
        LiteMessage.registerDefaultInstance(SettingsMessage2.class, DEFAULT_INSTANCE);
    }

    public static SettingsMessage2Builder newBuilder() {
        return (SettingsMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final FieldMap getMutableTags() {
        // Copies only while the current map is immutable, so repeated calls return the same map
        // and the shared empty map is never changed.
        if (!this.tags_.isMutable) {
            this.tags_ = this.tags_.mutableCopy();
        }
        return this.tags_;
    }

    public final FieldMap getMutableAttributes() {
        if (!this.attributes_.isMutable) {
            this.attributes_ = this.attributes_.mutableCopy();
        }
        return this.attributes_;
    }

    public final void setSessionName(String str) {
        // Presence is marked whatever value is passed.
        this.bitField0_ |= 256;
        this.sessionName_ = str;
    }

    public final void clearSessionName() {
        // -257 is ~256, so only the sessionName bit is cleared, and the field takes the default
        // instance's value again.
        this.bitField0_ &= -257;
        this.sessionName_ = getDefaultInstance().sessionName_;
    }

    public final boolean hasAppVersion() {
        // Presence comes from the bit rather than the value, so a field explicitly set to its
        // default value still reports true.
        return (this.bitField0_ & 1) != 0;
    }

    public final String getAppVersion() {
        return this.appVersion_;
    }

    public final boolean hasOsVersion() {
        return (this.bitField0_ & 2) != 0;
    }

    public final String getOsVersion() {
        return this.osVersion_;
    }

    public final boolean hasDeviceModel() {
        return (this.bitField0_ & 4) != 0;
    }

    public final String getDeviceModel() {
        return this.deviceModel_;
    }

    public final boolean hasStartTimeMillis() {
        return (this.bitField0_ & 8) != 0;
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis_;
    }

    public final boolean hasLocale() {
        return (this.bitField0_ & 16) != 0;
    }

    public final String getLocale() {
        return this.locale_;
    }

    public final boolean hasCountry() {
        return (this.bitField0_ & 32) != 0;
    }

    public final String getCountry() {
        return this.country_;
    }

    public final boolean hasCarrier() {
        return (this.bitField0_ & 64) != 0;
    }

    public final String getCarrier() {
        return this.carrier_;
    }

    public final boolean hasEndTimeMillis() {
        return (this.bitField0_ & 128) != 0;
    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis_;
    }

    public final boolean hasSessionName() {
        return (this.bitField0_ & 256) != 0;
    }

    public final String getSessionName() {
        return this.sessionName_;
    }

    public final void setAppVersion(String str) {
        this.bitField0_ |= 1;
        this.appVersion_ = str;
    }

    public final void clearAppVersion() {
        this.bitField0_ &= -2;
        this.appVersion_ = getDefaultInstance().appVersion_;
    }

    public final void setOsVersion(String str) {
        this.bitField0_ |= 2;
        this.osVersion_ = str;
    }

    public final void clearOsVersion() {
        this.bitField0_ &= -3;
        this.osVersion_ = getDefaultInstance().osVersion_;
    }

    public final void setDeviceModel(String str) {
        this.bitField0_ |= 4;
        this.deviceModel_ = str;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Method numbers are shifted to start at zero. 1 returns the byte 1, 3 the schema info, 4
        // a new empty message, 5 a builder, 6 the default instance and 7 the parser; 2 and any
        // other number reach throw null, which raises NullPointerException.
        int method2 = method - 1;
        if (method2 != 0) {
            if (method2 != 2) {
                if (method2 != 3) {
                    if (method2 != 4) {
                        if (method2 != 5) {
                            if (method2 != 6) {
                                throw null;
                            }
                            MessageParser parser = PARSER;
                            // Double-checked locking: the unlocked read skips the lock once the
                            // parser exists, and the second read under the lock stops two threads
                            // from each creating one.
                            if (parser == null) {
                                synchronized (SettingsMessage2.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new MessageParserLazy(SettingsMessage2.DEFAULT_INSTANCE);
                                        SettingsMessage2.PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new SettingsMessage2Builder(DEFAULT_INSTANCE);
                }
                return new SettingsMessage2();
            }
            // The schema info pairs the default instance with a descriptor and field objects,
            // among them the default map entries for tags and attributes.
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", TagsDefaultEntryHolder.defaultEntry, "", AttributesDefaultEntryHolder.defaultEntry, ""});
        }
        return (byte) 1;
    }

    public final void clearDeviceModel() {
        // -5 is ~4, so only the deviceModel bit is cleared.
        this.bitField0_ &= -5;
        this.deviceModel_ = getDefaultInstance().deviceModel_;
    }

    public final void setStartTimeMillis(long j) {
        // Bit 8 marks startTimeMillis as present even when the value is 0.
        this.bitField0_ |= 8;
        this.startTimeMillis_ = j;
    }

    public final void setLocale(String str) {
        this.bitField0_ |= 16;
        this.locale_ = str;
    }

    public final void clearLocale() {
        this.bitField0_ &= -17;
        this.locale_ = getDefaultInstance().locale_;
    }

    public final void setCountry(String str) {
        this.bitField0_ |= 32;
        this.country_ = str;
    }

    public final void clearCountry() {
        this.bitField0_ &= -33;
        this.country_ = getDefaultInstance().country_;
    }

    public final void setCarrier(String str) {
        this.bitField0_ |= 64;
        this.carrier_ = str;
    }

    public final void clearCarrier() {
        this.bitField0_ &= -65;
        this.carrier_ = getDefaultInstance().carrier_;
    }

    public final void setEndTimeMillis(long j) {
        // Bit 128 marks endTimeMillis as present even when the value is 0.
        this.bitField0_ |= 128;
        this.endTimeMillis_ = j;
    }
}
