package com.alreno.arplan.room;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alreno.arplan.help_activities.FullScreenFragmentActivity;

abstract class Hilt_ShareRoomActivity extends FullScreenFragmentActivity implements bw.b_2 {
  public volatile yv.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public yv.e_2 componentManagerHolder;

  public Hilt_ShareRoomActivity() {
    addOnContextAvailableListener(new ShareRoomContextListener(this));
  }

  // Created lazily with double-checked locking
  public final yv.a_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new yv.a_2(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object r() {
    return componentManager().r();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return xv.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    componentManagerHolder = componentManager().b();
    if (componentManagerHolder.a()) {
      componentManagerHolder.b(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    yv.e_2 holder = componentManagerHolder;
    if (holder != null) {
      holder.a = null;
    }
  }
}
