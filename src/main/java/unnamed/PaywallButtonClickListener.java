/*
 * Gives subscription option buttons radio-button behaviour within one parent: a click sets every
 * other PaywallButtonBig sibling inactive, then sets the clicked button active.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.alreno.arplan.monetization.component.PaywallButtonBig;

/**
 * Click on a subscription option button: selects it and unselects the other option buttons of
 * the same parent.
 */
public final class PaywallButtonClickListener implements View.OnClickListener {
    private final PaywallButtonBig button;
    private final int kind;

    public PaywallButtonClickListener(PaywallButtonBig button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // When the button has no ViewGroup parent, for instance while it is detached, the loop is
        // skipped and only this button is made active.
        if (button.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) button.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof PaywallButtonBig && child != button) ((PaywallButtonBig) child).setActive(false);
            }
        }
        button.setActive(true);
    }
}
