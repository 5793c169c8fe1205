/*
 * Builds the app-wide dependency component lazily through a component manager. On the first
 * onCreate it takes the services object from that component and stores it in the ArPlanApplication
 * subclass, before the platform's own onCreate runs.
 */
package com.alreno.arplan.appglobal;

import android.app.Application;

import unnamed.ApplicationComponent;
import unnamed.ApplicationComponentImpl;
import unnamed.AppServices;
import unnamed.ComponentSupplier;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ArPlanApplication extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier(this, 20)::invoke);

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag makes the injection run only once. The casts assume this object is an
        // ArPlanApplication and the component is an ApplicationComponentImpl.
        if (!injected) {
            injected = true;
            ApplicationComponent component = (ApplicationComponent) componentManager.generatedComponent();
            ((ArPlanApplication) this).services = (AppServices) ((ApplicationComponentImpl) component).servicesProvider.get();
        }
        super.onCreate();
    }
}
