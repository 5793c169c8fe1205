/*
 * Supplies dependency wiring for an onboarding activity built on BaseComponentActivity. The
 * constructor registers a context listener, and getComponentManager lazily builds one
 * ActivityComponentHolder that generatedComponent and onCreate share. onCreate fills that holder's
 * creation extras, and onDestroy empties them again. getDefaultViewModelProviderFactory hands the
 * superclass factory to ActivityViewModelFactories.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.survey;

import statehandles.CreationExtrasHolder;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.presentation.component.base.BaseComponentActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_OnboardingSurveyActivity extends BaseComponentActivity implements GeneratedComponentManager<Object> {

    /**
     * Set once under componentManagerLock; volatile lets the unlocked null check see a fully built
     * holder.
     */
    public volatile componentmanagers.ActivityComponentHolder componentManager;
    public final Object componentManagerLock = new Object();
    public CreationExtrasHolder viewModelComponent;
    public boolean injected = false;

    public Hilt_OnboardingSurveyActivity() {
        // ComponentActivity fires this listener inside super.onCreate, so it runs before the rest
        // of onCreate below.
        addOnContextAvailableListener(new surveyinjection.SurveyContextListener(this, 1));
    }

    public final componentmanagers.ActivityComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock keeps two racing threads from each creating a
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
        // Skipped unless the application implements GeneratedComponentManager, leaving
        // viewModelComponent null.
        if(this.getApplication() instanceof GeneratedComponentManager) {
            this.viewModelComponent = getComponentManager().getStateHolder();
            boolean isNewComponent = viewModelComponent.isInvalid();
            // Extras are written only when isInvalid returns true; otherwise the holder's existing
            // extras are kept.
            if (isNewComponent) {
                viewModelComponent.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    @CallSuper
    public final void onDestroy() {
        super.onDestroy();
        // Null whenever onCreate skipped the holder; clearing extras drops this activity's
        // creation extras from it.
        if (viewModelComponent != null) {
            viewModelComponent.extras = null;
        }
    }
}
