/*
 * Runs one of 30 unrelated zero-argument tasks behind a single Action. kind, fixed at
 * construction, picks a switch branch, and payload is cast to the type that branch needs. The
 * branches read current state values, build new objects, launch coroutines in a view model's
 * scope, validate a length, normalize a query item list, or gather roots from a class loader.
 * Branches that exist only for side effects return Unit2.INSTANCE. Anything thrown inside invoke,
 * checked exceptions included, leaves unchanged through sneakyThrow, so invoke declares no checked
 * exceptions.
 */
package unnamed;

import android.os.Bundle;
import android.view.inputmethod.BaseInputConnection;

import com.alreno.arplan.domain.model.MeasurementUnit;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class DispatchCallable implements Action {
    public final byte kind;
    public final Object payload;

    /**
     * The caller must pair kind with a payload of the matching type; a mismatch surfaces only when
     * invoke runs, as a ClassCastException.
     */
    public DispatchCallable(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            byte kind = this.kind;
            Object payload = this.payload;
            // This is the shared return value for side-effect-only branches. result stays null
            // unless a branch assigns it.
            Object unitResult = Unit2.INSTANCE;
            Object result = null;
            switch (kind) {
                case 0:
                    // Returns false only when the database is in compatibility mode and not open
                    // internally. Every other combination returns true; for example, with
                    // compatibility mode off, openness is never checked.
                    if (((DatabaseHolder) payload).database.inCompatibilityMode$room_runtime_release()) {
                        if (!((DatabaseHolder) payload).database.isOpenInternal()) {
                            return false;
                        }
                    }
                    return true;
                case 1:
                    // Cases 1, 8, 11 and 27 read the holder's value at the moment of each call;
                    // this class caches nothing.
                    return ((StateOwner) payload).getStateHolder().value;
                case 2:
                    // Builds a new BaseInputConnection with fullEditor set to false on every call,
                    // so each caller gets its own connection on the held view.
                    return new BaseInputConnection(((ViewHolder) payload).view, false);
                case 3: {
                    // Turns the current input state into a length and checks it against the
                    // state's bounds. An update is launched only for an accepted value, and
                    // unitResult is returned whether or not anything was launched.
                    FlowViewModel flowViewModel = (FlowViewModel) payload;
                    FlowState state = (FlowState) flowViewModel.stateFlow.getValue();
                    Double number;
                    if (state instanceof FixedValueState) {
                        FixedValueState fixed = (FixedValueState) state;
                        // Text that does not parse ends the branch with no update.
                        Double parsed = NumberParser.parseDouble(fixed.text);
                        if (parsed == null) {
                            return unitResult;
                        }
                        double parsedValue = parsed;
                        MeasurementUnit unit = UnitParser.parseUnit(fixed.unit);
                        // The parsed number is divided by convertToMeters(unit, 1.0). For example,
                        // text 3 with a unit that converts 1.0 to 0.5 gives 6.
                        double diff = parsedValue / CommonUtils.convertToMeters(unit, 1.0);
                        number = diff;
                        // Accepts values from 0.001 through fixed.maxValue inclusive. The negated
                        // comparisons also reject NaN, because every comparison with NaN is false.
                        if (!(0.001 <= diff) || !(diff <= fixed.maxValue)) {
                            number = null;
                        }
                    } else if (state instanceof ImperialState) {
                        ImperialState imperial = (ImperialState) state;
                        MeasurementUnit unit = UnitParser.parseUnit(imperial.unit);
                        ImperialMeasurement measurement = imperial.measurement;
                        int feet = measurement.feet;
                        double inches = measurement.inches;
                        // total length in inches, then expressed in the selected unit
                        double diff = measurement.sixteenths / 16.0 + inches;
                        // INCHES uses only inches plus sixteenths and ignores feet and yards. FOOT
                        // adds feet to that total divided by 12, and YARD divides the foot total
                        // by 3 and adds yards. For example, feet 2, inches 6, sixteenths 8 and
                        // yards 1 give 6.5 inches, FOOT 2.5417 and YARD 1.8472.
                        switch (unit) {
                            case INCHES:
                                break;
                            case FOOT:
                                diff = diff / 12.0 + feet;
                                break;
                            case YARD:
                                diff = (diff / 12.0 + feet) / 3.0 + measurement.yards;
                                break;
                            default:
                                // Any other unit gives 0, which the positive-only check below
                                // rejects, so no update is launched.
                                diff = 0.0;
                                break;
                        }
                        double converted = diff / CommonUtils.convertToMeters(unit, 1.0);
                        number = converted;
                        // Unlike the fixed-value path, the lower bound here is anything above 0
                        // rather than 0.001; NaN is rejected as well.
                        if (!(converted > 0.0) || !(converted <= imperial.maxValue)) {
                            number = null;
                        }
                    } else {
                        // Only NoValue leaves number null here; any other state type goes to
                        // AssertionsKt.unreachable.
                        if (!ObjectUtils.equal(state, NoValue.INSTANCE)) {
                            AssertionsKt.unreachable();
                            return null;
                        }
                        number = null;
                    }
                    if (number != null) {
                        double doubleValue = number.doubleValue();
                        // The accepted value is captured in a SuspendUpdateLambda and run in the
                        // view model's coroutine scope; invoke returns without waiting for it.
                        CoroutineUtils.launch(ViewModelScopes.viewModelScope(flowViewModel), null, null, new SuspendUpdateLambda(flowViewModel, doubleValue, null, (byte) 1), 3);
                    }
                    return unitResult;
                }
                case 4: {
                    StateScopedHolder holder = (StateScopedHolder) payload;
                    // Cases 4 and 13 only start a coroutine in the payload's view model scope and
                    // then return immediately.
                    CoroutineUtils.launch(ViewModelScopes.viewModelScope(holder), null, null, new SuspendDispatchLambda(holder, null, (byte) 5), 3);
                    return unitResult;
                }
                // Cases 5, 6, 10, 20 and 21 adapt an existing action to this interface. All but
                // case 21 return unitResult; case 21 returns the Callable's own result.
                case 5:
                    ((ActionHolder) payload).action.invoke();
                    return unitResult;
                case 6:
                    ((Refresher) payload).refresh();
                    return unitResult;
                case 7: {
                    // Hands out a value from a ViewModelEntry kept in the owner's ViewModelStore.
                    // Two preconditions are checked first: saved state must be initialized, and
                    // the lifecycle must not be DESTROYED. Each failure calls failState with its
                    // own message, and the branch returns null if that call returns.
                    BackStackEntryState entry = ((NavBackStackOwner) payload).entry;
                    if (entry.savedStateInitialized) {
                        if (entry.lifecycleRegistry.currentState != LifecycleState.DESTROYED) {
                            NavBackStackOwner owner = entry.owner;
                            ViewModelFactory factory = (ViewModelFactory) entry.viewModelLazy.getValue();
                            ModelExtras defaultExtras = ExtrasFactory.defaultExtras(owner);
                            ModelStore viewModelStore = owner.getViewModelStore();
                            DisplayHolder provider = new DisplayHolder(viewModelStore, factory, defaultExtras);
                            ClassRef classRef = ClassRefs.of(ViewModelEntry.class);
                            String qualifiedName = classRef.getQualifiedName();
                            if (qualifiedName != null) {
                                // The lookup key is the fixed default-key prefix followed by the
                                // class's qualified name; a class without a qualified name goes to
                                // fail instead.
                                result = ((ViewModelEntry) provider.getViewModel(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName))).value;
                            } else {
                                AssertionsKt.fail("Local and anonymous classes can not be ViewModels");
                            }
                        } else {
                            AssertionsKt.failState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                        }
                    } else {
                        AssertionsKt.failState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                    }
                    return result;
                }
                case 8:
                    return ((FlowOwner) payload).owner.state.getValue();
                case 9:
                    // Each call wraps the route arguments in a new RouteWrapper.
                    return new RouteWrapper((RouteArgs) payload);
                case 10:
                    ((RefreshTask) payload).execute();
                    return unitResult;
                case 11:
                    return ((StateHolder) payload).getState();
                case 12:
                    // The payload is typed as Popups but must also implement ValueProvider, or the
                    // cast fails.
                    return ((ValueProvider) ((Popups) payload)).get();
                case 13: {
                    PaywallViewModel viewModel = (PaywallViewModel) payload;
                    CoroutineUtils.launch(ViewModelScopes.viewModelScope(viewModel), null, null, new PaywallSuspendLambda(viewModel, null, (byte) 7), 3);
                    return unitResult;
                }
                case 14: {
                    PolymorphicHolder holder = (PolymorphicHolder) payload;
                    // Builds a new PolymorphicDecoder on each call. It pairs an open polymorphic
                    // descriptor, which has no type parameter descriptors and a builder that
                    // receives the holder, with the holder's serializers module.
                    return new PolymorphicDecoder(KotlinHelpers.buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, new SerialDescriptor[0], new DescriptorBuilder(holder, (byte) 20)), holder.module);
                }
                case 15: {
                    // Accepts only a file whose name has preferences_pb after its last dot, and
                    // returns its absolute file. Any other name goes to requireFileExtension with
                    // the two message parts, leaving null if that call returns.
                    File file = (File) ((FileSupplier) payload).invoke();
                    String name = file.getName();
                    if (StringUtils.substringAfterLast('.', name, "").equals("preferences_pb")) {
                        result = file.getAbsoluteFile();
                    } else {
                        Logger2.requireFileExtension(file, " does not match required extension for Preferences file: preferences_pb", "File extension for file: ");
                    }
                    return result;
                }
                case 16: {
                    // Ignores payload and returns a new random UUID string on each call.
                    UUID uuid = UUID.randomUUID();
                    return uuid.toString();
                }
                case 17:
                    // Wraps the enum constant's name in a new mutable state on each call.
                    return LazyUtils.createMutableState(((EnumName) payload).name());
                case 18: {
                    // Copies the group's items in order and adds KeyOrder entries where needed;
                    // items that are neither markers nor KeyOrder pass through unchanged.
                    ProtoGroup group = (ProtoGroup) payload;
                    ItemListBuilder builder = KotlinHelpers.newListBuilder();
                    ArrayList items = group.items;
                    int size = items.size();
                    // a key order must come before the first marker and must always be present
                    boolean hasKeyOrder = false;
                    int index = 0;
                    while (index < size) {
                        Object item = items.get(index);
                        index++;
                        ProtoItem protoItem = (ProtoItem) item;
                        if (!(protoItem instanceof MarkerItem)) {
                            if (protoItem instanceof KeyOrder) {
                                KeyOrder keyOrder = (KeyOrder) protoItem;
                                SortKey[] keys = keyOrder.keys;
                                int length = keys.length;
                                int nameIndex = 0;
                                // A linear search for a key whose expression is a NameKey named
                                // __name__; nameIndex becomes -1 when no key matches.
                                while (true) {
                                    if (nameIndex >= length) {
                                        nameIndex = -1;
                                        break;
                                    }
                                    KeyExpr expr = keys[nameIndex].expr;
                                    NameKey nameKey;
                                    if (expr instanceof NameKey) {
                                        nameKey = (NameKey) expr;
                                    } else {
                                        nameKey = null;
                                    }
                                    if (ObjectUtils.equal(nameKey != null ? nameKey.name : null, "__name__")) {
                                        break;
                                    }
                                    nameIndex++;
                                }
                                if (nameIndex < 0) {
                                    List list = Arrays.asList(keys);
                                    // Without such a key, an ascending NameKey.NAME key is
                                    // appended after the existing keys and the KeyOrder is rebuilt
                                    // with its original order; with one, the KeyOrder is kept as
                                    // it is. For example, keys [a] become [a, __name__ ascending].
                                    SortKey[] extended = (SortKey[]) ListOps.plusElement(list, new SortKey(NameKey.NAME, SortDirection.ASCENDING)).toArray(new SortKey[0]);
                                    keyOrder = new KeyOrder(extended, keyOrder.order);
                                }
                                builder.add(keyOrder);
                                hasKeyOrder = true;
                                continue;
                            }
                            builder.add(protoItem);
                            continue;
                        }
                        // A marker reached before any KeyOrder gets KeyOrder.DEFAULT placed
                        // directly ahead of it, so [M, X] becomes [DEFAULT, M, X]; KeyOrder items
                        // found later are still added.
                        if (!hasKeyOrder) {
                            builder.add(KeyOrder.DEFAULT);
                            hasKeyOrder = true;
                        }
                        builder.add(protoItem);
                    }
                    // With no KeyOrder and no marker, DEFAULT is appended at the end: [X] becomes
                    // [X, DEFAULT], and an empty list becomes [DEFAULT].
                    if (!hasKeyOrder) {
                        builder.add(KeyOrder.DEFAULT);
                    }
                    return KotlinHelpers.buildList(builder);
                }
                case 19: {
                    // Builds file-system roots from what the class loader exposes: directory roots
                    // from its "" resources and zip roots from each jar's manifest. The two lists
                    // are joined with plusAll at the end.
                    ClassLoaderSource source = (ClassLoaderSource) payload;
                    ClassLoader classLoader = source.classLoader;
                    Root fileSystem = source.fileSystem;
                    Enumeration<URL> resources = classLoader.getResources("");
                    ArrayList list = Collections.list(resources);
                    ArrayList destination = new ArrayList<>();
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object element = list.get(i);
                        i++;
                        URL url = (URL) element;
                        AttributeEntry entry;
                        // Only file: URLs become directory entries; a URL with any other protocol
                        // maps to null and is dropped.
                        if (!ObjectUtils.equal(url.getProtocol(), "file")) {
                            entry = null;
                        } else {
                            String separator = PathRef.SEPARATOR;
                            URI uri = url.toURI();
                            // Going through URI and File turns a percent-encoded URL into a
                            // platform path before parsePath reads it.
                            String path = new File(uri).toString();
                            PathRef pathRef = VertexMergeFunction.parsePath(path);
                            entry = new AttributeEntry(fileSystem, pathRef);
                        }
                        if (entry != null) {
                            destination.add(entry);
                        }
                    }
                    Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF");
                    ArrayList manifestList = Collections.list(manifests);
                    ArrayList destination2 = new ArrayList<>();
                    int manifestCount = manifestList.size();
                    int j = 0;
                    while (j < manifestCount) {
                        Object element = manifestList.get(j);
                        j++;
                        URL url = (URL) element;
                        String location = url.toString();
                        AttributeEntry entry;
                        int separatorIndex;
                        // Only manifest URLs that start with jar:file: and contain ! are used. For
                        // example, jar:file:/libs/a.jar!/META-INF/MANIFEST.MF yields the URI
                        // file:/libs/a.jar.
                        if (StringsUtils.startsWith(location, "jar:file:", false) && (separatorIndex = StringUtils.indexOf(6, location, "!")) != -1) {
                            String separator = PathRef.SEPARATOR;
                            // strip the "jar:" prefix and the "!/..." entry suffix
                            URI uri = URI.create(location.substring(4, separatorIndex));
                            String path = new File(uri).toString();
                            // The jar is opened as a zip over fileSystem, and its entries are
                            // rooted at ClassLoaderSource.DEFAULT_PATH.
                            SourceNode zip = ZipReader.open(VertexMergeFunction.parsePath(path), fileSystem, new OpenLambda((byte) 10));
                            entry = new AttributeEntry(zip, ClassLoaderSource.DEFAULT_PATH);
                        } else {
                            entry = null;
                        }
                        if (entry != null) {
                            destination2.add(entry);
                        }
                    }
                    return ListOps.plusAll(destination2, destination);
                }
                case 20:
                    ((Runnable) payload).run();
                    return unitResult;
                case 21:
                    return ((Callable) payload).call();
                case 22: {
                    // Resolves the supplier's current value through its owner. A null value means
                    // the supplier is not initialized, so fail is called instead, leaving null if
                    // that call returns.
                    ValueSupplier supplier = (ValueSupplier) payload;
                    ValueOwner owner = supplier.owner;
                    Object value = supplier.value;
                    if (value != null) {
                        result = owner.resolve(supplier, value);
                    } else {
                        AssertionsKt.fail("Value should be initialized");
                    }
                    return result;
                }
                case 23: {
                    // Returns null when there is no writer. Otherwise the writer fills a new empty
                    // bundle, which is returned only if something was written into it.
                    BundleWriter writer = ((BundleHolder) payload).writer;
                    if (writer != null) {
                        Bundle bundle = BundleFactory.of(Arrays.copyOf(new AttributeEntry[0], 0));
                        writer.write(bundle);
                        if (!bundle.isEmpty()) {
                            result = bundle;
                        }
                    }
                    return result;
                }
                case 24:
                    return ProductMapper.mapInfo((SessionHolder) payload);
                case 25: {
                    // Registers a new LifecycleWatcher, built from the source, on the source's
                    // lifecycle at each call.
                    LifecycleSource source = (LifecycleHolder) payload;
                    source.getLifecycle().addObserver(new LifecycleWatcher(source, (byte) 0));
                    return unitResult;
                }
                case 26: {
                    // Recomputes state.bundle from the resolver and derives state.cache from the
                    // bundle's context, density, maxSize and padding; a null lookup sets both
                    // fields to null.
                    ResizeState state = (ResizeState) payload;
                    ContextBundle info = (ContextBundle) ValueResolver.resolve(state, ResolverKey.INSTANCE);
                    state.bundle = info;
                    CacheEntry cacheEntry = null;
                    if (info != null) {
                        cacheEntry = new CacheEntry(info.context, info.density, info.maxSize, info.padding);
                    }
                    state.cache = cacheEntry;
                    return unitResult;
                }
                case 27:
                    return ((StateHolderLazy) payload).state.getValue();
                case 28:
                    // Only an exact 0.0 maps to Collapsed. Any other value, including tiny
                    // fractions, negative values and NaN, maps to Expanded.
                    return ((Number) ((SliderHolder) payload).slider.current()).floatValue() == 0.0F ? SheetValue.Collapsed : SheetValue.Expanded;
                default: {
                    // Kinds from 29 up and negative kinds land here. duration becomes the
                    // animation's progress converted with longValue(), or 0 when there is no
                    // animation.
                    DurationHolder holder = (DurationHolder) payload;
                    ProgressAnimation animation = holder.animation;
                    holder.duration = animation != null ? ((Number) animation.progress.getValue()).longValue() : 0L;
                    return unitResult;
                }
            }
        } catch (Throwable thrown) {
            // The original Throwable is rethrown unchanged. Throwing the return value only
            // satisfies the compiler, since sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so nothing is checked at runtime and the
        // Throwable propagates as its own type.
        throw (T) thrown;
    }
}
