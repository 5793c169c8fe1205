/*
 * Creates a view model for a requested class in one of three ways picked by the kind byte, with
 * target holding what that way needs. Kind 0 builds a retained-component view model from the
 * activity's singleton component; kind 1 finds the class by name in a provider map or a one-entry
 * assisted-factory map, builds it, then attaches a lifecycle's cleared dispatch; other kinds scan
 * class/initializer pairs. Most failures call a fail helper and return null, but a class found in
 * both maps throws AssertionError.
 */
package unnamed;

import com.alreno.arplan.presentation.ui.main.Hilt_MainActivity;

import java.io.Closeable;
import java.util.Arrays;
import java.util.LinkedHashSet;

public final class ViewModelFactory implements Factory {

    /**
     * Chooses the branch in create: 0, 1, or any other value for the pair scan.
     */
    public final byte kind;
    /**
     * Kind 0 casts this to Hilt_MainActivity, kind 1 to a ContourPath holding the singleton and
     * retained components, other kinds to an ActionPair array; a wrong type throws
     * ClassCastException.
     */
    public final Object target;

    public ViewModelFactory(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final BaseViewModel create(Class modelClass, ViewModelExtras extras) {
        switch (this.kind) {
            case 0:
                ExtrasHolder extrasHolder = new ExtrasHolder(extras, (byte) 9);
                SingletonComponent singletonComponent = ((SingletonComponent) (ActivityRetainedEntryPoint) EntryPoints.get((Hilt_MainActivity) target, ActivityRetainedEntryPoint.class)).singletonComponent;
                // modelClass plays no part here: kind 0 returns this view model type whatever
                // class was asked for.
                return new RetainedComponentViewModel(new RetainedComponent(singletonComponent), extrasHolder);
            case 1:
                // A new dispatcher per created view model; its dispatchCleared is attached to the
                // view model's resources below.
                LifecycleDispatcher lifecycle = new LifecycleDispatcher();
                Class<ViewModelEntryPoint> entryPointClass = ViewModelEntryPoint.class;
                // One key/value pair for the assisted map: slot 0 holds the key and slot 1 is
                // filled with the provider's current value before the map is built.
                Object[] assistedEntries = new Object[2];
                assistedEntries[0] = "b27";
                ContourPath contourPath = (ContourPath) target;
                StateHandle stateHandle = SavedStateHandles.create(extras);
                // Each call builds its own component from the two components in target and a state
                // handle made from these extras.
                ViewModelComponent component = new ViewModelComponent((SingletonComponent) contourPath.first, (RetainedComponent) contourPath.second, stateHandle);
                ViewModelComponent providers = (ViewModelComponent) (ViewModelEntryPoint) ContextUtils.getEntryPoint(entryPointClass, component);
                // 39 matches the number of put calls that follow, so the builder is sized for
                // exactly these entries.
                ArgumentChecks.checkNonnegative(39, "expectedSize");
                MapBuilder builder = new MapBuilder((byte) 7, 39);
                builder.put("y9", providers.y9Provider);
                builder.put("rb", providers.rbProvider);
                builder.put("uu", providers.uuProvider);
                builder.put("fw", providers.fwProvider);
                builder.put("bz", providers.bzProvider);
                builder.put("ny0", providers.ny0Provider);
                builder.put("k51", providers.k51Provider);
                builder.put("v51", providers.v51Provider);
                builder.put("gb1", providers.gb1Provider);
                builder.put("pj2", providers.pj2Provider);
                builder.put("fk2", providers.fk2Provider);
                builder.put("ro2", providers.ro2Provider);
                builder.put("os2", providers.os2Provider);
                builder.put("gt2", providers.gt2Provider);
                builder.put("gi3", providers.gi3Provider);
                builder.put("hz3", providers.hz3Provider);
                builder.put("n54", providers.n54Provider);
                builder.put("h75", providers.h75Provider);
                builder.put("u75", providers.u75Provider);
                builder.put("y95", providers.y95Provider);
                builder.put("vd5", providers.vd5Provider);
                builder.put("nk5", providers.nk5Provider);
                builder.put("sq5", providers.sq5Provider);
                builder.put("a26", providers.a26Provider);
                builder.put("k46", providers.k46Provider);
                builder.put("ne6", providers.ne6Provider);
                builder.put("ck6", providers.ck6Provider);
                builder.put("pn6", providers.pn6Provider);
                builder.put("m37", providers.m37Provider);
                builder.put("s78", providers.s78Provider);
                builder.put("d98", providers.d98Provider);
                builder.put("y98", providers.y98Provider);
                builder.put("nc8", providers.nc8Provider);
                builder.put("sd8", providers.sd8Provider);
                builder.put("fg8", providers.fg8Provider);
                builder.put("mg8", providers.mg8Provider);
                builder.put("xm8", providers.xm8Provider);
                builder.put("pn8", providers.pn8Provider);
                builder.put("qp8", providers.qp8Provider);
                // Keys are class names, so a class with no entry gives null rather than failing
                // here.
                FirebaseAuthProvider firebaseAuthProvider = (FirebaseAuthProvider) builder.build(true).get(modelClass.getName());
                ExtrasKey callbackKey = CreationCallbackKeys.CREATION_CALLBACK_KEY;
                Callback1 creationCallback1 = (Callback1) extras.map.get(callbackKey);
                ViewModelComponent assistedComponent = (ViewModelComponent) (ViewModelEntryPoint) ContextUtils.getEntryPoint(ViewModelEntryPoint.class, component);
                // The provider's value must be non-null before it becomes the assisted map's only
                // value.
                ArgumentChecks.checkEntryNotNull("b27", assistedEntries[1] = assistedComponent.b27Provider.get());
                Object assistedFactory = ArrayImmutableMap.create(1, assistedEntries, null).get(modelClass.getName());
                BaseViewModel viewModel;
                // Outcomes: without a factory, a callback fails and otherwise the provider is
                // used, failing if absent; with a factory, a provider too throws, a missing
                // callback fails, else the callback builds it.
                if (assistedFactory == null) {
                    if (creationCallback1 == null) {
                        if (firebaseAuthProvider == null) {
                            AccessLogger.fail(modelClass.getName(), " to be available in the multi-binding of @HiltViewModelMap but none was found.", "Expected the @HiltViewModel-annotated class ");
                            return null;
                        }
                        viewModel = (BaseViewModel) firebaseAuthProvider.get();
                    } else {
                        AccessLogger.fail(modelClass.getName(), " does not have an assisted factory specified in @HiltViewModel.", "Found creation callback but class ");
                        return null;
                    }
                } else if (firebaseAuthProvider != null) {
                    throw new AssertionError("Found the @HiltViewModel-annotated class " + modelClass.getName()
                            + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                } else if (creationCallback1 == null) {
                    AccessLogger.fail(modelClass.getName(), " using @AssistedInject but no creation callback was provided in CreationExtras.", "Found @HiltViewModel-annotated class ");
                    return null;
                } else {
                    // The callback receives the assisted factory, not the extras, and its result
                    // is cast to BaseViewModel.
                    viewModel = (BaseViewModel) creationCallback1.invoke(assistedFactory);
                }
                // the lifecycle is notified when the view model is cleared
                Closeable closeable = lifecycle::dispatchCleared;
                // For a view model already marked cleared, the closeable goes straight to
                // closeResource instead of joining the closeables set.
                ViewModelResources resources = viewModel.resources;
                if (resources.cleared) {
                    ViewModelResources.closeResource(closeable);
                    return viewModel;
                }
                // The set is changed only while holding resources.lock; a LinkedHashSet keeps
                // closeables in the order they were added.
                synchronized ((LockObject) resources.lock) {
                    ((LinkedHashSet) resources.closeables).add(closeable);
                }
                return viewModel;
            default:
                ActionPair[] actionPairArr = (ActionPair[]) this.target;
                KotlinClassRef modelRef = ClassReferences.kotlinClass(modelClass);
                // Pairs are matched on the Kotlin class reference and scanned over a copy in array
                // order, so the first pair for a class wins.
                for (ActionPair actionPair : Arrays.copyOf(actionPairArr, actionPairArr.length)) {
                    if (actionPair.modelClass.equals(modelRef)) {
                        Callback1 callback1 = actionPair.initializer;
                        // A null initializer and one that returns null are both treated as
                        // missing; if fail returns, null is returned.
                        BaseViewModel initialized = callback1 != null ? (BaseViewModel) callback1.invoke(extras) : null;
                        if (initialized == null) {
                            SharedUtils.fail(StringUtils.concat("No initializer set for given class ", modelRef.getQualifiedName()));
                        }
                        return initialized;
                    }
                }
                // No pair names this class, so the same message as for a matched pair without an
                // initializer is used.
                SharedUtils.fail(StringUtils.concat("No initializer set for given class ", modelRef.getQualifiedName()));
                return null;
        }
    }
}
