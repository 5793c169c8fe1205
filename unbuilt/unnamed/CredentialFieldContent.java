package unnamed;

import com.alreno.arplan.R;

/**
 * Renders one credential text field, chosen by kind. Kind 0 draws the email input and any other
 * kind draws the password input. Both read their text from the shared credentials state, turn
 * read-only while a login is in progress, and route edits through a remembered change handler that
 * wraps onValueChange. onDone is passed to the input unchanged.
 */
public final class CredentialFieldContent implements SuspendBlock {
    /**
     * 0 selects the email field; every other value selects the password field.
     */
    public final byte kind;
    public final CredentialsState state;
    public final Callback onValueChange;
    public final Callback onDone;

    public CredentialFieldContent(CredentialsState credentialsState, Callback valueChange, Callback done, byte b) {
        this.kind = b;
        this.state = credentialsState;
        this.onValueChange = valueChange;
        this.onDone = done;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        EmptyMarker empty = ComposerSentinels.EMPTY;
        ModifierRoot keyboardActions = ModifierRoot.INSTANCE;
        boolean z = false;
        Callback callback = this.onValueChange;
        CredentialsState credentialsState = this.state;
        switch (b) {
            case 0:
                ComposerScope composer = (ComposerScope) obj;
                int intValue = ((Integer) obj2).intValue();
                // The second argument is false only when the low two flag bits equal 2; otherwise
                // the composer is told to run the body.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2 ? true : z)) {
                    String label = ResourceStrings.get(R.string.email, composer);
                    String text = credentialsState.email.text;
                    String placeholder = ResourceStrings.get(R.string.mail_placeholder, composer);
                    // The field stays editable for every status except LoginStatus.IN_PROGRESS.
                    boolean editable = !EqualityHelper.areEqual(credentialsState.status, LoginStatus.IN_PROGRESS);
                    // The email handler, tagged 2, is remembered across recompositions and only
                    // rebuilt when onValueChange changes or nothing is stored yet.
                    boolean changed = composer.changed(callback);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == empty) {
                        remembered = new ChangeHandler(callback, (byte) 2);
                        composer.updateRememberedValue(remembered);
                    }
                    // The handler is attached to the root modifier, so the field carries no other
                    // modifiers.
                    UiModifier modifier = ModifierChains.attach(keyboardActions, (Callback) remembered);
                    EmailInput.render(label, text, this.onDone, modifier, placeholder, editable, null, composer, 0, 416);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            // Any kind other than 0 lands here, including values never set by callers.
            default:
                ComposerScope composer2 = (ComposerScope) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2 ? true : z)) {
                    String label2 = ResourceStrings.get(R.string.password, composer2);
                    // Same flow as the email branch, but reading the password text and the
                    // password strings.
                    String text2 = credentialsState.password.text;
                    String placeholder2 = ResourceStrings.get(R.string.pass_placeholder, composer2);
                    boolean editable2 = !EqualityHelper.areEqual(credentialsState.status, LoginStatus.IN_PROGRESS);
                    boolean changed2 = composer2.changed(callback);
                    Object remembered2 = composer2.rememberedValue();
                    if (changed2 || remembered2 == empty) {
                        // The password handler uses tag 3 so it differs from the email handler.
                        remembered2 = new ChangeHandler(callback, (byte) 3);
                        composer2.updateRememberedValue(remembered2);
                    }
                    UiModifier modifier2 = ModifierChains.attach(keyboardActions, (Callback) remembered2);
                    PasswordInput.render(label2, text2, this.onDone, modifier2, placeholder2, editable2, null, composer2, 0, 64);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
