package utils;

import android.content.Context;

import com.alreno.arplan.utils.AlrenoToast;

/** A screen could not read or use its project's data: tells the user with the error toast. */
public final class DataErrorHandler {
    private DataErrorHandler() {
    }

    public static void handle(Context context) {
        if (context != null) AlrenoToast.showErrorToast(context);
    }
}
