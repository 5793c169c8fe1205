/*
 * Zero-argument callback that, depending on mode, either closes the paywall or starts a purchase
 * for the selected package. It always returns Unit.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityLaunchAction implements Function0 {
    /**
     * Modes 0 and 1 both call onCloseClicked, and any other value takes the purchase path.
     */
    public final byte mode;
    public final PaywallViewModel owner;
    public final ComponentActivity activity;

    public ActivityLaunchAction(PaywallViewModel paywallViewModel, ComponentActivity componentActivity, byte b) {
        this.mode = b;
        this.owner = paywallViewModel;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        ComponentActivity activity = this.activity;
        PaywallViewModel owner = this.owner;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                owner.onCloseClicked(activity);
                break;
            case 1:
                owner.onCloseClicked(activity);
                break;
            default:
                PaywallViewModel paywallViewModel = owner;
                PackageInfo2 packageInfo2 = paywallViewModel.selectedPackage;
                // Without a selected package or an activity nothing happens: no event is tracked
                // and no purchase starts.
                if (packageInfo2 != null && activity != null) {
                    String id2 = packageInfo2.product.getId();
                    paywallViewModel.paywallTracker.trackPaywallEvent(id2, PaywallViewModel.toAnalyticsPeriod(packageInfo2));
                    // The event is tracked before the purchase flow is launched in the view
                    // model's scope, so it is recorded whatever the launch does.
                    CompositeKey.launch(ViewModelScopes.scopeOf(paywallViewModel), null, null, new PurchaseFlowAction(paywallViewModel, activity, packageInfo2, null, (byte) 9), 3);
                }
                break;
        }
        return unit;
    }
}
