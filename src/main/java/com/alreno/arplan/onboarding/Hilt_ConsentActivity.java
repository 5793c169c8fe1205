package com.alreno.arplan.onboarding;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.help_activities.FullScreenActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for the consent screen. It holds a lazily built component manager and a holder that is
 * bound in onCreate and released in onDestroy.
 */
public abstract class Hilt_ConsentActivity extends FullScreenActivity implements GeneratedComponentManager<Object> {
  public volatile componentmanagers.ActivityComponentHolder componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public statehandles.CreationExtrasHolder componentManagerHolder;

  public Hilt_ConsentActivity() {
    addOnContextAvailableListener(new OnboardingContextListener(this));
  }

  // Created lazily with double-checked locking
  public final componentmanagers.ActivityComponentHolder componentManager() {
    // The volatile field lets this unlocked first check see a fully built manager. The second
    // check under the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new componentmanagers.ActivityComponentHolder(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return xv.DelegateFactory.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The holder is fetched only after super.onCreate. The creation extras are passed in only when
    // isInvalid() returns true.
    componentManagerHolder = componentManager().getStateHolder();
    if (componentManagerHolder.isInvalid()) {
      componentManagerHolder.extras = getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    statehandles.CreationExtrasHolder holder = componentManagerHolder;
    // The null check covers onDestroy running without onCreate having assigned the holder.
    // Clearing field extras drops what it referenced.
    if (holder != null) {
      holder.extras = null;
    }
  }
}
