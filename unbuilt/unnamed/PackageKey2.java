/*
 * Holds a package name and an enabled flag as a value key.
 */
package unnamed;

import java.util.Arrays;

public final class PackageKey2 {
    public final String packageName;
    public final boolean enabled;

    public PackageKey2(String packageName, boolean enabled) {
        // Checks.validate runs on the package name before it is stored.
        Checks.validate(packageName);
        this.packageName = packageName;
        Checks.validate("com.google.android.gms");
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PackageKey2) {
            PackageKey2 key = (PackageKey2) other;
            // The remaining comparisons use the same constants on both sides, so equality in
            // practice depends only on packageName and enabled.
            if (UiHelpers3.equalsNullSafe(this.packageName, key.packageName) && UiHelpers3.equalsNullSafe("com.google.android.gms", "com.google.android.gms") && UiHelpers3.equalsNullSafe(null, null) && this.enabled == key.enabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Besides the constants, only packageName and enabled feed the hash, which keeps it
        // consistent with equals.
        return Arrays.hashCode(new Object[]{this.packageName, "com.google.android.gms", null, 4225, Boolean.valueOf(this.enabled)});
    }

    @Override
    public final String toString() {
        String name = this.packageName;
        if (name == null) {
            // A null name never returns normally. Either Checks.fail throws, or throw null raises
            // a NullPointerException.
            Checks.fail(null);
            throw null;
        }
        return name;
    }
}
