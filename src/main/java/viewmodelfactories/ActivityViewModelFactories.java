/*
 * Wraps a delegate factory. create looks by reflection for a public constructor taking one
 * OnboardingRepository and builds the model with a new repository over the application context,
 * one for each created model. A class without that constructor goes to the delegate.
 */
package viewmodelfactories;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Constructor;

import unnamed.OnboardingRepository;

/**
 * The view-model factory of the onboarding activities (Hilt's DefaultViewModelFactories): view
 * models whose constructor takes the OnboardingRepository get one; any other goes to the
 * activity's own factory.
 */
public final class ActivityViewModelFactories {
    private ActivityViewModelFactories() { }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                try {
                    // getConstructor finds only public constructors, so a class whose repository
                    // constructor is not public also falls through to the delegate.
                    Constructor<T> constructor = modelClass.getConstructor(OnboardingRepository.class);
                    return constructor.newInstance(new OnboardingRepository(activity.getApplicationContext()));
                } catch (NoSuchMethodException e) {
                    return delegate.create(modelClass, extras);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create " + modelClass, e);
                }
            }
        };
    }
}
