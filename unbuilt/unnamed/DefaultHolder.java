/*
 * Exposes one shared default value, built lazily from an OperatorContext.
 */
package unnamed;

public interface DefaultHolder {
   LazyValue defaultValue = Lazies.of(new OperatorContext((byte) 23));
}
