/*
 * Supplies dependency wiring for the third onboarding variant activity, based on
 * BaseComponentActivity. The constructor registers a VariantThreeContextListener, and
 * getComponentManager creates one ActivityComponentHolder lazily, used by generatedComponent and
 * by onCreate. onCreate records default creation extras in the holder's state, and onDestroy sets
 * them back to null. getDefaultViewModelProviderFactory routes the superclass factory through
 * ActivityViewModelFactories.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_3;

import statehandles.CreationExtrasHolder;

import variantthreeinjection.VariantThreeContextListener;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.presentation.component.base.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_OnboardingActivity3 extends BaseComponentActivity implements GeneratedComponentManager<Object> {

    /**
     * Assigned at most once under componentManagerLock; volatile makes the lock-free read see a
     * finished object.
     */
    public volatile componentmanagers.ActivityComponentHolder componentManager;
    public final Object componentManagerLock = new Object();
    public CreationExtrasHolder viewModelComponent;
    public boolean injected = false;

    public Hilt_OnboardingActivity3() {
        // The listener is invoked during super.onCreate, when ComponentActivity reports the
        // context is available, before the remainder of onCreate.
        addOnContextAvailableListener(new VariantThreeContextListener(this, 1));
    }

    public final componentmanagers.ActivityComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The repeated null test under the lock prevents a second holder when threads race
                // on first access.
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
        // Applies only when the application implements GeneratedComponentManager; otherwise
        // viewModelComponent is left null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.viewModelComponent = getComponentManager().getStateHolder();
            boolean isNewComponent = viewModelComponent.isInvalid();
            // When isInvalid returns false, extras already held are kept rather than overwritten.
            if (isNewComponent) {
                viewModelComponent.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    @CallSuper
    public final void onDestroy() {
        super.onDestroy();
        // The check handles a holder never fetched in onCreate; clearing extras drops them from
        // the holder.
        if (viewModelComponent != null) {
            viewModelComponent.extras = null;
        }
    }
}
