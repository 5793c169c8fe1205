/*
 * Base for the share-room activity: it keeps one lazily built ActivityComponentHolder and exposes
 * its component, and wraps the default view model factory. Across onCreate and onDestroy it keeps
 * view model creation extras in a CreationExtrasHolder. The context-available listener is
 * registered in the constructor, before the activity has a context.
 */
package com.alreno.arplan.room;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.help_activities.FullScreenFragmentActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import componentmanagers.ActivityComponentHolder;
import statehandles.CreationExtrasHolder;
import viewmodelfactories.ActivityViewModelFactories;

abstract class Hilt_ShareRoomActivity extends FullScreenFragmentActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentHolder componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public CreationExtrasHolder componentManagerHolder;

  public Hilt_ShareRoomActivity() {
    addOnContextAvailableListener(new ShareRoomContextListener(this));
  }

  // Created lazily with double-checked locking
  public final ActivityComponentHolder componentManager() {
    // The volatile field and the second null check inside the lock make racing threads create only
    // one holder; once it is set, the unlocked first read skips locking.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentHolder(this);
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
    return ActivityViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The state holder is fetched only after super.onCreate. Creation extras are stored only when
    // isInvalid() reports true.
    componentManagerHolder = componentManager().getStateHolder();
    if (componentManagerHolder.isInvalid()) {
      componentManagerHolder.extras = getDefaultViewModelCreationExtras();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CreationExtrasHolder holder = componentManagerHolder;
    // The holder is null if onDestroy runs without onCreate having assigned it. Setting extras to
    // null drops the reference the holder kept.
    if (holder != null) {
      holder.extras = null;
    }
  }
}
