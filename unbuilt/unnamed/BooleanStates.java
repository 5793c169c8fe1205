/*
 * Exposes one shared TypedHolder2 pairing Boolean.TRUE with the byte 9.
 */
package unnamed;

public abstract class BooleanStates {
    public static final TypedHolder2 trueState = new TypedHolder2(Boolean.TRUE, (byte) 9);
}
