/*
 * Single-method callback that receives an Activity through onActivityReady.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {

    void onActivityReady(Activity activity);
}
