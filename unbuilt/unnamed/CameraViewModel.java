/*
 * Holds camera capture state that survives process recreation by mirroring it into a saved-state
 * handle under three keys: the pending capture URI, a success flag, and the result URIs as
 * strings. The constructor rebuilds the initial CameraUiState from those keys and from whether the
 * device has any camera. launchCamera creates a temporary JPEG, exposes it through a FileProvider
 * URI, records it as pending and emits a LaunchCameraEvent. setResult, resetResult and
 * clearPendingUri each write the saved keys first and then update the state cell.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CameraViewModel extends BaseViewModel {
    public final StateCell uiState;
    public final CacheStore uiStateFlow;
    public final EventEmitter eventChannel;
    public final EventStream eventFlow;
    public final AppEnvironment environment;
    public final SavedValues savedStateHandle;
    public final FileUriConverter fileUriConverter;

    public CameraViewModel(SavedValues savedStateHandle, AppEnvironment environment, FileUriConverter fileUriConverter) {
        super();
        this.savedStateHandle = savedStateHandle;
        this.environment = environment;
        this.fileUriConverter = fileUriConverter;

        // The android.hardware.camera.any feature is present if the device has any camera, front,
        // back or external.
        boolean isCameraAvailable = environment.context.getPackageManager().hasSystemFeature("android.hardware.camera.any");

        // Восстанавливаем pending URI
        String pendingUriString = (String) savedStateHandle.get("pending_camera_uri");
        Uri parsedPendingUri = null;
        if (pendingUriString != null) {
            parsedPendingUri = Uri.parse(pendingUriString);
        }

        Boolean completedWithSuccess = (Boolean) savedStateHandle.get("is_completed_with_success");
        CameraResult initialResult = null;

        // The saved flag has three states: TRUE restores a success from the saved URIs, FALSE
        // restores a failure, and null means no result yet.
        if (ObjectUtils.areEqual(completedWithSuccess, Boolean.TRUE)) {
            ArrayList<String> uriStrings = (ArrayList<String>) savedStateHandle.get("completed_result_uris");
            List uriObjects = null;
            if (uriStrings != null) {
                ArrayList<Uri> parsedUris = new ArrayList<>(CollectionUtils2.sizeOrDefault(uriStrings, 10));
                for (String uriString : uriStrings) {
                    parsedUris.add(Uri.parse(uriString));
                }
                uriObjects = parsedUris;
            }

            // A missing URI list counts as empty, and a success with no URIs is restored as no
            // result rather than as a success.
            if (uriObjects == null) {
                uriObjects = NoItems.INSTANCE;
            }
            if (!uriObjects.isEmpty()) {
                initialResult = new CameraSuccess(uriObjects);
            }
        } else if (ObjectUtils.areEqual(completedWithSuccess, Boolean.FALSE)) {
            initialResult = CameraFailure.INSTANCE;
        } else if (completedWithSuccess != null) {
            AssertionsKt.noBranchMatched();
            throw null;
        }

        this.uiState = StateCells.create(new CameraUiState(isCameraAvailable, parsedPendingUri, initialResult));
        this.uiStateFlow = new CacheStore(this.uiState);
        this.eventChannel = EventEmitters.create(0, 1, null, 5);
        this.eventFlow = new EventStream(this.eventChannel);
    }

    /**
     * Clears the saved result keys and sets the state's result to null, keeping availability and
     * the pending URI; the compare-and-set loop retries if the state changed between the read and
     * the write.
     */
    public final void resetResult() {
        this.savedStateHandle.set("is_completed_with_success", null);
        this.savedStateHandle.set("completed_result_uris", null);

        StateCell state;
        Object value;
        do {
            state = this.uiState;
        } while (!state.compareAndSet(value = state.getValue(), CameraUiState.copy((CameraUiState) value, null, null, 3)));
    }


    /**
     * Drops the pending URI from both saved state and uiState while leaving any result in place.
     */
    public final void clearPendingUri() {
        this.savedStateHandle.set("pending_camera_uri", null);

        StateCell state;
        Object value;
        do {
            state = this.uiState;
        } while (!state.compareAndSet(value = state.getValue(), CameraUiState.copy((CameraUiState) value, null, null, 5)));
    }


    /**
     * Emission runs in a coroutine launched in the view model's scope, so this returns before the
     * event is delivered.
     */
    public final void sendEvent(CameraEvent event) {
        CompositeKey.launch(ViewModelScopes.scopeOf(this), null, null, new ActionCoroutine(this, event, null, (byte) 27), 3);
    }

    /**
     * Persists the result before updating uiState: a failure saves FALSE and clears the URIs, a
     * success saves TRUE and the URIs as strings.
     */
    public final void setResult(CameraResult result) {
        if (result.equals(CameraFailure.INSTANCE)) {
            this.savedStateHandle.set("is_completed_with_success", Boolean.FALSE);
            this.savedStateHandle.set("completed_result_uris", null);
        } else if (result instanceof CameraSuccess) {
            this.savedStateHandle.set("is_completed_with_success", Boolean.TRUE);

            List<Uri> uris = ((CameraSuccess) result).uris;

            List<String> uriStrings = new ArrayList<>(
                    CollectionUtils2.sizeOrDefault(uris, 10));
            for (Uri uri : uris) {
                uriStrings.add(uri.toString());
            }

            // Stored as an ArrayList because the constructor reads this key back as
            // ArrayList<String>.
            this.savedStateHandle.set("completed_result_uris",
                    new ArrayList<>(uriStrings));
        } else {
            // Any other CameraResult type goes to noBranchMatched, and the state is not touched.
            AssertionsKt.noBranchMatched();
            return;
        }

        StateCell state;
        Object value;
        do {
            state = this.uiState;
        } while (!state.compareAndSet(value = state.getValue(), CameraUiState.copy((CameraUiState) value, null, result, 3)));
    }

    public final void launchCamera() {
        try {
            Context context = this.fileUriConverter.context;

            // createTempFile inserts a unique part between "camera_" and ".jpg", so each launch
            // gets a new file in the cache directory.
            File file = File.createTempFile("camera_", ".jpg", context.getCacheDir());

            // The authority must match a FileProvider declared as packageName + ".provider", as
            // FileUriConverter also uses; otherwise getUriForFile throws IllegalArgumentException.
            String authority = context.getPackageName() + ".provider";
            Uri rawUri = FileProvider.getUriForFile(context, authority, file);
            rawUri.getClass();

            String uriAsString = rawUri.toString();

            // The URI is saved before the event is sent, so it can be restored if the process is
            // recreated before the capture returns.
            this.savedStateHandle.set("pending_camera_uri", uriAsString);
            StateCell state;
            Object value;
            do {
                state = this.uiState;
            } while (!state.compareAndSet(value = state.getValue(), CameraUiState.copy((CameraUiState) value, rawUri, null, 5)));
            this.sendEvent(new LaunchCameraEvent(rawUri));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
