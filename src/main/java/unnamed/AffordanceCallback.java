/*
 * Declares callbacks for an affordance starting and ending, a deep link starting, and error,
 * dismissal and shown events that each carry a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface AffordanceCallback
{
    void onAffordanceStarted();
    void onAffordanceEnded();
    void onDeepLinkStarted();

    public void onError(Bundle bundle);
    public void onDismissed(Bundle bundle);
    public void onShown(Bundle bundle);

}
