/*
 * Boolean flag variant whose isEnabled reports false unless an implementation overrides it.
 */
package unnamed;

public interface DisabledByDefaultFlag extends BooleanFlag {
    @Override
    default boolean isEnabled() {
        return false;
    }
}
