/*
 * Immutable value holder for one text input's preview: its current value, placeholder, optional
 * error text, enabled and clear-button flags, and a ThemeShade style. Equality, hashing and
 * printing all cover the same six fields. Two models built from equal arguments therefore compare
 * equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InputPreviewModel {
    public final String value;

    public final String placeholder;

    /**
     * May be null; equals compares it null-safely and hashCode counts a null as 0.
     */
    public final String errorValue;

    public final boolean enabled;

    public final boolean showClear;
    public final ThemeShade style;

    public InputPreviewModel(String value, String placeholder, String errorValue, boolean enabled, boolean showClear, ThemeShade themeShade) {
        this.value = value;
        this.placeholder = placeholder;
        this.errorValue = errorValue;
        this.enabled = enabled;
        this.showClear = showClear;
        this.style = themeShade;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InputPreviewModel)) {
            return false;
        }
        InputPreviewModel inputPreviewModel = (InputPreviewModel) obj;
        // value and placeholder are compared with equals and must be non-null, errorValue is
        // compared null-safely, and style is compared by identity.
        if (!this.value.equals(inputPreviewModel.value) || !this.placeholder.equals(inputPreviewModel.placeholder) || !Intrinsics.areEqual(this.errorValue, inputPreviewModel.errorValue) || this.enabled != inputPreviewModel.enabled || this.showClear != inputPreviewModel.showClear || this.style != inputPreviewModel.style) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines fields with the usual multiply-by-31 steps, starting from a fixed constant;
        // style is added last, with no further multiply.
        int combine = ((785982710 + this.value.hashCode()) * 31 + this.placeholder.hashCode()) * 31;
        return this.style.hashCode() + ((((combine + (this.errorValue == null ? 0 : this.errorValue.hashCode())) * 31) + Boolean.hashCode(this.enabled)) * 31 + Boolean.hashCode(this.showClear)) * 31;
    }

    @Override
    public final String toString() {
        // The label in the output is fixed text, not a field.
        StringBuilder sb = new StringBuilder("InputPreviewModel(label=ROOM AREA (M\u00b2), value=");
        sb.append(this.value);
        sb.append(", placeholder=");
        sb.append(this.placeholder);
        sb.append(", errorValue=");
        sb.append(this.errorValue);
        sb.append(", enabled=");
        sb.append(this.enabled);
        sb.append(", showClear=");
        sb.append(this.showClear);
        sb.append(", style=");
        sb.append(this.style);
        sb.append(")");
        return sb.toString();
    }
}
