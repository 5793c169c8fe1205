/*
 * Supplies dependency wiring for the first onboarding variant activity on top of
 * BaseComponentActivity. A context listener is registered at construction, and getComponentManager
 * creates a single ActivityComponentHolder on first use for generatedComponent and onCreate.
 * onCreate stores creation extras in the holder's state, and onDestroy clears them. The default
 * view-model factory is the superclass factory passed through ActivityViewModelFactories.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_1;

import statehandles.CreationExtrasHolder;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.presentation.component.base.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_OnboardingActivity1 extends BaseComponentActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a thread reading outside the lock sees the holder only after it is fully
     * constructed.
     */
    public volatile componentmanagers.ActivityComponentHolder componentManager;
    public final Object componentManagerLock = new Object();
    public CreationExtrasHolder viewModelComponent;
    public boolean injected = false;

    public Hilt_OnboardingActivity1() {
        // Runs when ComponentActivity dispatches context availability during super.onCreate, ahead
        // of the code after that call.
        addOnContextAvailableListener(new variantoneinjection.VariantOneContextListener(this));
    }

    public final componentmanagers.ActivityComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Rechecked under the lock so concurrent first callers still end up sharing one
                // holder.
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
        // Only an application implementing GeneratedComponentManager gets a holder; otherwise
        // viewModelComponent remains null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.viewModelComponent = getComponentManager().getStateHolder();
            boolean isNewComponent = viewModelComponent.isInvalid();
            // Default extras are stored only if isInvalid is true, so previously stored extras
            // survive.
            if (isNewComponent) {
                viewModelComponent.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    @CallSuper
    public final void onDestroy() {
        super.onDestroy();
        // The null test covers the case where onCreate never fetched a holder.
        if (viewModelComponent != null) {
            viewModelComponent.extras = null;
        }
    }
}
