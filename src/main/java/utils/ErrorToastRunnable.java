package utils;

import android.app.Activity;

import com.alreno.arplan.utils.AlrenoToast;

/** Shows the general error toast on the given screen. */
public class ErrorToastRunnable implements Runnable {
    private final Activity activity;

    public ErrorToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlrenoToast.showErrorToast(activity);
    }
}
