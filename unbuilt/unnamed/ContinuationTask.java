/*
 * Runs one of twenty-one short coroutine bodies, picked by stateIndex, against a receiver object:
 * camera permission and release, disk cache trimming, state updates, analytics events, photo
 * capture, palette mixing, bitmap handling, directory creation, disposal, device id and device
 * info responses, a config check and a floor plan reset. A caller enters through invoke, which
 * calls create to get a fresh instance bound to the given continuation and then runs invokeSuspend
 * on it. create and invokeSuspend both cast receiver by index, so the two must agree on its type
 * for every index. Each body runs straight through in one invokeSuspend call.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.logging.ProjectEditLogger$Source;

import java.io.File;
import java.io.IOException;

// Several suspend lambda bodies share this class; stateIndex selects the body and the receiver type.
public final class ContinuationTask extends SuspendLambda implements SuspendFunction2 {
    /**
     * Chooses the body that create, invoke and invokeSuspend run; 0 to 19 select their own cases
     * and any other value reaches the floor plan reset.
     */
    public final byte stateIndex;
    /**
     * The object the selected body acts on; each method casts it to the type its index expects, so
     * a mismatched pair fails with ClassCastException when create or invokeSuspend runs.
     */
    public final Object receiver;

    /**
     * The arity 2 given to SuspendLambda matches SuspendFunction2: a scope argument plus the
     * continuation.
     */
    public ContinuationTask(Object receiver, Continuation continuation, byte stateIndex) {
        super(2, continuation);
        this.stateIndex = stateIndex;
        this.receiver = receiver;
    }

    /**
     * Builds a new instance with the same receiver and index, bound to the given continuation; the
     * value argument is not used. The per-index casts only check the receiver type, and every
     * index outside 0 to 19 is rebuilt as index 20, which invokeSuspend handles in its default
     * branch.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte stateIndex = this.stateIndex;
        Object receiver = this.receiver;
        switch (stateIndex) {
            case 0: return new ContinuationTask((CameraPermissionHolder)receiver, continuation, (byte)0);
            case 1: return new ContinuationTask((CameraController)receiver, continuation, (byte)1);
            case 2: return new ContinuationTask((DiskCache)receiver, continuation, (byte)2);
            case 3: return new ContinuationTask((ItemSelector)receiver, continuation, (byte)3);
            case 4: return new ContinuationTask((PaletteSelector)receiver, continuation, (byte)4);
            case 5: return new ContinuationTask((ProjectsViewModel)receiver, continuation, (byte)5);
            case 6: return new ContinuationTask((PhotoCapture)receiver, continuation, (byte)6);
            case 7: return new ContinuationTask((PaletteBuilder)receiver, continuation, (byte)7);
            case 8: return new ContinuationTask((UiStateHolder)receiver, continuation, (byte)8);
            case 9: return new ContinuationTask((PreviewResult)receiver, continuation, (byte)9);
            case 10: return new ContinuationTask((IncludedPagesSelectionViewModel)receiver, continuation, (byte)10);
            case 11: return new ContinuationTask((Bitmap)receiver, continuation, (byte)11);
            case 12: return new ContinuationTask((PageBitmapFactory)receiver, continuation, (byte)12);
            case 13: return new ContinuationTask((FlagState)receiver, continuation, (byte)13);
            case 14: return new ContinuationTask((File)receiver, continuation, (byte)14);
            case 15: return new ContinuationTask((ResourceHolder)receiver, continuation, (byte)15);
            case 16: return new ContinuationTask((DeviceIdProvider)receiver, continuation, (byte)16);
            case 17: return new ContinuationTask((DeviceInfoProvider)receiver, continuation, (byte)17);
            case 18: return new ContinuationTask((DeviceInfoProvider)receiver, continuation, (byte)18);
            case 19: return new ContinuationTask((NetworkChecker)receiver, continuation, (byte)19);
            default: break;
        }
        return new ContinuationTask((FloorPlanHolder)receiver, continuation, (byte)20);
    }

    /**
     * Makes a fresh copy through create and runs its body at once with Unit as the incoming
     * result. Indexes 2, 7, 9, 10, 12, 14, 16, 17 and 18 pass the body's return value back; the
     * others discard it and return Unit, so the null that index 0 can produce never reaches the
     * caller. The casts of scope only check its type, since create ignores that argument.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        byte stateIndex = this.stateIndex;
        Unit unit = Unit.INSTANCE;
        switch (stateIndex) {
            case 0: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 1: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 2: return ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 3: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 4: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 5: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 6: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 7: return ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 8: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 9: return ((ContinuationTask)this.create((PreviewResult)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 10: return ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 11: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 12: return ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 13: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 14: return ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 15: ((ContinuationTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            case 16: return ((ContinuationTask)this.create((ProviderScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 17: return ((ContinuationTask)this.create((ProviderScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 18: return ((ContinuationTask)this.create((ProviderScope)scope, (Continuation)continuation)).invokeSuspend(unit);
            case 19: ((ContinuationTask)this.create((ProviderScope)scope, (Continuation)continuation)).invokeSuspend(unit); return unit;
            default: break;
        }
        ((ContinuationTask)this.create((HolderScope)scope, (Continuation)continuation)).invokeSuspend(unit);
        return unit;
    }

    /**
     * Each branch first passes resultValue to ResultChecks.check and then does its work
     * synchronously, ending with Unit or a value of its own.
     */
    @Override
    public final Object invokeSuspend(Object resultValue) {
        // Any throwable from a branch, checked or not, leaves through rethrow with its original
        // type, so a caller can catch AppException itself rather than a wrapper.
        try {
            byte stateIndex = this.stateIndex;
            switch (stateIndex) {
                case 0: {
                    Unit unit = Unit.INSTANCE;
                    ResultChecks.check(resultValue);
                    
                    CameraPermissionHolder obj = (CameraPermissionHolder)this.receiver;
                    
                    // The permission request is made only while the state differs from GRANTED; a
                    // granted state returns Unit without touching the launcher.
                    CameraStatus value = (CameraStatus)obj.state.getValue();
                    if (!value.equals(CameraStatuses.GRANTED)) {
                        PermissionLauncher launcher = obj.launcher;
                        Unit launched;
                        if (launcher != null) {
                            launcher.launch("android.permission.CAMERA");
                            launched = unit;
                        } else {
                            launched = null;
                        }
                        // With no launcher set the request is skipped, logged, and the branch
                        // returns null instead of Unit; invoke still returns Unit for this index.
                        if (launched == null) {
                            DebugLog.log("ActivityResultLauncher cannot be null");
                            return null;
                        }
                    }
                    return unit;
                }
                case 1: {
                    ResultChecks.check(resultValue);
                    CameraController obj = (CameraController)this.receiver;
                    
                    obj.release();
                    return Unit.INSTANCE;
                }
                case 2: {
                    ResultChecks.check(resultValue);
                    DiskCache obj = (DiskCache)this.receiver;
                    
                    // All steps run while holding the cache's lock, so trimming and journal
                    // rebuilding cannot interleave with other code synchronized on the same lock.
                    synchronized (((DiskCache)obj).lock) {
                        // Work goes on only when closed is true and disposed is false; in every
                        // other combination nothing is trimmed or rewritten.
                        if (!((DiskCache)obj).closed || ((DiskCache)obj).disposed) {
                            return Unit.INSTANCE;
                        }
                        // A failed trim does not stop the journal step: it sets hasReadError and
                        // execution continues to the size check.
                        try {
                            ((DiskCache)obj).trimToSize();
                        } catch (IOException unused) {
                            ((DiskCache)obj).hasReadError = true;
                        }
                        // The journal is rebuilt only once size reaches 2000; a size of 1999 skips
                        // it and 2000 rebuilds.
                        try {
                            if (((DiskCache)obj).size >= 2000) {
                                ((DiskCache)obj).rebuildJournal();
                            }
                        } catch (IOException unused) {
                            ((DiskCache)obj).hasWriteError = true;
                            // After a failed rebuild, hasWriteError is set and journalWriter is
                            // replaced by a BufferWriter over a new MemoryBuffer, so the field
                            // still holds a writer after the failure.
                            MemoryBuffer buffer = new MemoryBuffer();
                            ((DiskCache)obj).journalWriter = new BufferWriter(buffer);
                        }
                        return Unit.INSTANCE;
                    }
                }
                case 3: {
                    ResultChecks.check(resultValue);
                    
                    // The new ItemState is computed from the current value with
                    // ShaderLoader.update and stored by compareAndSet only if the cell still holds
                    // that value; otherwise the loop rereads and recomputes, so a concurrent
                    // change is not overwritten.
                    StateCell stateFlow = ((ItemSelector)this.receiver).state;
                    Object value;
                    ItemState updated;
                    do {
                        value = stateFlow.getValue();
                        updated = (ItemState) ShaderLoader.update((ItemState)value, new ItemStateUpdate());
                    } while (!stateFlow.compareAndSet(value, updated));
                    return Unit.INSTANCE;
                }
                case 4: {
                    ResultChecks.check(resultValue);
                    
                    // Same read, compute and compareAndSet retry loop as the branch before,
                    // applied to the palette state with a PaletteStateUpdate.
                    StateCell stateFlow = ((PaletteSelector)this.receiver).state;
                    Object value;
                    PaletteState updated;
                    do {
                        value = stateFlow.getValue();
                        updated = (PaletteState) ShaderLoader.update((PaletteState)value, new PaletteStateUpdate());
                    } while (!stateFlow.compareAndSet(value, updated));
                    return Unit.INSTANCE;
                }
                case 5: {
                    ResultChecks.check(resultValue);
                    ProjectsViewModel obj = (ProjectsViewModel)this.receiver;
                    
                    // The repository path is copied from the screen arguments first, ahead of the
                    // analytics event and of launching the background task.
                    obj.projectRepository.path = obj.projectArgs.path;
                    AnalyticsLoggerBase loggerBase = obj.analytics;
                    // pro_user comes from the current isPro flag: true logs "yes", false logs
                    // "no", next to source "projects" under the screen_show event.
                    boolean isPro = ((ProState)obj.uiState.state.getValue()).isPro;
                    
                    FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) loggerBase.firebase;
                    Bundle bundle = BundleUtils.bundleOf("source", "projects");
                    bundle.putString("pro_user", isPro ? "yes" : "no");
                    firebaseAnalytics.logEvent("screen_show", bundle);
                    CloseableScope scope = ViewModelScopes.viewModelScope(obj);
                    DispatcherBase defaultDispatcher = DispatcherProvider.defaultDispatcher;
                    // Starts ViewModelTask index 5 in the view model's scope on
                    // BackgroundDispatcher.instance; this branch returns Unit without waiting for
                    // it.
                    CompositeKey.launch(scope, BackgroundDispatcher.instance, null, new ViewModelTask(obj, null, (byte)5), 2);
                    return Unit.INSTANCE;
                }
                case 6: {
                    CaptureNone ready = CaptureNone.INSTANCE;
                    Unit unit = Unit.INSTANCE;
                    ResultChecks.check(resultValue);
                    
                    PhotoCapture obj = (PhotoCapture)this.receiver;
                    
                    // Checks run in order: not ready emits CaptureNone, ready but unavailable
                    // emits CaptureBusy, and a null frame also emits CaptureNone; only a ready,
                    // available camera with a frame reaches the capture job.
                    CameraCapability camera = obj.capability;
                    if (!camera.isReady()) {
                        obj.emit(ready);
                    } else if (!camera.isAvailable()) {
                        obj.emit(CaptureBusy.INSTANCE);
                    } else {
                        CameraFrame frame = camera.frame();
                        if (frame == null) {
                            obj.emit(ready);
                        } else {
                            // The capture runs in a separate coroutine launched in the view
                            // model's scope with the frame taken here, so this branch returns Unit
                            // at once.
                            CompositeKey.launch(ViewModelScopes.viewModelScope(obj), null, null, new CaptureJob(obj, frame, null, (byte)2), 3);
                        }
                    }
                    return unit;
                }
                case 7: {
                    ResultChecks.check(resultValue);
                    PaletteBuilder obj = (PaletteBuilder)this.receiver;
                    
                    // The mixed palette is both cached in result and returned, and invoke passes
                    // it back to the caller for index 7.
                    Palette palette = PaletteUtils.mix(((PaletteBuilder)obj).first, ((PaletteBuilder)obj).second);
                    ((PaletteBuilder)obj).result = palette;
                    return palette;
                }
                case 8: {
                    ResultChecks.check(resultValue);
                    UiStateHolder obj = (UiStateHolder)this.receiver;
                    
                    AnalyticsLoggerBase loggerBase = ((UiStateHolder)obj).analytics;
                    // Logs the same screen_show event as the projects screen, but with the source
                    // string taken from PROJECT_PREVIEW and no pro_user entry.
                    ProjectEditLogger$Source source = ProjectEditLogger$Source.PROJECT_PREVIEW;
                    FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) loggerBase.firebase;
                    Bundle myBundle = new Bundle();
                    String value = source.getValue();
                    myBundle.putString("source", value);
                    firebaseAnalytics.logEvent("screen_show", myBundle);
                    return Unit.INSTANCE;
                }
                case 9: {
                    ResultChecks.check(resultValue);
                    // Returns the receiver unchanged, and invoke returns it too, so this index
                    // yields the PreviewResult it was built with.
                    return (PreviewResult)this.receiver;
                }
                case 10: {
                    ResultChecks.check(resultValue);
                    IncludedPagesSelectionViewModel obj = (IncludedPagesSelectionViewModel)this.receiver;
                    
                    ClientConfig config = obj.thumbnailCache;
                    String path = obj.state.path;
                    // Returns whatever fetch gives for the PREVIEW kind and the current state
                    // path; invoke passes that value to the caller.
                    return config.fetch(ThumbnailKind.PREVIEW, path);
                }
                case 11: {
                    ResultChecks.check(resultValue);
                    Bitmap bitmap = (Bitmap)this.receiver;
                    
                    // The isRecycled check lets this branch run on a bitmap that is already
                    // recycled without recycling it a second time.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return Unit.INSTANCE;
                }
                // Each run allocates a new ARGB_8888 bitmap at 4 bytes per pixel: 3368 × 2380 =
                // 8,015,840 pixels, or 32,063,360 bytes, about 30.6 MiB.
                case 12: {
                    ResultChecks.check(resultValue);
                    // Fixed page size in pixels, landscape.
                    return Bitmap.createBitmap(3368, 2380, Bitmap.Config.ARGB_8888);
                }
                case 13: {
                    ResultChecks.check(resultValue);
                    
                    FlagState enabled = (FlagState)this.receiver;
                    enabled.setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                }
                case 14: {
                    ResultChecks.check(resultValue);
                    File obj = (File)this.receiver;
                    
                    // Creates the directory and any missing parents only when the path does not
                    // exist; the same File object is returned either way and reaches the caller
                    // through invoke.
                    if (!obj.exists()) {
                        obj.mkdirs();
                    }
                    return obj;
                }
                case 15: {
                    ResultChecks.check(resultValue);
                    ResourceHolder obj = (ResourceHolder)this.receiver;
                    
                    // Disposes the held handle if one is set and then clears the field, so running
                    // this branch again finds null and does nothing.
                    ResourceHandle resourceHandle = obj.disposable;
                    if (resourceHandle != null) {
                        resourceHandle.dispose();
                    }
                    obj.disposable = null;
                    return Unit.INSTANCE;
                }
                case 16: {
                    ErrorSource errorSource = ErrorSource.DEVICE;
                    String androidId = "";
                    ResultChecks.check(resultValue);
                    DeviceIdProvider obj = (DeviceIdProvider)this.receiver;
                    
                    // Queries the content resolver for the android_id value; a row is read only
                    // when the cursor has a first row and at least two columns, and the value
                    // comes from column index 1.
                    Cursor cursor = ((DeviceIdProvider)obj).resolver.query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, new String[]{"android_id"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                            try {
                                // Parsing to long and back to String normalizes the value, so
                                // "0042" becomes "42".
                                androidId = String.valueOf(Long.parseLong(cursor.getString(1)));
                            } catch (Exception ignored) {
                                // A missing or non-numeric id leaves the value empty.
                            }
                        }
                        // The cursor is closed whether or not a value was read; a null cursor
                        // leaves the id empty.
                        cursor.close();
                    }
                    // An empty id ends the branch with AppException, whose code depends on the SDK
                    // level: ANDROID_ID_MISSING above 34, ANDROID_ID_MISSING_LEGACY at 34 or
                    // below.
                    if (androidId.length() == 0) {
                        if (Build.VERSION.SDK_INT > 34) {
                            throw new AppException(errorSource, ErrorCode.ANDROID_ID_MISSING, null, null);
                        }
                        throw new AppException(errorSource, ErrorCode.ANDROID_ID_MISSING_LEGACY, null, null);
                    }
                    // On success the id becomes the single item of the list passed to
                    // ResponseFactory.success.
                    ListBuilderConfig listBuilder = IntProto.newBuilder();
                    IntProtoBuilder intBuilder = StringProto.newBuilder();
                    intBuilder.setValue(androidId);
                    listBuilder.setItems(AuthError.listOf(intBuilder.build()));
                    return ResponseFactory.success((DeviceIdProvider)obj, (IntProto)listBuilder.build());
                }
                case 17: {
                    ResultChecks.check(resultValue);
                    
                    ListBuilderConfig listBuilder = IntProto.newBuilder();
                    DeviceInfoProvider obj = (DeviceInfoProvider)this.receiver;
                    // The fifteen build fields sit at fixed indexes, so inserting or removing one
                    // shifts every later slot in the response list.
                    StringProto[] items = new StringProto[15];
                    items[0] = DeviceInfoProvider.toItem(Build.MANUFACTURER);
                    items[1] = DeviceInfoProvider.toItem(Build.MODEL);
                    items[2] = DeviceInfoProvider.toItem(Build.DEVICE);
                    items[3] = DeviceInfoProvider.toItem(Build.HARDWARE);
                    items[4] = DeviceInfoProvider.toItem(Build.FINGERPRINT);
                    items[5] = DeviceInfoProvider.toItem(Build.PRODUCT);
                    items[6] = DeviceInfoProvider.toItem(Build.BOARD);
                    items[7] = DeviceInfoProvider.toItem(Build.BRAND);
                    items[8] = DeviceInfoProvider.toItem(ArrayUtils.joinToString(Build.SUPPORTED_ABIS, "[", "]", null, 56));
                    long buildTime = Build.TIME;
                    // Slot 9 holds the build time, set on its own builder rather than through toItem.
                    StringProtoBuilder stringBuilder = StringProto.newBuilder();
                    stringBuilder.clear();
                    ((StringProto)stringBuilder.instance).setTime(buildTime);
                    StringProto build = (StringProto)stringBuilder.build();
                    items[9] = build;
                    items[10] = DeviceInfoProvider.toItem(Build.ID);
                    items[11] = DeviceInfoProvider.toItem(Build.BOOTLOADER);
                    items[12] = DeviceInfoProvider.toItem(Build.DISPLAY);
                    items[13] = DeviceInfoProvider.toItem(Build.TYPE);
                    items[14] = DeviceInfoProvider.toItem(Build.TAGS);
                    listBuilder.setItems(AuthError.arrayListOf(items));
                    return ResponseFactory.success((DeviceInfoProvider)obj, (IntProto)listBuilder.build());
                }
                case 18: {
                    ResultChecks.check(resultValue);
                    DeviceInfoProvider obj = (DeviceInfoProvider)this.receiver;
                    
                    int sdkInt = Build.VERSION.SDK_INT;
                    ListBuilderConfig listBuilder = IntProto.newBuilder();
                    IntProtoBuilder intBuilder = StringProto.newBuilder();
                    // The SDK level is sent as its decimal string, 34 becoming "34", as the only
                    // list item.
                    intBuilder.setValue(String.valueOf(sdkInt));
                    listBuilder.setItems(AuthError.listOf(intBuilder.build()));
                    return ResponseFactory.success((DeviceInfoProvider)obj, (IntProto)listBuilder.build());
                }
                case 19: {
                    ResultChecks.check(resultValue);
                    NetworkChecker obj = (NetworkChecker)this.receiver;
                    
                    // When the checker's config reports enabled, the branch fails with
                    // AppException carrying ErrorCode.ROOT_DETECTED; otherwise it returns Unit.
                    boolean enabled = obj.getConfig().isEnabled();
                    if (enabled) {
                        throw new AppException(ErrorSource.DEVICE, ErrorCode.ROOT_DETECTED, null, null);
                    }
                    return Unit.INSTANCE;
                }
                // Index 20, and any index not listed above, resets the floor plan held by the
                // receiver.
                default: {
                    ResultChecks.check(resultValue);
                    ((FloorPlan)((FloorPlanHolder)this.receiver).floorPlan).reset();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable exc) throws T {
        throw (T) exc;
    }
}
