/*
 * Provides the dependency-injection base for MainActivity. A single ActivityComponentManager is
 * created lazily under componentLock, and generatedComponent() and the other methods reach it
 * through getComponentManager(). getDefaultViewModelProviderFactory() combines the activity's
 * default view-model factory with one built from the injected components. onCreate fetches a
 * retained ActivityViewModel and stores its ExtrasHolder on the component manager, filling the
 * extras once. onDestroy clears those extras, so each new activity instance refills them from its
 * own default creation extras.
 */
package com.alreno.arplan.presentation.ui.main;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.Objects;

import unnamed.ActivityComponentManager;
import unnamed.ActivityContextListener;
import unnamed.ActivityEntryPoint;
import unnamed.ActivityEntryPointComponent;
import unnamed.ActivitySavedStateProvider;
import unnamed.ActivityViewModel;
import unnamed.Checks;
import unnamed.EntryPoints;
import unnamed.ExtrasHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.HiltViewModelFactory;
import unnamed.RetainedComponentFactory;
import unnamed.RetainedComponentManager;
import unnamed.ViewModelExtras;
import unnamed.ViewModelFactoryBuilder;
import unnamed.ViewModelKeyMap;

public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked first check in getComponentManager never sees a manager that
   * another thread has only partly constructed.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Final and set in the constructor; it guards only the one-time creation of componentManager.
   */
  public final Object componentLock;

  public boolean injected;

  /**
   * Casts this to MainActivity, so any other subclass would fail here with a ClassCastException.
   */
  public Hilt_MainActivity() {
    MainActivity activity = (MainActivity) this;
    // SavedStateRegistry rejects a second provider under the same key with
    // IllegalArgumentException, so this key may be registered only once per activity instance.
    getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new ActivitySavedStateProvider(activity));
    addOnContextAvailableListener(new ActivityContextListener(activity, (byte) 0));
    componentLock = new Object();
    injected = false;
    // Context-available listeners run in the order they were added, so the byte-0 listener runs
    // before this byte-1 listener.
    addOnContextAvailableListener(new ActivityContextListener(activity, (byte) 1));
  }

  @Override
  public final Object generatedComponent() {
    // Creates the component manager on first use, so this can be called before onCreate.
    return getComponentManager().generatedComponent();
  }

  /**
   * Uses double-checked locking: the outer null check skips the lock once the manager exists, and
   * the inner check stops two racing threads from each creating a manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Get the ComponentActivity's ViewModelProviderFactory
    ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
    // The double cast requires the returned entry point to implement both ActivityEntryPoint and
    // ActivityEntryPointComponent; otherwise it throws ClassCastException.
    ActivityEntryPointComponent entryPoint =
        (ActivityEntryPointComponent) (ActivityEntryPoint) EntryPoints.get(ActivityEntryPoint.class, this);
    ViewModelKeyMap keys = entryPoint.getViewModelKeys();
    // The injected factory is built from the entry point's singleton and retained components,
    // while the key map is passed separately to the wrapper.
    ViewModelFactoryBuilder hiltFactory = new ViewModelFactoryBuilder(
        entryPoint.singletonComponent, entryPoint.retainedComponent, (byte) 20);
    // Wrap the default factory together with the injected one
    return new HiltViewModelFactory(
        keys,
        /*delegateFactory=*/Objects.requireNonNull(delegate),
        hiltFactory);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs first so the base activity is set up before the retained view model is
    // requested from the owner's store.
    super.onCreate(savedInstanceState);

    ActivityComponentManager componentManager = getComponentManager();
    RetainedComponentManager retainedManager = componentManager.retainedManager;
    ViewModelStoreOwner owner = retainedManager.owner;
    Hilt_MainActivity activity = retainedManager.activity;
    // The provider uses the retained manager's owner and store, not this factory method, so the
    // ActivityViewModel comes from its own RetainedComponentFactory.
    RetainedComponentFactory factory = new RetainedComponentFactory(activity, (byte) 0);
    ViewModelStore viewModelStore = owner.getViewModelStore();
    CreationExtras creationExtras = ViewModelExtras.defaultCreationExtras(owner);
    ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, creationExtras);
    // Builds the same key that ViewModelProvider.get(Class) would use, the default-key prefix
    // followed by the qualified class name, so repeated calls on one store return the same
    // instance.
    KClass modelClass = Reflection.getOrCreateKotlinClass(ActivityViewModel.class);
    String qualifiedName = modelClass.getQualifiedName();
    // getQualifiedName is null for local and anonymous classes; that case skips to the
    // illegalArgument call.
    if (qualifiedName != null) {
      String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName);
      ExtrasHolder extrasHolder = ((ActivityViewModel) provider.get(key, modelClass)).holder;
      // Kept on the manager so onDestroy can find and clear the same holder.
      componentManager.extrasHolder = extrasHolder;
      // Fill in the creation extras once, only for a ComponentActivity
      if (extrasHolder.extras == null) {
        // Because onDestroy nulls the extras, a recreated activity finds null here and refills the
        // holder from its own default creation extras.
        CreationExtras defaultExtras = componentManager.activity.getDefaultViewModelCreationExtras();
        if (extrasHolder.isComponentActivity) {
          extrasHolder.extras = defaultExtras;
          return;
        }
        Checks.illegalState("setExtras should only be called for an Activity that extends ComponentActivity");
      }
      return;
    }
    // Reached only when the view-model class has no qualified name.
    Checks.illegalArgument("Local and anonymous classes can not be ViewModels");
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // getComponentManager creates the manager if it does not exist yet, and the holder is null if
    // onCreate never reached the assignment above.
    ExtrasHolder extrasHolder = getComponentManager().extrasHolder;
    if (extrasHolder != null) {
      // Clearing keeps the retained holder from referencing this activity's creation extras after
      // the activity is gone.
      extrasHolder.extras = null;
    }
  }
}
