/*
 * A two-valued operator enum marked serializable, whose serializer is reached through a lazily
 * created holder.
 */
package unnamed;

@SerializableMarker()
public enum EqualityOperator {
    EQUALS,
    NOT_EQUALS;

    public static final EqualityOperatorCompanion Companion = new EqualityOperatorCompanion();
    // The serializer is created lazily on first use.
    private static final LazyValue cachedSerializer$delegate =
        CallExtensionsKt.createDelegate(LazyMode.PUBLICATION, SerializerFactories.EQUALITY_OPERATOR);

    /**
     * Returns the LazyValue holder itself, not a resolved serializer instance.
     */
    public static final LazyValue serializer() {
        return EqualityOperator.cachedSerializer$delegate;
    }
}
