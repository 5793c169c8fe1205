/*
 * Hilt's component managers get every component from here, built on the spot. The application
 * component hands out retained-component builders. Each retained component builds activity
 * components, and those build fragment components. Activity and fragment components are dynamic
 * proxies. Each proxy implements the requested entry points, GeneratedComponent and each
 * X_GeneratedInjector found up the owner's superclass chain, and answers by method name. The only
 * state shared across components is the single AppServices behind servicesProvider.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

/**
 * The application component of the Hilt base: one AppServices for the whole process, and the
 * activity-retained, activity and fragment components that Hilt's managers ask it for. No
 * activity or fragment of the app has injected members, so their injectors do nothing.
 */
public final class ApplicationComponentImpl implements ApplicationComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    /**
     * DoubleCheck runs the lambda at most once, on the first get(), so every later get() returns
     * that same AppServices; nothing is created at construction.
     */
    public final Provider<AppServices> servicesProvider;

    public ApplicationComponentImpl(Application application) {
        servicesProvider = DoubleCheck.provider((Provider<AppServices>) () -> new AppServices(application));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new builder, and each build() a new RetainedComponentImpl with its
        // own lifecycle object.
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                // The holder is dropped because nothing in the retained component reads it;
                // returning this keeps the builder chain going.
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new RetainedComponentImpl();
            }
        };
    }

    /** Lives as long as the activity's retained view model. */
    public static final class RetainedComponentImpl implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * The same instance is returned on every call, so anything registered on it stays tied to
         * this one retained component.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // activity() must be called before build(); otherwise activity is null and build()
            // throws a NullPointerException at activity.getClass().
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // The proxy also implements the two entry points that activity code casts the
                    // component to: one for the view model factory and one for fragment builders.
                    return (ActivityComponent) component(activity.getClass(), ActivityComponent.class,
                            DefaultViewModelFactories.ActivityEntryPoint.class,
                            FragmentComponentManager.FragmentComponentBuilderEntryPoint.class);
                }
            };
        }
    }

    /**
     * A component for one activity or fragment class: it serves the default view model factory,
     * builds fragment components, and implements the class's X_GeneratedInjector (and those of its
     * superclasses) with nothing to inject.
     */
    static Object component(Class<?> owner, Class<?>... serves) {
        List<Class<?>> interfaces = new ArrayList<>();
        Collections.addAll(interfaces, serves);
        interfaces.add(GeneratedComponent.class);
        // Walks from the owner up to Object, trying one injector name per class; for a chain of
        // three classes three names are tried, and each one that loads is added.
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                // Passing false loads the interface without running its static initialisers. The
                // owner's loader resolves the name where the owner's class lives.
                interfaces.add(Class.forName(c.getName() + "_GeneratedInjector", false, owner.getClassLoader()));
            } catch (ClassNotFoundException ignored) {
                // a class that Hilt doesn't inject
            }
        }
        // The proxy is defined in the owner's loader, which must see every listed interface.
        // Dispatch is by name only, so all overloads of one name get the same answer.
        return Proxy.newProxyInstance(owner.getClassLoader(), interfaces.toArray(new Class<?>[0]), (proxy, method, args) -> {
            switch (method.getName()) {
                case "getHiltInternalFactoryFactory":
                    // A new factory on every call, with an empty key map and a null builder;
                    // nothing here caches it.
                    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.emptyMap(), null);
                case "fragmentComponentBuilder":
                    // A new builder per call; fragment() must come before build() for the same
                    // reason as activity() above.
                    return new FragmentComponentBuilder() {
                        private Fragment fragment;

                        @Override
                        public FragmentComponentBuilder fragment(Fragment fragment) {
                            this.fragment = fragment;
                            return this;
                        }

                        @Override
                        public FragmentComponent build() {
                            // Fragments get the same proxy treatment recursively, with their own
                            // class chain's injectors.
                            return (FragmentComponent) component(fragment.getClass(), FragmentComponent.class,
                                    DefaultViewModelFactories.FragmentEntryPoint.class);
                        }
                    };
                // Object methods also reach the handler. Identity-based hashCode and equals make
                // each proxy equal only to itself.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return owner.getName() + " component";
                default:
                    // Every other method, including each injector's inject(...), does nothing and
                    // returns null, which suits void methods.
                    return null;
            }
        });
    }
}
