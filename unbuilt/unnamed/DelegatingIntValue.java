/*
 * Reads its Integer from delegate(), which must return an IntValueImpl or the cast fails.
 */
package unnamed;

public abstract class DelegatingIntValue extends IntValueSource {
    public abstract IntValueSource delegate();

    @Override
    public final Integer getValue() {
        return ((IntValueImpl) delegate()).getValue();
    }
}
