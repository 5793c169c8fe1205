/*
 * Fills a semantics receiver from the applier's state. It sets the title and primary text, a
 * distance value, a flag, autofill text and a role chosen from layoutInfo.kind, then adds action
 * callbacks, each built around this applier with its own code byte. Which actions are added
 * depends on collapsed, readOnly and whether titleState.distance is zero. notifyIfEnabled builds
 * an ErrorInfo for a string and hands it to a holder's callback.
 */
package unnamed;

import android.view.autofill.AutofillValue;

import java.util.List;

public final class AccessibilityPropertyApplier extends PropertyNodeBase implements SemanticsPropertyProvider {
    public ErrorInfo titleState;
    public TextState primaryState;
    public Listener onChange;
    public SliderOwner stateBinding;
    public ContextHolder2 contextHolder;
    public boolean collapsed;
    public boolean readOnly;
    public ActionSet actionSet;
    public LayoutInfo layoutInfo;

    @Override
    public final void apply(SemanticsReceiver semanticsReceiver) {
        // readOnly is read once here and serves both of the checks below.
        boolean readOnly2 = this.readOnly;
        TextSource label = this.titleState.text;
        PropertyMeta[] metas = SemanticsHelpers.properties;
        semanticsReceiver.set(SemanticsKeys.KEY_F, label);

        TextSource primary = this.primaryState.value;
        semanticsReceiver.set(SemanticsKeys.KEY_G, primary);

        long distance = this.titleState.distance;
        semanticsReceiver.set(SemanticsKeys.KEY_H, new DistanceValue(distance));

        SemanticsHelpers.addFlag(semanticsReceiver, SemanticsConstants.DEFAULT);

        // Autofill carries the title text, the same text that is stored under KEY_F above.
        SemanticsHelpers.addAutofill(semanticsReceiver, new AutofillHolder(AutofillValue.forText(this.titleState.text)));

        SemanticsHelpers.addCallback(semanticsReceiver, new SemanticsCallback(this, (byte) 0));
        // Role by kind: 6 gives ROLE_C, 7 or 8 give ROLE_B, and 4 gives ROLE_D; any other kind
        // sets no role.
        int kind = this.layoutInfo.kind;
        if (kind == 6) {
            ObjectHolder.instance.getClass();
            SemanticsHelpers.setRole(semanticsReceiver, RoleValues.ROLE_C);
        } else if (kind == 7 || kind == 8) {
            ObjectHolder.instance.getClass();
            SemanticsHelpers.setRole(semanticsReceiver, RoleValues.ROLE_B);
        } else if (kind == 4) {
            ObjectHolder.instance.getClass();
            SemanticsHelpers.setRole(semanticsReceiver, RoleValues.ROLE_D);
        }
        // KEY_J is set only when not collapsed and KEY_N only when read-only, while KEY_Q below
        // always records collapsed as a boolean.
        if (!this.collapsed) {
            semanticsReceiver.set(SemanticsKeys.KEY_J, Unit.INSTANCE);
        }
        if (readOnly2) {
            semanticsReceiver.set(SemanticsKeys.KEY_N, Unit.INSTANCE);
        }

        boolean collapsed2 = this.collapsed;
        semanticsReceiver.set(SemanticsKeys.KEY_Q, collapsed2);

        SemanticsHelpers.addAction(semanticsReceiver, new SemanticsCallback(this, (byte) 1));
        
        // ACTION_K and ACTION_O are registered only while collapsed; the second callback takes the
        // receiver itself in place of a code byte.
        if (collapsed2) {
            SemanticsCallback onExpandInvoke = new SemanticsCallback(this, (byte) 2);
            semanticsReceiver.set(AccessibilityActions.ACTION_K, new ActionCallbackWrapper(null, onExpandInvoke));
            SemanticsCallback onCollapseInvoke = new SemanticsCallback(this, semanticsReceiver);
            semanticsReceiver.set(AccessibilityActions.ACTION_O, new ActionCallbackWrapper(null, onCollapseInvoke));
        }
        
        TagCallback copyText = new TagCallback(this, (byte) 6);
        semanticsReceiver.set(AccessibilityActions.ACTION_J, new ActionCallbackWrapper(null, copyText));
        
        PropertyCallback onClearInvoke = new PropertyCallback(this, (byte) 6);
        SemanticsHelpers.addCollapse(semanticsReceiver, this.layoutInfo.label, onClearInvoke);
        
        PropertyCallback dismiss = new PropertyCallback(this, (byte) 7);
        semanticsReceiver.set(AccessibilityActions.ACTION_B, new ActionCallbackWrapper(null, dismiss));
        
        PropertyCallback showTooltip = new PropertyCallback(this, (byte) 1);
        semanticsReceiver.set(AccessibilityActions.ACTION_C, new ActionCallbackWrapper(null, showTooltip));
        
        // ACTION_Q needs a non-zero distance and readOnly false, and ACTION_R also needs
        // collapsed; a read-only applier registers neither.
        if (!DistanceValue.isZero(this.titleState.distance) && !readOnly2) {
            PropertyCallback performAccessibilityAction = new PropertyCallback(this, (byte) 2);
            semanticsReceiver.set(AccessibilityActions.ACTION_Q, new ActionCallbackWrapper(null, performAccessibilityAction));
            if (this.collapsed) {
                PropertyCallback performAccessibilityAction2 = new PropertyCallback(this, (byte) 3);
                semanticsReceiver.set(AccessibilityActions.ACTION_R, new ActionCallbackWrapper(null, performAccessibilityAction2));
            }
        }
        // ACTION_S depends only on collapsed, whatever the distance and readOnly are.
        if (this.collapsed) {
            PropertyCallback hideTooltip = new PropertyCallback(this, (byte) 5);
            semanticsReceiver.set(AccessibilityActions.ACTION_S, new ActionCallbackWrapper(null, hideTooltip));
        }
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    /**
     * Does nothing when z is false. With a subscription, infoBuilder builds an ErrorInfo from a
     * Transform plus Trimmer(str, 1) list. The subscription is notified with null and the new
     * info, and then the callback receives it. Without a subscription, the callback gets
     * ErrorInfo(4, RangeHelper.validate(length, length), str), for example validate(3, 3) for
     * "abc".
     */
    public static void notifyIfEnabled(ContextHolder2 contextHolder, String str, boolean z) {
        if (!z) {
            return;
        }
        StateSubscription state = contextHolder.subscription;
        Consumer3 receiver = contextHolder.callback;
        if (state != null) {
            List inserters = AuthError.listOf(new Mapper[]{new Transform(), new Trimmer(str, 1)});
            ErrorInfo latestInfo = contextHolder.infoBuilder.build(inserters);
            state.notifyChange(null, latestInfo);
            receiver.invoke(latestInfo);
            return;
        }
        int length;
        receiver.invoke(new ErrorInfo(4, RangeHelper.validate(length = str.length(), length), str));
    }
}
