/*
 * Supplies dependency wiring for the second onboarding variant activity, extending
 * BaseComponentActivity. Its constructor adds a context listener, and getComponentManager builds
 * the ActivityComponentHolder once, which generatedComponent and onCreate then reuse. onCreate
 * puts default creation extras into the holder's state when needed, and onDestroy resets them to
 * null. View models come from ActivityViewModelFactories wrapping the superclass factory.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_2;

import statehandles.CreationExtrasHolder;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.presentation.component.base.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_OnboardingActivity2 extends BaseComponentActivity implements GeneratedComponentManager<Object> {

    /**
     * Read without locking in the fast path; volatile guarantees the published holder is complete.
     */
    public volatile componentmanagers.ActivityComponentHolder componentManager;
    public final Object componentManagerLock = new Object();
    public CreationExtrasHolder viewModelComponent;
    public boolean injected = false;

    public Hilt_OnboardingActivity2() {
        // ComponentActivity calls this listener from super.onCreate, before the holder setup that
        // follows it.
        addOnContextAvailableListener(new varianttwoinjection.VariantTwoContextListener(this));
    }

    public final componentmanagers.ActivityComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Double-checked locking: only the thread that still finds null inside the lock
                // creates the holder.
                if (componentManager == null) {
                    componentManager = new componentmanagers.ActivityComponentHolder(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodelfactories.ActivityViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }



    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is fetched only for an application implementing GeneratedComponentManager; in
        // other cases the field stays null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.viewModelComponent = getComponentManager().getStateHolder();
            boolean isNewComponent = viewModelComponent.isInvalid();
            // Extras are assigned only when isInvalid reports true; otherwise stored extras stay
            // untouched.
            if (isNewComponent) {
                viewModelComponent.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    @CallSuper
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate may have left the holder null; clearing releases the stored
        // extras.
        if (viewModelComponent != null) {
            viewModelComponent.extras = null;
        }
    }
}
