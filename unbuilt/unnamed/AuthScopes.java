/*
 * Holds one shared ScopeHolder and, on class load, builds profile and email Scope objects without
 * keeping references to them.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ScopeHolder scopeHolder = new ScopeHolder((byte) 1);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
