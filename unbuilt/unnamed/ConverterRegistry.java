/*
 * Holds two shared constants: a default converter, and a ConverterMap for SourceType to TargetType
 * built with a ConverterFactory.
 */
package unnamed;

public abstract class ConverterRegistry {

   public static final DefaultConverter DEFAULT_CONVERTER = new DefaultConverter((byte) 7);

   public static final ConverterMap CONVERTERS = new ConverterMap(SourceType.class, TargetType.class, new ConverterFactory((byte) 24));
}
