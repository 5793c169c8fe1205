package tl;

import android.app.Application;

/** Base class of the older Application (app_global.AppData). */
public class BaseApplication extends Application {
}
