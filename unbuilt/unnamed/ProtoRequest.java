/*
 * Protobuf-lite style request with an enum kind, a name and a byte payload. A default instance is
 * registered when the class loads, and dynamicMethod hands out builders, instances and the parser
 * based on it.
 */
package unnamed;

import java.util.Objects;

public final class ProtoRequest extends BuilderSource {
    private static final ProtoRequest DEFAULT_INSTANCE;

    private int kind;
    private String name = "";
    private ByteSource payload = ByteSource.EMPTY;

    static {
        ProtoRequest defaultInstance = new ProtoRequest();
        DEFAULT_INSTANCE = defaultInstance;
        BuilderSource.registerDefaultInstance(ProtoRequest.class, defaultInstance);
    }

    public static ProtoRequestBuilder newMutableInstance() {
        return (ProtoRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setName(String str) {
        // A null name throws NullPointerException, so name is never null.
        Objects.requireNonNull(str);
        this.name = str;
    }

    public final void setPayload(ByteSource byteSource) {
        Objects.requireNonNull(byteSource);
        payload = byteSource;
    }

    /**
     * Stored kinds 0 to 4 map to numbers 2 to 6, and any other stored value gives 0, which is
     * returned as 1. For example, kind 3 gives 5 and kind 9 gives 1.
     */
    public final int getKindValue() {
        ProtoRequest innerRequest = this;
        int kind = innerRequest.kind;
        int number = 2;
        switch (kind) {
            case 0:
                break;
            case 1:
                number = 3;
                break;
            case 2:
                number = 4;
                break;
            case 3:
                number = 5;
                break;
            case 4:
                number = 6;
                break;
            default:
                number = 0;
                break;
        }
        if (number == 0) {
            number = 1;
        }
        return number;
    }

    public final void setKindValue(int i) {
        // This is the inverse for inputs 2 to 6, so setKindValue(4) stores 2. Any other input
        // stores a value outside 0 to 4, which reads back as 1: setKindValue(1) stores -1.
        kind = i - 2;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Request numbers are shifted to start at zero. Index 1 and any index outside 0 to 6
        // return null.
        int index = methodToInvoke - 1;
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return new MessageLayout4(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoRequest();
            case 4:
                return new ProtoRequestBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return BuilderSource.lookupParser(ProtoRequest.class);
            default:
                return null;
        }
    }

    public final String getName() {
        return name;
    }

    public final ByteSource getPayload() {
        return payload;
    }
}
