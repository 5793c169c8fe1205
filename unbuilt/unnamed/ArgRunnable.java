/*
 * Runs one of many small deferred jobs, picked by a byte stored at construction, so a single
 * Runnable type can be handed to executors, GL queues or handlers with up to three captured
 * values. The constructor fixes the kind and the three operands, and run() casts each operand to
 * the types its case expects. Cases cover AR and room rendering, action modes, work and listen
 * bookkeeping, analytics assignment logging, crash keys, HTTP and upload callbacks, emoji font
 * loading, mutation writes, offering cleanup, image saving and state messages. A mismatch between
 * kind and operand types fails only when run() casts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.ActionMode;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.perf.session.SessionManager;
import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.ironsource.Fa;
import com.ironsource.Q1;
import com.ironsource.Q1$c;
import com.ironsource.R9;
import com.tenjin.android.store.TenjinDatasource;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;
import org.json.JSONObject;

/**
 * All four fields are final and set once, so the same instance can be queued again and each run
 * sees the same operands.
 */
public final class ArgRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own cases, and every other byte
     * value, negative ones included, goes to the default branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last, after the three operands; callers must pass operands in the order the
     * chosen case casts them, or run() throws ClassCastException.
     */
    public ArgRunnable(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Counter used only by the observer loop in case 20; it is declared here because switch
        // cases share one scope.
        int i = 0;
        switch (this.kind) {
            case 0:
                ArRenderer arRenderer = (ArRenderer) this.first;
                ArWallObject arWallObject = (ArWallObject) this.second;
                float[] matrix = (float[]) this.third;
                // The wall matrix is applied before the camera update, so a failed update keeps
                // the new matrix and the retry below only repeats the camera step plus the same
                // matrix set.
                arRenderer.wallRenderer.setMatrix(arWallObject, matrix);
                try {
                    arRenderer.camera.update();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Retry the same update on the GL thread
                    arRenderer.surfaceView.queueEvent(new ArgRunnable(arRenderer, arWallObject, matrix, (byte) 0));
                    return;
                }
            case 1:
                ActionModeHost actionModeHost = (ActionModeHost) this.first;
                MenuModel menuModel = (MenuModel) this.second;
                PendingActionMode pendingActionMode = (PendingActionMode) this.third;
                // The new action mode is stored in the holder even when startActionMode returns
                // null, so the holder is cleared in that case.
                ActionMode actionMode = actionModeHost.activity.startActionMode(new ActionModeCallback(menuModel), 1);
                CompatUtils.setActionMode(actionModeHost.holder, actionMode);
                if (actionMode == null) {
                    // With no action mode started, the pending one is closed so it does not wait
                    // for a mode that will never exist.
                    pendingActionMode.close();
                    return;
                }
                return;
            case 2:
                EventDispatcher dispatcher = (EventDispatcher) this.first;
                Object event = this.second;
                DispatchCallback callback = (DispatchCallback) this.third;
                // A closed dispatcher drops the event without calling the callback, so callers
                // cannot rely on a callback after close.
                if (!dispatcher.closed) {
                    dispatcher.target.dispatch(event, callback);
                    return;
                }
                return;
            case 3:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String workName = (String) this.second;
                ResultCompleter completer = (ResultCompleter) this.third;
                WorkDao workDao = workDatabase.g();
                // These getClass() calls throw NullPointerException early if the DAO or the name
                // is null, before any query runs.
                workDao.getClass();
                workName.getClass();
                // The query result is read as a list of work ids, and each id is handed to the
                // completer in list order; an empty result does nothing.
                for (String workId : (List<String>) FloatUtils.runQuery(workDao.entries, true, false, new WorkDatabaseOperation(workName, (byte) 27))) {
                    WorkIdProcessor.process(completer, workId);
                }
                return;
            case 4:
                ChoiceAssigner choiceAssigner = (ChoiceAssigner) this.first;
                String armKey = (String) this.second;
                ChoiceConfig choiceConfig = (ChoiceConfig) this.third;
                TypedPair typedPair = choiceAssigner.pair;
                // No event is logged unless an analytics client is available; a null client ends
                // the job quietly.
                AnalyticsClient analyticsClient = (AnalyticsClient) ((NavigationEvent) typedPair.provider).get();
                if (analyticsClient != null) {
                    JSONObject metadata = choiceConfig.metadata;
                    // Every guard below returns without logging: metadata and values must each
                    // hold at least one entry, the arm key must have metadata, and its choiceId
                    // must be non-empty.
                    if (metadata.length() >= 1) {
                        JSONObject values = choiceConfig.values;
                        if (values.length() >= 1) {
                            JSONObject armMetadata = metadata.optJSONObject(armKey);
                            if (armMetadata != null) {
                                String choiceId = armMetadata.optString("choiceId");
                                if (!choiceId.isEmpty()) {
                                    Map assignments = (Map) typedPair.assignments;
                                    // The check and the put happen under the same lock, so two
                                    // runs with the same key and choice log the assignment only
                                    // once.
                                    synchronized (assignments) {
                                        // Log only when the choice for this key changed
                                        if (choiceId.equals(((Map) typedPair.assignments).get(armKey))) {
                                            return;
                                        }
                                        ((Map) typedPair.assignments).put(armKey, choiceId);
                                    }
                                    Bundle bundle = BundleUtils.bundleOf("arm_key", armKey);
                                    bundle.putString("arm_value", values.optString(armKey));
                                    bundle.putString("personalization_id", armMetadata.optString("personalizationId"));
                                    // armIndex falls back to -1 when the metadata lacks it;
                                    // optString falls back to an empty string for the other
                                    // missing fields.
                                    bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1));
                                    bundle.putString("group", armMetadata.optString("group"));
                                    AnalyticsLogger analyticsLogger = (AnalyticsLogger) analyticsClient;
                                    analyticsLogger.logEvent("fp", "personalization_assignment", bundle);
                                    // A second event carries only the choice id, logged after the
                                    // full assignment event and with the same origin.
                                    Bundle fpcBundle = new Bundle();
                                    fpcBundle.putString("_fpid", choiceId);
                                    analyticsLogger.logEvent("fp", "_fpc", fpcBundle);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                CrashHandler crashHandler = (CrashHandler) this.first;
                String key = (String) this.second;
                String value = (String) this.third;
                CrashReporterCore crashReporterCore = crashHandler.core;
                // getClass() throws NullPointerException here if the handler has no core, before
                // the key is set.
                crashReporterCore.getClass();
                try {
                    ((CrashKeys) crashReporterCore.userData.customKeys).setCustomKey(key, value);
                    return;
                } catch (IllegalArgumentException e) {
                    Context context = crashReporterCore.context;
                    if (context != null) {
                        // Rethrow in debuggable builds
                        if ((context.getApplicationInfo().flags & 2) != 0) {
                            throw e;
                        }
                    }
                    // Outside debuggable builds the rejected key or value is dropped after this
                    // log line, so the caller never sees the exception.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                    return;
                }
            case 6:
                CallHolder callHolder = (CallHolder) this.first;
                CallbackHandler callbackHandler = (CallbackHandler) this.second;
                HttpResult result = (HttpResult) this.third;
                HttpCall call = (HttpCall) callHolder.call;
                // Cancellation is checked when the callback is delivered, not when the result
                // arrived, so a call canceled meanwhile reports an IOException even though a
                // result exists.
                if (call.status.isCanceled()) {
                    callbackHandler.onFailure(call, new IOException("Canceled"));
                    return;
                } else {
                    callbackHandler.onResponse(call, result);
                    return;
                }
            case 7:
                CallHolder failedCallHolder = (CallHolder) this.first;
                CallbackHandler failedCallbackHandler = (CallbackHandler) this.second;
                Throwable error = (Throwable) this.third;
                // Failure delivery does not look at the cancel status; the error is passed through
                // unchanged.
                failedCallbackHandler.onFailure((HttpCall) failedCallHolder.call, error);
                return;
            case 8:
                EmojiInitializer emojiInitializer = (EmojiInitializer) this.first;
                TextMeasurer textMeasurer = (TextMeasurer) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    FontResult fontResult = CompatUtils.findFontProvider(emojiInitializer.context);
                    if (fontResult != null) {
                        FontRequestWorker fontRequestWorker = (FontRequestWorker) fontResult.loader;
                        // The executor is set under the worker's lock before loading starts, so
                        // the loader sees it when it schedules work.
                        synchronized (fontRequestWorker.lock) {
                            fontRequestWorker.executor = threadPoolExecutor;
                        }
                        fontResult.loader.load(new InitCallback(textMeasurer, threadPoolExecutor));
                        return;
                    }
                    // A missing provider throws into the catch below, so both a missing provider
                    // and any load error end in onLoadFailed followed by executor shutdown.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable e) {
                    textMeasurer.onLoadFailed(e);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 9:
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    firebaseMessagingService.b(intent);
                    return;
                } finally {
                    taskCompletionSource.setResult(null);
                }
            case 10:
                // The three operands are forwarded in their stored order to the static method.
                Fa.j((LevelPlayAdInfo) this.first, (LevelPlayAdError) this.second, (Fa) this.third);
                return;
            case 11:
                StoreTask storeTask = (StoreTask) this.first;
                List mutations = (List) this.second;
                TaskCompletionSource writeCompletion = (TaskCompletionSource) this.third;
                MutationStore mutationStore = (MutationStore) storeTask.store;
                // Fails early if the store is not running, before any local write or callback
                // registration.
                mutationStore.ensureRunning("writeMutations");
                LocalState localState = mutationStore.localState;
                MutationDate mutationDate = new MutationDate(new Date());
                // The keys are collected into a set, so several mutations on one key count once in
                // the local write.
                HashSet keys = new HashSet();
                Iterator it = mutations.iterator();
                while (it.hasNext()) {
                    keys.add(((PendingMutation) it.next()).key);
                }
                // The write runs in one named persistence transaction; its result gives the batch
                // id and the changes to emit.
                BatchResult batchResult = (BatchResult) ((LocalPersistence) localState.persistence).runTransaction("Locally write mutations", new LocalWrite(localState, keys, mutations, mutationDate));
                int batchId = batchResult.batchId;
                HashMap callbacksByUser = mutationStore.writeCallbacks;
                // Callbacks are kept per current user and then per batch id, so the completion
                // source can be found when the batch is acknowledged.
                Map map = (Map) callbacksByUser.get(mutationStore.currentUser);
                if (map == null) {
                    map = new HashMap();
                    callbacksByUser.put(mutationStore.currentUser, map);
                }
                // The batch id is boxed to an Integer key; a repeated id for the same user would
                // replace the earlier completion source.
                map.put(batchId, writeCompletion);
                // Local changes are emitted before the remote sync starts, so views update before
                // the server responds.
                mutationStore.emitChanges(batchResult.changes, null);
                mutationStore.remote.sync();
                return;
            case 12:
                UploadHolder uploadHolder = (UploadHolder) this.first;
                String taskName = (String) this.second;
                UploadTask uploadTask = (UploadTask) this.third;
                TraceSections.begin("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + taskName + " running callback");
                try {
                    UploadSinkHolder uploadSinkHolder = (UploadSinkHolder) uploadHolder;
                    UploadSink uploadSink = uploadSinkHolder.sink;
                    // Errors from the upload task become a failure on the sink, so only errors
                    // from the sink lookup reach the outer catch.
                    try {
                        uploadTask.run();
                    } catch (Throwable e) {
                        uploadSink.failWithException(new UploadException("Exception received from UploadDataProvider", e));
                    }
                } catch (Throwable e) {
                    // The trace section is ended on both paths; if ending it fails too, that
                    // failure is attached as suppressed and the original is rethrown.
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                Trace.endSection();
                return;
            case 13:
                UploadSink redirectSink = (UploadSink) this.first;
                String location = (String) this.second;
                ZipReadStream zipReadStream = (ZipReadStream) this.third;
                // A relative location resolves against the current URL, for example location next
                // against path /dir/page gives /dir/next; an absolute location replaces it.
                redirectSink.pendingRedirectUrl = URI.create(redirectSink.currentUrl).resolve(location).toString();
                // The resolved URL is added to the chain before the state changes, so the chain
                // lists every hop including the pending one.
                redirectSink.urlChain.add(redirectSink.pendingRedirectUrl);
                redirectSink.transitionState(2, 3, new ReadCallback(redirectSink, zipReadStream, (byte) 23));
                return;
            case 14:
                FailureHandler failureHandler = (FailureHandler) this.first;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) this.second;
                CronetException cronetException = (CronetException) this.third;
                UploadSink failedSink = failureHandler.request;
                // An exception thrown by the user's onFailed is routed to the request's
                // callback-exception handler instead of leaving this job.
                try {
                    failureHandler.callback.onFailed(failedSink, urlResponseInfo, cronetException);
                } catch (Exception e) {
                    failedSink.onCallbackException("onFailed", e);
                }
                // Metrics reporting is posted as a separate task, and the active request count
                // drops by one whether or not onFailed threw.
                failureHandler.request.postTask(new MetricsReporter(failureHandler, (byte) 26), "maybeReportMetrics");
                failedSink.engine.activeRequestCount.decrementAndGet();
                return;
            case 15:
                // The three operands are forwarded in their stored order to the static method.
                LoadOperationState.b((LoadOperationState) this.first, (UnityAds.UnityAdsLoadError) this.second, (String) this.third);
                return;
            case 16:
                LocalState targetState = (LocalState) this.first;
                ListenRequest listenRequest = (ListenRequest) this.second;
                LocalPersistence localPersistence = (LocalPersistence) this.third;
                LocalCounter localCounter = (LocalCounter) targetState.counter;
                // The id is taken and the counter advanced by two, so ids keep the same parity:
                // next 4 gives target 4 and leaves 6.
                int targetId = localCounter.next;
                localCounter.next = targetId + 2;
                listenRequest.targetId = targetId;
                // The target records the last version from the query cache, so a new listen starts
                // from the latest known snapshot.
                ListenTarget listenTarget = new ListenTarget(localPersistence, targetId, ((LocalPersistence) targetState.persistence).getQueryCache().getLastVersion(), TargetPurpose.LISTEN);
                listenRequest.target = listenTarget;
                ((ListenRegistry) targetState.registry).register(listenTarget);
                return;
            case 17:
                LinkedHashMap productMap = (LinkedHashMap) this.first;
                Iterable items = (List) this.second;
                ResultCallbacks resultCallbacks = (ResultCallbacks) this.third;
                // The list is presized from the item count, with 10 used when the size cannot be
                // taken.
                ArrayList entries = new ArrayList(IterableSizes.sizeOrDefault(items, 10));
                Iterator itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    ModelItem item = (ModelItem) itemIterator.next();
                    // Each item becomes an entry keyed by its product id with a one-item list, and
                    // the entries are merged into the given map before the callbacks get it.
                    entries.add(new ProductEntry(item.getDetails().getProductId(), ListUtils.listOf(item)));
                }
                MapUtils.putAll(entries, productMap);
                resultCallbacks.invoke(productMap);
                return;
            case 18:
                OfferingHolder offeringHolder = (OfferingHolder) this.first;
                ProductRequest productRequest = (ProductRequest) this.second;
                Offering current = (Offering) this.third;
                OfferingStore offeringStore = offeringHolder.store;
                // Stored offerings are collected by id; ids with no stored offering are skipped.
                Iterable offeringIds = KeySets.keysOf(offeringStore);
                ArrayList stored = new ArrayList();
                Iterator idIterator = offeringIds.iterator();
                while (idIterator.hasNext()) {
                    String offeringId = (String) idIterator.next();
                    offeringId.getClass();
                    Offering offering = (Offering) offeringStore.offerings.get(offeringId);
                    if (offering != null) {
                        stored.add(offering);
                    }
                }
                // Everything except the current offering gets removed
                ArrayList others = new ArrayList();
                Iterator storedIterator = stored.iterator();
                while (storedIterator.hasNext()) {
                    Object next = storedIterator.next();
                    // When current is null, no id equals null, so every stored offering lands in
                    // the removal list.
                    if (!((Offering) next).id.equals(current == null ? null : current.id)) {
                        others.add(next);
                    }
                }
                CryptoStream cryptoStream = (CryptoStream) productRequest.cryptoStream;
                Iterator othersIterator = others.iterator();
                while (othersIterator.hasNext()) {
                    cryptoStream.remove((Offering) othersIterator.next());
                }
                ((Ignored) ((Wrapper) productRequest.wrapper).inner).refresh();
                return;
            case 19:
                RoomRenderer roomRenderer = (RoomRenderer) this.first;
                RoomUpdate roomUpdate = (RoomUpdate) this.second;
                Room room = (Room) this.third;
                // Geometry is applied before materials and the listener is called last, so it sees
                // the room with both applied.
                roomRenderer.applyGeometry(roomUpdate.geometry, room);
                roomRenderer.applyMaterials(roomUpdate.materials, room);
                roomRenderer.listener.onRoomUpdated(room);
                return;
            case 20:
                ObserverRegistry observerRegistry = (ObserverRegistry) this.first;
                StateSnapshot stateSnapshot = (StateSnapshot) this.second;
                JobHolder jobHolder = (JobHolder) this.third;
                observerRegistry.getClass();
                // Reschedule unless the result says otherwise
                boolean reschedule = true;
                // If the future is interrupted or fails, reschedule keeps its true default and
                // callbacks are told to reschedule.
                try {
                    reschedule = ((Boolean) stateSnapshot.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {
                }
                synchronized (observerRegistry.lock) {
                    UpdateEvent updateEvent = EventIds.fromSpec(jobHolder.spec);
                    String eventId = updateEvent.id;
                    // The job is removed only if the registry still maps this event id to this
                    // holder, so a newer job under the same id survives.
                    if (observerRegistry.getJob(eventId) == jobHolder) {
                        observerRegistry.removeJob(eventId);
                    }
                    LogHelper.get().debug(ObserverRegistry.TAG, ObserverRegistry.class.getSimpleName() + " " + eventId + " executed; reschedule = " + reschedule);
                    ArrayList callbacks = observerRegistry.callbacks;
                    // Size is read once under the lock and callbacks run while it is held, so they
                    // must not add or remove callbacks or take this lock from another thread.
                    int size = callbacks.size();
                    while (i < size) {
                        ((StateCallback) callbacks.get(i)).onExecuted(updateEvent, reschedule);
                        i++;
                    }
                }
                return;
            case 21:
                // The three operands are forwarded in their stored order to the static method.
                Q1$c.b((Q1) this.first, (String) this.second, (Q1.d) this.third);
                return;
            case 22:
                // The first and third operands have the same type and are passed in their stored
                // positions.
                R9.b((com.ironsource.ne) this.first, (InitListener) this.second, (com.ironsource.ne) this.third);
                return;
            case 23:
                // The request, context and listener are forwarded in their stored order to the
                // static method.
                R9.c((InitRequest) this.first, (Context) this.second, (InitListener) this.third);
                return;
            case 24:
                // The listener, error and message are forwarded in their stored order to the
                // static method.
                SdkProperties.a((IUnityAdsInitializationListener) this.first, (UnityAds.UnityAdsInitializationError) this.second, (String) this.third);
                return;
            case 25:
                // The session manager, context and session data are forwarded in their stored
                // order to the static method.
                SessionManager.b((SessionManager) this.first, (Context) this.second, (SessionData) this.third);
                return;
            case 26:
                Bitmap bitmap = (Bitmap) this.first;
                String imagePath = (String) this.second;
                CompletionTask onSaved = (CompletionTask) this.third;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                // Try-with-resources closes the stream after flushing, also when compress throws
                // an IOException.
                try (FileOutputStream fileOutputStream = new FileOutputStream(imagePath)) {
                    // Quality 100 is the top of the 0 to 100 range that Bitmap.compress accepts.
                    bitmap.compress(compressFormat, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (IOException e) {
                    Log.e("TEST", "Error of writing image data to folder: ".concat(imagePath));
                    e.printStackTrace();
                }
                // The completion runs even after a write error, so callers must check the file
                // themselves to detect failure.
                onSaved.run();
                return;
            case 27:
                // The datasource, map and callback are forwarded in their stored order to the
                // static method.
                TenjinDatasource.e((TenjinDatasource) this.first, (Map) this.second, (TenjinDatasource.TenjinCallback) this.third);
                return;
            case 28:
                StateUpdater stateUpdater = (StateUpdater) this.first;
                ConfigState configState = (ConfigState) this.second;
                UpdateCallback updateCallback = (UpdateCallback) this.third;
                // A fresh builder gets only the config field, and the updater applies it and
                // reports through the given callback.
                StateMessageBuilder builder = StateMessage.newBuilder();
                builder.setConfig(configState);
                stateUpdater.update(builder, updateCallback);
                return;
            default:
                // Same flow as kind 28 with the session set instead of the config, reached by
                // every kind not listed above.
                StateUpdater sessionUpdater = (StateUpdater) this.first;
                SessionState sessionState = (SessionState) this.second;
                UpdateCallback sessionCallback = (UpdateCallback) this.third;
                StateMessageBuilder sessionBuilder = StateMessage.newBuilder();
                sessionBuilder.setSession(sessionState);
                sessionUpdater.update(sessionBuilder, sessionCallback);
                return;
        }
    }
}
