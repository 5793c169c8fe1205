/*
 * Passes the bytes and a fixed 13 to AnalyticsLoggerBase. Each TypedChunkImpl it makes gets flag 0
 * when variant is 0 and flag 1 for any other variant.
 */
package unnamed;

public final class TypedChunkFactory extends AnalyticsLoggerBase {
    public final byte variant;

    public TypedChunkFactory(byte[] bytes, byte variant) {
        super(bytes, (byte) 13);
        this.variant = variant;
    }

    @Override
    public final TypedChunk createChunk(int index, byte[] arrayValue) {
        switch(this.variant) {
            case 0:
                return new TypedChunkImpl(arrayValue, index, (byte)0);
            default:
                return new TypedChunkImpl(arrayValue, index, (byte)1);
        }
    }
}
