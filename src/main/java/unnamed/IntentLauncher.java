/*
 * Launches an activity from a stored Intent and options Bundle after pointing the Intent's data at
 * a caller-supplied Uri.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class IntentLauncher {

    public final Intent intent;
    public final Bundle options;

    public IntentLauncher(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    public final void launchWithUri(Context context, Uri uri) {
        Intent intent = this.intent;
        Bundle options = this.options;
        // setData changes the stored Intent itself, so each launch replaces the Uri set by the
        // previous one.
        intent.setData(uri);
        context.startActivity(intent, options);
    }
}
