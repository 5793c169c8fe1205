/*
 * Lets an implementer receive the Activity it should attach to.
 */
package unnamed;

import android.app.Activity;

public interface ActivityAttachable {

	void attach(
		Activity activity
	);
}
