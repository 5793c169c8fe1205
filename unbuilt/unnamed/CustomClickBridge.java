/*
 * Forwards custom ad clicks to the owner's listener, wrapping the ad handle in a
 * CustomFormatAdWrapper that is stored on the owner.
 */
package unnamed;

public final class CustomClickBridge extends CustomClickListenerBase {
    public final CustomClickOwner owner;

    public CustomClickBridge(CustomClickOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void handleCustomClick(NativeAdHandle adHandle, String str) {
        CustomFormatAdWrapper wrapper;
        CustomClickOwner owner = this.owner;
        // With no listener set, the click is dropped and no wrapper is created.
        if (owner.listener == null) {
            return;
        }
        // Create the wrapper once and reuse it for later clicks.
        synchronized (owner) {
            wrapper = owner.wrapper;
            if (wrapper == null) {
                wrapper = new CustomFormatAdWrapper(adHandle);
                owner.wrapper = wrapper;
            }
        }
        // Because the stored wrapper is reused, a different adHandle passed on a later click is
        // not wrapped.
        owner.listener.onCustomClick(wrapper, str);
    }
}
