/*
 * Enumerates the two supported authentication providers, email and Google.
 */
package unnamed;

public enum AuthProvider {
	EMAIL,
	GOOGLE
}
