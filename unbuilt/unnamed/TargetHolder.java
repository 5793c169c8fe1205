/*
 * Mutable holder for one TargetItem, null until assigned.
 */
package unnamed;

public final class TargetHolder {
    public TargetItem target;
}
