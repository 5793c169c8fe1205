/*
 * Exposes one shared factory that pairs FirstModel and SecondModel through
 * ModelConverter.INSTANCE.
 */
package unnamed;

public abstract class TypeAdapters {
    public static final TypeAdapterFactory ADAPTER = new TypeAdapterFactory(FirstModel.class, SecondModel.class, ModelConverter.INSTANCE);
}
