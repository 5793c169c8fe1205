/*
 * Marker interface combining InputType and wqe into one type, declaring nothing of its own.
 */
package unnamed;

public interface CombinedType extends InputType, wqe {
}
