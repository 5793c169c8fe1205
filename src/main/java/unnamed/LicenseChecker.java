package unnamed;

import android.content.Context;

import licensing.LicenseServer;

/** Asks the licence server whether this install is licensed, and keeps its answer. */
public final class LicenseChecker {
    public final Context context;
    public int answer = -1;

    public LicenseChecker(Context context) {
        this.context = context;
    }

    public boolean check() {
        answer = LicenseServer.check(context.getPackageName());
        return answer == LicenseServer.LICENSED;
    }
}
