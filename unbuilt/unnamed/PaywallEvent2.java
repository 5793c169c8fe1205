/*
 * Subtype of FirebaseAuthProvider that declares no members of its own.
 */
package unnamed;

public interface PaywallEvent2 extends FirebaseAuthProvider {
}
