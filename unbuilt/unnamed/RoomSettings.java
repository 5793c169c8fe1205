/*
 * A protobuf-lite style message with four fields whose presence is tracked by bits in bitField0_:
 * 1 for layout, 2 for geometry, 4 for flag and 8 for name. Of these, only name has a setter here.
 * dynamicMethod is the single entry point the base class uses to get the default instance, a new
 * instance, a builder, schema info or the shared parser. The parser is created lazily, and only
 * once, under a class lock. Getters for the message fields fall back to the type's default
 * instance when a field is null.
 */
package unnamed;

public final class RoomSettings extends ProtoMessage {
    private static final RoomSettings DEFAULT_INSTANCE = new RoomSettings();
    /**
     * Created lazily in dynamicMethod. It is volatile so that double-checked locking hands other
     * threads a fully built parser.
     */
    private static volatile ProtoParser PARSER;
    private int bitField0_;
    private boolean flag_;
    private GeometryInfo geometry_;
    private LayoutGeometry layout_;
    private String name_ = "";

    static {
        ProtoMessage.registerDefaultInstance(RoomSettings.class, DEFAULT_INSTANCE);
    }

    public static RoomSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Presence comes from bit 8, not from the value, so hasName is true after any call, even with
     * an empty name.
     */
    public final void setName(String name) {
        this.bitField0_ |= 8;
        this.name_ = name;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The shift by one maps methodToInvoke 1 to case 0 and 3 to 7 to cases 2 to 6. The value 2
        // and anything outside 1 to 7 reach the default branch, whose throw null raises
        // NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new RoomSettings();
            case 4:
                return new RoomSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The unlocked read skips the monitor once the parser exists. The second read
                // inside the lock ensures only one parser is built when threads race.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (RoomSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final boolean hasFlag() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean getFlag() {
        return this.flag_;
    }

    public final boolean hasGeometry() {
        return (this.bitField0_ & 2) != 0;
    }

    public final GeometryInfo getGeometry() {
        GeometryInfo geometryInfo = this.geometry_;
        // An unset message field reads as GeometryInfo's default instance and never as null.
        return geometryInfo == null ? GeometryInfo.getDefaultInstance() : geometryInfo;
    }

    public final boolean hasLayout() {
        return (this.bitField0_ & 1) != 0;
    }

    public final LayoutGeometry getLayout() {
        LayoutGeometry layoutGeometry = this.layout_;
        // Works the same way as getGeometry, using LayoutGeometry's default instance.
        return layoutGeometry == null ? LayoutGeometry.getDefaultInstance() : layoutGeometry;
    }

    public final boolean hasName() {
        return (this.bitField0_ & 8) != 0;
    }

    public final String getName() {
        return this.name_;
    }
}
