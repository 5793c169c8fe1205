/*
 * Supplies features of type 25, wrapping a new FeatureTask (the input, this source and byte tag 9
 * for options or 10 for a buffer) in a FeatureHandle.
 */
package unnamed;

public final class FeatureFlags implements FeatureSource {
    /**
     * Never set here, so isEnabled reports false until a caller assigns it.
     */
    public boolean enabled;

    @Override
    public final int getTypeId() {
        return 25;
    }

    @Override
    public final FeatureHandle createFromSource(ConfigOptions configOptions) {
        FeatureTask futureTask = new FeatureTask(configOptions, this, null, (byte) 9);
        return new FeatureHandle(futureTask);
    }

    @Override
    public final FeatureHandle createFromBuffer(BufferSource bufferSource) {
        FeatureTask futureTask = new FeatureTask(bufferSource, this, null, (byte) 10);
        return new FeatureHandle(futureTask);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
