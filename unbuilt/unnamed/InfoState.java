/*
 * Immutable state that pairs an info section menu model with a values model, with value equality
 * over both.
 */
package unnamed;

public final class InfoState implements StateSource {
    public final InfoSectionMenuUiModel infoModel;
    public final ValuesModel valuesModel;

    public InfoState(InfoSectionMenuUiModel infoSectionMenuUiModel, ValuesModel valuesModel) {
        this.infoModel = infoSectionMenuUiModel;
        this.valuesModel = valuesModel;
    }

    public final boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (obj instanceof InfoState) {
                InfoState infoState = (InfoState) obj;
                // Both fields are compared through their own equals and hashed with hashCode, so
                // neither may be null when these methods run.
                if (this.infoModel.equals(infoState.infoModel) && this.valuesModel.equals(infoState.valuesModel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is 31 times the info model's hash plus the values model's hash.
        return this.valuesModel.hashCode() + (this.infoModel.hashCode() * 31);
    }

    public final String toString() {
        return "Info(infoModel=" + this.infoModel + ", valuesModel=" + this.valuesModel + ")";
    }
}
