/*
 * Writes its stored long into a Bundle under the key "cldut"; the target passed in must be a
 * Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class DurationBundleWriter implements BundleWriter {
    public final long value;

    public DurationBundleWriter(long l) {
        this.value = l;
    }

    @Override
    public final void writeTo(Object obj) {
        ((Bundle) obj).putLong("cldut", value);
    }
}
