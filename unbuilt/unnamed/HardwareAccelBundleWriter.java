/*
 * Writes an optional Boolean into a Bundle in one of two forms, chosen by the kind byte: as the
 * boolean key hw_accel, or as the int key lft.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class HardwareAccelBundleWriter implements BundleWriter {
    public final byte kind;
    public final Boolean enabled;

    public HardwareAccelBundleWriter(Boolean bool, byte b) {
        this.kind = b;
        this.enabled = bool;
    }

    @Override
    public final void writeTo(Object obj) {
        byte b = kind;
        Boolean bool = enabled;
        // Kind 0 writes hw_accel only when the value is non-null, so a null leaves the bundle
        // unchanged.
        switch (b) {
            case 0:
                BaseBundle baseBundle = (Bundle) obj;
                if (bool != null) {
                    baseBundle.putBoolean("hw_accel", bool);
                    break;
                }
                break;
            // Any other kind always writes lft and encodes three states: 1 for true, 0 for false
            // and -1 for null.
            default:
                BaseBundle baseBundle2 = (Bundle) obj;
                if (bool != null) {
                    if (bool) {
                        baseBundle2.putInt("lft", 1);
                        break;
                    } else {
                        baseBundle2.putInt("lft", 0);
                        break;
                    }
                } else {
                    baseBundle2.putInt("lft", -1);
                }
                break;
        }
    }
}
