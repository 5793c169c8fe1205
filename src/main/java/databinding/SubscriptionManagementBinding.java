/*
 * Binds the subscription management layout: inflate creates it with no parent, and the constructor
 * finds its close button by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alreno.arplan.R;

/** View binding of layout subscription_management. */
public final class SubscriptionManagementBinding {
    private final View root;
    public final Button closeButton;

    private SubscriptionManagementBinding(View root) {
        this.root = root;
        this.closeButton = root.findViewById(R.id.close_button);
    }

    public static SubscriptionManagementBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no parent to apply them, and the
        // caller places getRoot() itself.
        return new SubscriptionManagementBinding(inflater.inflate(R.layout.subscription_management, null, false));
    }

    public View getRoot() {
        return root;
    }
}
