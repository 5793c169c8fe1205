package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(String string, Bundle bundle);
}
