/*
 * Holds a mutable state created once, at construction, from a CounterFactory seeded with the
 * initial value.
 */
package unnamed;

public final class LazyCounterHolder implements StateHolder2 {
    public final ParcelableMutableState lazyValue;

    public LazyCounterHolder(int initialValue) {
        this.lazyValue = ComposeUtils.createMutableState(new CounterFactory(initialValue));
    }
}
