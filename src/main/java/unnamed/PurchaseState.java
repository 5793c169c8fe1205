/*
 * Enumerates purchase states: unspecified, purchased, or still pending.
 */
package unnamed;

public enum PurchaseState {
    UNSPECIFIED_STATE,
    PURCHASED,
    PENDING,
}
