/*
 * Immutable home UI state that holds only a non-null Popups value. withPopups produces a new state
 * instead of mutating this one. Equality and hash code depend only on popups, so two states with
 * equal popups are interchangeable.
 */
package unnamed;

public final class CloudProfilePopupState implements HomeUiState {
    public final Popups popups;

    public CloudProfilePopupState(Popups popups) {
        // The check rejects null at construction, which hashCode relies on when it dereferences
        // popups.
        if (popups == null) {
            throw new NullPointerException();
        }

        this.popups = popups;
    }

    @Override
    public HomeUiState withPopups(Popups popups) {
        // withPopups applies the same non-null rule as the constructor, so every copy keeps the
        // invariant.
        if (popups == null) {
            throw new NullPointerException();
        }

        return new CloudProfilePopupState(popups);
    }

    @Override
    public Popups getPopups() {
        return this.popups;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof CloudProfilePopupState)) {
            return false;
        } else {
            CloudProfilePopupState profilePopupState = (CloudProfilePopupState)object;
            if (!EqualityUtilsKt.areEqual(this.popups, profilePopupState.popups)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is consistent with equals because both use only popups.
        return this.popups.hashCode();
    }

    @Override
    public String toString() {
        return "CloudProfilePopupState(popups=" + this.popups + ")";
    }
}
