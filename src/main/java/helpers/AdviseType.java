package helpers;

import com.alreno.arplan.R;

/** The advice the AR screen shows at the top while a plane is chosen, with its text. */
public enum AdviseType {
    PLANE_IS_TOO_CLOSE(R.string.plane_is_too_close),
    PLANE_IS_TOO_FAR(R.string.plane_is_too_far),
    CONTINUE_MOVING_PHONE_TO_INCLUDE_LARGER_AREA(R.string.continue_phone_moving);

    public final int textId;

    AdviseType(int textId) {
        this.textId = textId;
    }
}
