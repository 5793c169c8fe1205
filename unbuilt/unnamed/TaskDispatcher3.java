/*
 * Bundles many unrelated callbacks into one final class: each instance captures two objects and a
 * kind byte, and each interface method casts those objects to the types it needs. Methods that
 * switch on kind pick a branch, such as loading stored events with their metadata, acknowledging a
 * write batch, running cache garbage collection, reading app or device facts, handling floor-plan
 * edit events, opening HTTP connections or recording config fetch results. Methods without a
 * switch ignore kind. An instance holds only its three final fields, so a caller must pair the
 * kind and the two objects with the method it invokes; a mismatch fails at the casts.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.UrlResponseInfo;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.protobuf.ByteString;
import com.alreno.arplan.R;
import com.ironsource.W6;
import com.ironsource.X6;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskDispatcher3 implements StepCondition, InfoProvider, SuccessContinuation, Continuation, SimpleAction, BillingConfigResponseListener, TaskRunnable, Producer, NavigationListener, EventConsumer, ValueSupplier, DbFunction, DbTask, Mapper, CompleterResolver, W6.a.a {
    /**
     * Read by apply, runTask, get, provideInfo, onEvent(Object), produce and then(Task) to choose
     * a branch; any value without its own case takes the fallback branch of that method.
     */
    public final byte kind;
    /**
     * Untyped on purpose: each method casts first and second to its own expected types, so one
     * field can hold an executor, a database wrapper, a view or a lock holder depending on how the
     * instance was built.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order differs from the field declaration order in spirit: the byte comes last,
     * while the two objects become first and second in the order given.
     */
    public TaskDispatcher3(Object object, Object object2, byte b) {
        this.kind = b;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final Object executeOn(CompleterHolder completerHolder) {
        Executor executor = (Executor) this.first;
        BlockingCall blockingCall = (BlockingCall) this.second;
        // One AtomicBoolean is shared by the listener and the task, so both see the same flag
        // whichever side touches it first.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        CancelOnCompleteListener cancelOnCompleteListener = new CancelOnCompleteListener(atomicBoolean, (byte) 1);
        ListenableHandle listenableHandle = completerHolder.future;
        // With no future on the holder, no listener is attached and only the executor task gets
        // the flag.
        if (listenableHandle != null) {
            listenableHandle.addListener(cancelOnCompleteListener, DirectExecutor.INSTANCE);
        }
        executor.execute(new ExecuteTask(atomicBoolean, completerHolder, blockingCall, (byte) 1));
        return UnitResult.INSTANCE;
    }

    @Override
    public final boolean tryAdvance() {
        TokenBucket tokenBucket = (TokenBucket) this.first;
        ElapsedClock elapsedClock = (ElapsedClock) this.second;
        boolean bl = tokenBucket.stopped;
        if (!bl) {
            tokenBucket.refresh();
            long l = elapsedClock.elapsed = ElapsedClock.advance(tokenBucket.interval, elapsedClock.elapsed);
            return tokenBucket.stopped = !tokenBucket.isWithin(tokenBucket.limit, l + elapsedClock.offset);
        }
        return bl;
    }

    @Override
    public final Object apply(Object object) {
        byte b = this.kind;
        boolean bl = true;
        Object object2 = this.second;
        Object object3 = this.first;
        switch (b) {
            case 20: {
                EventDatabase eventDatabase = (EventDatabase) object3;
                TransportContext transportContext = (TransportContext) object2;
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                QueryLimit queryLimit = eventDatabase.config;
                // The context's own priority is loaded first with the full batch size, so its
                // events come first in the result.
                ArrayList arrayList = eventDatabase.loadEvents(sQLiteDatabase, transportContext, queryLimit.maxBatch);
                // Other priorities fill only the space left, in Priority.values() order. Example:
                // maxBatch 200, first load returns 150, so the next priority is asked for 50; if
                // it returns 50 the remaining count is 0 and the loop stops.
                for (Priority priority : Priority.values()) {
                    if (priority == transportContext.priority) continue;
                    int remaining = queryLimit.maxBatch - arrayList.size();
                    if (remaining <= 0) break;
                    arrayList.addAll(eventDatabase.loadEvents(sQLiteDatabase, transportContext.withPriority(priority), remaining));
                }
                HashMap hashMap = new HashMap();
                // Builds a clause such as "event_id IN (4,7,9)": a comma follows every id except
                // the last. With no events it becomes "event_id IN ()".
                StringBuilder stringBuilder = new StringBuilder("event_id IN (");
                for (int i = 0; i < arrayList.size(); ++i) {
                    stringBuilder.append(((StoredEvent) arrayList.get(i)).id);
                    if (i >= arrayList.size() - 1) continue;
                    stringBuilder.append(',');
                }
                stringBuilder.append(')');
                Cursor cursor = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, stringBuilder.toString(), null, null, null, null);
                try {
                    // Metadata rows are grouped by event id so each event can later pick up all
                    // its name/value pairs with one map lookup.
                    while (cursor.moveToNext()) {
                        long l = cursor.getLong(0);
                        Set set = (Set) hashMap.get(l);
                        if (set == null) {
                            set = new HashSet();
                            hashMap.put(l, set);
                        }
                        set.add(new MetadataPair(cursor.getString(1), cursor.getString(2)));
                    }
                }
                finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
                // ListIterator.set replaces each event in place, so the list keeps its order and
                // events without metadata stay as loaded.
                ListIterator iterator = arrayList.listIterator();
                while (iterator.hasNext()) {
                    StoredEvent storedEvent = (StoredEvent) iterator.next();
                    long l = storedEvent.id;
                    if (!hashMap.containsKey(l)) continue;
                    // The payload is rebuilt through its builder with every metadata pair added,
                    // then wrapped in a new StoredEvent with the same id and context.
                    EventBuilder eventBuilder = storedEvent.payload.toBuilder();
                    for (MetadataPair metadataPair : (Set<MetadataPair>) hashMap.get(l)) {
                        eventBuilder.addMetadata(metadataPair.key, metadataPair.value);
                    }
                    TransportContext eventContext = storedEvent.transportContext;
                    EventPayload eventPayload = eventBuilder.build();
                    iterator.set(new StoredEvent(l, eventContext, eventPayload));
                }
                return arrayList;
            }
        }
        // Fallback predicate: true when the filter matches the document or the document key is in
        // the captured set; false only when both fail.
        SpecFilter specFilter = (SpecFilter) object3;
        Set set = (Set) object2;
        Document document = (Document) object;
        if (!specFilter.matches(document) && !set.contains(document.key)) {
            bl = false;
        }
        return bl;
    }

    @Override
    public final void run2() {
        Callback1 callback1 = (Callback1) this.first;
        FlatProject flatProject = ((FlatPlanMergeView) this.second).getFlatDataInMetricCoords();
        callback1.invoke(flatProject);
    }

    @Override
    public final void cancel() {
        X6.a.b((Handler) this.first, (Runnable) this.second);
    }

    @Override
    public final void onEvent(NavigationEvent its_data) {
        NavigationListener navigationListener = (NavigationListener) this.first;
        NavigationListener navigationListener2 = (NavigationListener) this.second;
        navigationListener.onEvent(its_data);
        navigationListener2.onEvent(its_data);
    }

    @Override
    public final Object runTask() {
        byte b = this.kind;
        Object object = this.second;
        DatabaseHolder databaseHolder = (DatabaseHolder) this.first;
        switch (b) {
            case 23: {
                Iterable iterable = (Iterable) object;
                EventDatabase eventDatabase = (EventDatabase) databaseHolder.eventStore;
                // An empty id collection skips the DELETE, so no statement with an empty id list
                // is compiled.
                if (iterable.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in ".concat(EventDatabase.joinIds(iterable));
                    eventDatabase.getDatabase().compileStatement(statement).execute();
                }
                return null;
            }
        }
        // Each map entry is a key string with an Integer count; the count is widened to long and
        // recorded as dropped with reason INVALID_PAYLOD under that key.
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) object).entrySet()) {
            EventDatabase eventDatabase = (EventDatabase) databaseHolder.metricsStore;
            long l = ((Integer) entry.getValue()).intValue();
            String key = (String) entry.getKey();
            eventDatabase.recordDrop(l, DropReason.INVALID_PAYLOD, key);
        }
        return null;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Object object = this.second;
        PersistenceBundle persistenceBundle = (PersistenceBundle) this.first;
        switch (b) {
            case 12: {
                ConnectionHolder connectionHolder = (ConnectionHolder) object;
                // connectionHolder supplies the batch, the per-mutation results, the stream token,
                // the per-document versions and the commit version; the batch is acknowledged with
                // the token before any document is touched.
                WriteBatch writeBatch = (WriteBatch) connectionHolder.batch;
                ArrayList arrayList = (ArrayList) connectionHolder.results;
                ((MutationQueue) persistenceBundle.mutationQueue).acknowledgeBatch(writeBatch, (ByteString) connectionHolder.streamToken);
                DocumentOverlay documentOverlay = (DocumentOverlay) persistenceBundle.documentOverlay;
                HashSet hashSet = writeBatch.getKeys();
                List list = writeBatch.mutations;
                // For every key written by the batch, the overlay document is brought up to the
                // acknowledged state unless it is already at least that new.
                for (DocumentKey documentKey : (HashSet<DocumentKey>) hashSet) {
                    Document document = documentOverlay.get(documentKey);
                    Version version = (Version) ((VersionMap) connectionHolder.docVersions).get(documentKey);
                    // Every key in the batch is expected to have a version in docVersions.
                    EnumValues.check(version != null, "docVersions should contain every doc in the write.");
                    // A document whose version is equal to or newer than the acknowledged version
                    // is left untouched, so a later remote update is not overwritten by this
                    // acknowledgement.
                    if (document.version.compareTo(version) >= 0) continue;
                    int n = list.size();
                    // Mutations and results are paired by index, so both lists must have the same
                    // length; mutation i is applied with result i.
                    EnumValues.check(arrayList.size() == n, "Mismatch between mutations length (%d) and results length (%d)", n, arrayList.size());
                    for (int i = 0; i < n; ++i) {
                        Mutation mutation = (Mutation) list.get(i);
                        // Only mutations that target this document are applied, in batch order, so
                        // several writes to one key combine in sequence.
                        if (!mutation.key.equals(document.key)) continue;
                        mutation.applyResult(document, (MutationResult) arrayList.get(i));
                    }
                    // Documents that are not valid after applying results are not stored back.
                    if (!document.isValid()) continue;
                    documentOverlay.add(document, (Version) connectionHolder.commitVersion);
                }
                ((MutationQueue) persistenceBundle.mutationQueue).removeBatch(writeBatch);
                ((MutationQueue) persistenceBundle.mutationQueue).performConsistencyCheck();
                ((PendingBatches) persistenceBundle.pendingBatches).remove(writeBatch.batchId);
                DisplayHolder displayHolder = (DisplayHolder) persistenceBundle.displayHolder;
                // After the batch leaves the mutation queue and the pending set, only keys whose
                // result carried transform results get their overlays refreshed. Example: results
                // 0 and 2 have transforms, so keys of mutations 0 and 2 are refreshed.
                HashSet changedKeys = new HashSet();
                for (int i = 0; i < arrayList.size(); ++i) {
                    if (((MutationResult) arrayList.get(i)).transformResults.isEmpty()) continue;
                    changedKeys.add(((Mutation) list.get(i)).key);
                }
                displayHolder.updateOverlays(((DocumentOverlay) displayHolder.documentOverlay).getAll(changedKeys));
                // Returns the current documents for every key the batch wrote, read after the
                // overlays were updated.
                return ((DisplayHolder) persistenceBundle.displayHolder).getDocuments(writeBatch.getKeys());
            }
        }
        TypedPair typedPair = (TypedPair) object;
        // The captured targets are handed to the target removal step below.
        SparseArray sparseArray = (SparseArray) persistenceBundle.targets;
        GcContext gcContext = (GcContext) typedPair.first;
        // A threshold of -1 switches collection off; any other value is a byte limit the cache
        // must reach before anything is removed.
        long threshold = ((NativeHandle) typedPair.second).value;
        // Stays -1 when no sequence numbers are to be collected, and is then bound as the removal
        // bound for both targets and documents.
        long upperBound = -1L;
        if (threshold == -1L) {
            CompositeKey.log("LruGarbageCollector", "Garbage collection skipped; disabled", 1);
            return new GcResults();
        }
        SqlitePersistence sqlitePersistence = (SqlitePersistence) gcContext.persistence;
        Long pageCount = null;
        // Cache size is read from SQLite as page_count times page_size.
        Cursor cursor = sqlitePersistence.query("PRAGMA page_count").cursor();
        try {
            if (cursor.moveToFirst()) {
                pageCount = cursor.getLong(0);
            }
        }
        catch (Throwable throwable) {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
            }
            throw throwable;
        }
        cursor.close();
        long pageCountValue = pageCount;
        Long pageSize = null;
        Cursor cursor2 = sqlitePersistence.query("PRAGMA page_size").cursor();
        try {
            if (cursor2.moveToFirst()) {
                pageSize = cursor2.getLong(0);
            }
        }
        catch (Throwable throwable) {
            if (cursor2 != null) {
                try {
                    cursor2.close();
                }
                catch (Throwable throwable3) {
                    throwable.addSuppressed(throwable3);
                }
            }
            throw throwable;
        }
        cursor2.close();
        // Example: page_size 4096 and page_count 25000 give 102,400,000 bytes; with a threshold of
        // 104,857,600 collection is skipped.
        long cacheSize = pageSize * pageCountValue;
        if (cacheSize < threshold) {
            CompositeKey.log("LruGarbageCollector", LogFormatter.between("Garbage collection skipped; Cache size ", " is lower than threshold ", cacheSize).append(threshold).toString(), 1);
            return new GcResults();
        }
        long startMillis = System.currentTimeMillis();
        SqlitePersistence countPersistence = (SqlitePersistence) gcContext.persistence;
        long highestSequenceNumber = countPersistence.targetCache.highestSequenceNumber;
        // Counts paths referenced by exactly one target_documents row whose target_id is 0.
        Cursor cursor3 = countPersistence.query("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)").cursor();
        Long orphanCount;
        try {
            orphanCount = cursor3.moveToFirst() ? Long.valueOf(cursor3.getLong(0)) : null;
        }
        catch (Throwable throwable) {
            if (cursor3 != null) {
                try {
                    cursor3.close();
                }
                catch (Throwable throwable4) {
                    throwable.addSuppressed(throwable4);
                }
            }
            throw throwable;
        }
        cursor3.close();
        // Collects ten percent of orphaned paths plus the highest sequence number, truncated to
        // int. Example: 300 orphans and highest 4700 give 0.1 × 5000 = 500; a sum of 20000 gives
        // 2000, which the cap below lowers to 1000.
        int count = (int) (0.1f * (orphanCount + highestSequenceNumber));
        if (count > 1000) {
            CompositeKey.log("LruGarbageCollector", LogFormatter.joinInt(count, "Capping sequence numbers to collect down to the maximum of 1000 from "), 1);
            count = 1000;
        }
        long countedMillis = System.currentTimeMillis();
        // With a count of 0 the collector is not built and upperBound stays -1.
        if (count != 0) {
            // The same collector receives sequence numbers from two sources: each decoded target,
            // then each orphaned document row.
            SequenceCollector sequenceCollector = new SequenceCollector((byte) 0, count);
            SequenceConsumer sequenceConsumer = new SequenceConsumer(sequenceCollector, (byte) 0);
            TargetCache targetCache = ((SqlitePersistence) gcContext.persistence).targetCache;
            Cursor cursor4 = targetCache.db.query("SELECT target_proto FROM targets").cursor();
            try {
                while (cursor4.moveToNext()) {
                    sequenceConsumer.accept(targetCache.decode(cursor4.getBlob(0)));
                }
            }
            catch (Throwable throwable) {
                if (cursor4 != null) {
                    try {
                        cursor4.close();
                    }
                    catch (Throwable throwable5) {
                        throwable.addSuppressed(throwable5);
                    }
                }
                throw throwable;
            }
            cursor4.close();
            SequenceConsumer sequenceConsumer2 = new SequenceConsumer(sequenceCollector, (byte) 1);
            Cursor cursor5 = ((SqlitePersistence) gcContext.persistence).query("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0").cursor();
            try {
                while (cursor5.moveToNext()) {
                    sequenceConsumer2.accept(cursor5.getLong(0));
                }
            }
            catch (Throwable throwable) {
                if (cursor5 != null) {
                    try {
                        cursor5.close();
                    }
                    catch (Throwable throwable6) {
                        throwable.addSuppressed(throwable6);
                    }
                }
                throw throwable;
            }
            cursor5.close();
            // The head of the collector's queue becomes the highest sequence number that may be
            // removed.
            upperBound = (Long) ((PriorityQueue) sequenceCollector.queue).peek();
        }
        long targetsStartMillis = System.currentTimeMillis();
        TargetCache targetCache = ((SqlitePersistence) gcContext.persistence).targetCache;
        // A one-element array lets the callback object increment a count that this method reads
        // after forEach returns.
        int[] removedTargets = new int[1];
        SqlStatement targetStatement = targetCache.db.query("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?");
        targetStatement.bind(upperBound);
        // Targets whose last listen sequence number is at or below the bound are passed to the
        // collector together with the captured targets.
        targetStatement.forEach(new TargetIdCollector(targetCache, sparseArray, removedTargets, (byte) 2));
        // Target metadata is saved once after all target removals.
        targetCache.saveMetadata();
        int removedTargetCount = removedTargets[0];
        long documentsStartMillis = System.currentTimeMillis();
        SqlitePersistence documentPersistence = (SqlitePersistence) gcContext.persistence;
        int[] removedDocuments = new int[1];
        ArrayList removedKeys = new ArrayList();
        // The remover is given lastPath, and each page query binds it as the lower bound for path.
        ResourcePath[] lastPath = {ResourcePath.EMPTY};
        SqlStatement documentStatement;
        // Removes orphaned documents in pages of 100 until a page comes back short
        do {
            documentStatement = documentPersistence.query("select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?");
            documentStatement.bind(upperBound, PathEncoder.encode(lastPath[0]), 100);
        } while (documentStatement.forEach(new DocumentRemover(gcContext, removedDocuments, removedKeys, lastPath, (byte) 0)) == 100);
        // Keys gathered across all pages are deleted from the remote document cache in a single
        // call after paging ends.
        documentPersistence.remoteDocumentCache.removeAll(removedKeys);
        int removedDocumentCount = removedDocuments[0];
        long endMillis = System.currentTimeMillis();
        // Logs four phases measured from timestamps taken between steps: counting, choosing
        // sequence numbers, removing targets and removing documents, plus the total.
        String summary = LogFormatter.appendLong(countedMillis - startMillis, "ms\n", new StringBuilder("LRU Garbage Collection:\n\tCounted targets in "));
        CompositeKey.log("LruGarbageCollector", summary.concat("\tDetermined least recently used " + count + " sequence numbers in " + (targetsStartMillis - countedMillis) + "ms\n").concat("\tRemoved " + removedTargetCount + " targets in " + (documentsStartMillis - targetsStartMillis) + "ms\n").concat("\tRemoved " + removedDocumentCount + " documents in " + (endMillis - documentsStartMillis) + "ms\n").concat("Total Duration: " + (endMillis - startMillis) + "ms"), 1);
        // Every path returns a fresh GcResults; the removal counts are only logged.
        return new GcResults();
    }

    @Override
    public final Object provideInfo(ComponentLookup componentLookup) {
        byte b = this.kind;
        Object object = this.second;
        String string = (String) this.first;
        switch (b) {
            case 2: {
                ComponentEntry componentEntry = (ComponentEntry) object;
                try {
                    Trace.beginSection(string);
                    return componentEntry.factory.provideInfo(componentLookup);
                }
                finally {
                    // Ending the section in finally keeps begin and end paired even when the
                    // factory throws.
                    Trace.endSection();
                }
            }
        }
        ContextLogger contextLogger = (ContextLogger) object;
        Context context = (Context) componentLookup.get(Context.class);
        // Keeps its initial empty value when no branch finds anything, for example when no
        // installer is recorded or the device matches none of the four form factors.
        String value = "";
        byte type = contextLogger.type;
        switch (type) {
            case 1: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo == null) break;
                value = String.valueOf(applicationInfo.minSdkVersion);
                break;
            }
            case 2: {
                // Form factors are checked in a fixed order and the first match wins: tv, then
                // watch, then auto, then embedded.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    value = "tv";
                    break;
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    value = "watch";
                    break;
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    value = "auto";
                    break;
                }
                if (!context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) break;
                value = "embedded";
                break;
            }
            // The default label sits before case 0, but Java still routes type 0 to its own case;
            // only types other than 0, 1 and 2 read the installer package.
            default: {
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (installerPackageName == null) break;
                value = FirebaseCommonRegistrar.a(installerPackageName);
                break;
            }
            case 0: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo == null) break;
                value = String.valueOf(applicationInfo.targetSdkVersion);
                break;
            }
        }
        return new VersionEntry(string, value);
    }

    @Override
    public final void onEvent(Object object) {
        byte b = this.kind;
        switch (b) {
            case 19: {
                PlanHandler planHandler = (PlanHandler) this.first;
                SelectionResult selectionResult = (SelectionResult) this.second;
                FloorPlanView2 floorPlanView;
                // The pending field is cleared under the view's lock, so code that checks pending
                // under the same lock sees the finished operation.
                synchronized (((FloorPlanView2) planHandler.owner).lock) {
                    floorPlanView = (FloorPlanView2) planHandler.owner;
                    floorPlanView.pending = null;
                }
                UiMessages.show(4, floorPlanView.canvasView.getContext());
                FlatDrawable flatDrawable = (FloorPlanView2) planHandler.owner;
                int index = selectionResult.index;
                ArrayList contours = flatDrawable.kind.option.current().contours();
                MeasuredContour measuredContour = null;
                // An index outside the current contours leaves measuredContour null, and then no
                // listener is called.
                if (index >= 0 && index < contours.size()) {
                    measuredContour = (MeasuredContour) contours.get(index);
                }
                FloorPlanView2 selectionView = (FloorPlanView2) planHandler.owner;
                if (selectionView.selectionListener != null && measuredContour != null) {
                    int seleted_edge_id = measuredContour.seleted_edge_id;
                    int selectedIndex = selectionResult.index;
                    ArrayList allContours = selectionView.kind.option.current().contours();
                    int edgeOrdinal = -1;
                    // Example: contours with edge ids [3, 5, 3, 3] and selected index 3 give edge
                    // id 3 and ordinal 2, because indices 0 and 2 share that id and come first.
                    if (selectedIndex >= 0 && selectedIndex < allContours.size()) {
                        // Position of the selected contour among contours sharing its edge id
                        int sameEdgeCount = 0;
                        for (int i = 0; i < allContours.size(); ++i) {
                            if (((MeasuredContour) allContours.get(i)).seleted_edge_id != seleted_edge_id) continue;
                            if (i == selectedIndex) {
                                edgeOrdinal = sameEdgeCount;
                                break;
                            }
                            ++sameEdgeCount;
                        }
                    }
                    // The listener receives the edge id, the ordinal among contours sharing that
                    // id, and the view's transformer.
                    if (edgeOrdinal >= 0) {
                        FloorPlanView2 targetView = (FloorPlanView2) planHandler.owner;
                        targetView.selectionListener.onEdgeSelected(seleted_edge_id, edgeOrdinal, targetView.kind.transformer);
                    }
                }
                return;
            }
            case 18: {
                PlanHandler planHandler = (PlanHandler) this.first;
                LabelEntry labelEntry = (LabelEntry) this.second;
                FloorPlanView2 floorPlanView;
                synchronized (((FloorPlanView2) planHandler.owner).lock) {
                    floorPlanView = (FloorPlanView2) planHandler.owner;
                    floorPlanView.pending = null;
                }
                UiMessages.show(4, floorPlanView.canvasView.getContext());
                PlanTouchController planTouchController = ((FloorPlanView2) planHandler.owner).touchController;
                // Without a handler on the touch controller the label result is dropped after the
                // message is shown.
                if (planTouchController.handler != null) {
                    // The length from the edge geometry to the anchor position is scaled by the
                    // controller's kind value, then stored as zoom and passed to the length
                    // callback.
                    float f2 = labelEntry.edge.geometry.lengthTo(labelEntry.anchor.position) * planTouchController.kind;
                    PlanEditorView planEditorView = (PlanEditorView) planTouchController.handler.owner;
                    planEditorView.hoverTarget = labelEntry;
                    planEditorView.zoom = f2;
                    LengthEditListener lengthEditListener = planEditorView.simpleLengthEditListener;
                    if (lengthEditListener != null) {
                        ((RoomSelectedListener) lengthEditListener).callback.invoke(f2);
                    }
                }
                return;
            }
            case 15: {
                FlatDrawable flatDrawable = (FlatDrawable) this.first;
                EventConsumer eventConsumer = (EventConsumer) this.second;
                // The drawable's listener is cleared before forwarding, and a null consumer is
                // tolerated.
                flatDrawable.listener = null;
                if (eventConsumer == null) return;
                eventConsumer.onEvent(object);
                return;
            }
        }
        RoomEditorView roomEditorView = (RoomEditorView) this.first;
        NodeHandle nodeHandle = (NodeHandle) this.second;
        synchronized (roomEditorView.lock) {
            roomEditorView.pending = null;
        }
        // Status 1 shows the not-implemented toast; any other status shows the standard message 4.
        if (nodeHandle.status == 1) {
            Context context = roomEditorView.getContext();
            Toast toast = ToastHolder.toast;
            // The shared static toast is cancelled before a new one is stored and shown, so
            // repeated calls replace the message instead of queueing several.
            if (toast != null) {
                toast.cancel();
            }
            (ToastHolder.toast = Toast.makeText(context, R.string.not_implemented, 0)).show();
            return;
        }
        UiMessages.show(4, roomEditorView.getContext());
    }

    @Override
    public final void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
        PurchaseCallback purchaseCallback = (PurchaseCallback) this.second;
        if (atomicBoolean.getAndSet(true)) {
            ErrorCode errorCode = ErrorCode.GOOGLE_ERROR;
            LazyMessage lazyMessage = new LazyMessage(errorCode, billingResult, (byte) 3);
            // The error code's ordinal is mapped to a level case. Error cases call Log.e without
            // checking the configured level; warn, info and debug cases log only when
            // LogConfig.level is at or below that level.
            int n = LogLevelIndex.ERROR_CODE_MAP[errorCode.ordinal()];
            switch (n) {
                default: {
                    // Mapped values without a case log nothing, while case 1 falls out of the
                    // switch into the debug branch below.
                    return;
                }
                case 14: {
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    return;
                }
                case 13: {
                    LogLevel logLevel = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.w(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 12: {
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    return;
                }
                case 11: {
                    LogLevel logLevel = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.w(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 10: {
                    LogLevel logLevel = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.w(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 9: {
                    LogLevel logLevel = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.d(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 8: {
                    LogLevel logLevel = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.d(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 7: {
                    LogLevel logLevel = LogLevel.INFO;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.i(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 6: {
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    return;
                }
                case 5: {
                    LogLevel logLevel = LogLevel.DEBUG;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.d(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 4: {
                    LogLevel logLevel = LogLevel.INFO;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.i(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 3: {
                    LogLevel logLevel = LogLevel.WARN;
                    if (LogConfig.level.compareTo(logLevel) <= 0) {
                        Log.w(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
                    }
                    return;
                }
                case 2: {
                    Log.e("[Purchases] - ERROR", (String) lazyMessage.invoke());
                    return;
                }
                case 1:
            }
            LogLevel logLevel = LogLevel.DEBUG;
            if (LogConfig.level.compareTo(logLevel) <= 0) {
                Log.d(LogFormatter.tagFor(logLevel, new StringBuilder("[Purchases] - ")), (String) lazyMessage.invoke());
            }
            return;
        }
        // First response: the result and config go to the purchase callback through
        // PurchaseErrorHandler with code 12.
        PurchaseErrorHandler.deliver(purchaseCallback, billingResult, billingConfig, null, 12);
    }

    @Override
    public final Object produce() throws IOException {
        byte b = this.kind;
        Object object = this.second;
        Object object2 = this.first;
        switch (b) {
            case 0: {
                UrlOpener urlOpener = (UrlOpener) object2;
                URL url = (URL) object;
                return urlOpener.connectionFactory.openConnection(url);
            }
        }
        ResponseListenerHolder responseListenerHolder = (ResponseListenerHolder) object2;
        // The platform UrlResponseInfo is wrapped before it reaches the listener together with the
        // holder's stream.
        UrlResponse urlResponse = UrlResponse.wrap((UrlResponseInfo) object);
        responseListenerHolder.listener.onResponseStarted(responseListenerHolder.stream, urlResponse);
        return null;
    }

    @Override
    public final void run() throws IOException {
        ChannelHandler channelHandler = (ChannelHandler) this.first;
        ByteBuffer byteBuffer = (ByteBuffer) this.second;
        ReadableByteChannel channel = channelHandler.channel;
        int n;
        if (channel != null) {
            // readCount is incremented only when a channel exists and a read is actually
            // attempted.
            ++channelHandler.readCount;
            n = channel.read(byteBuffer);
        } else {
            n = -1;
        }
        CallbackHandler callbackHandler = channelHandler.callbackHandler;
        if (n != -1) {
            RequestInfo requestInfo = channelHandler.requestInfo;
            callbackHandler.dispatch(new ReadCallback(callbackHandler, requestInfo, byteBuffer, (byte) 7), "onReadCompleted");
            return;
        }
        Channel openChannel = channelHandler.channel;
        if (openChannel != null) {
            openChannel.close();
        }
        // The state moves from 5 to 7 atomically, so the disconnect and onSucceeded fire at most
        // once and not at all if the state has already moved elsewhere.
        if (channelHandler.state.compareAndSet(5, 7)) {
            channelHandler.post(new DisconnectTask(channelHandler, (byte) 2), "fireDisconnect");
            RequestInfo requestInfo = channelHandler.requestInfo;
            callbackHandler.dispatchFinal(new SuccessNotifier(callbackHandler, requestInfo, (byte) 1), "onSucceeded");
        }
    }

    @Override
    public final Task then(Object object) {
        RemoteHolder remoteHolder = (RemoteHolder) this.first;
        RemoteResult remoteResult = (RemoteResult) this.second;
        synchronized (remoteHolder) {
            remoteHolder.cachedTask = Tasks.forResult(remoteResult);
        }
        return Tasks.forResult(remoteResult);
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Kind 9 runs a query, 6 handles one realtime config connection attempt, 5 starts a fetch,
        // 4 records the fetch outcome, and any other kind clears a pending entry.
        int n = this.kind;
        switch (n) {
            default: {
                MultiHolder multiHolder = (MultiHolder) this.first;
                String key = (String) this.second;
                // The pending entry for the key is removed under the holder's lock, and the same
                // task is returned so callers see its original outcome.
                synchronized (multiHolder) {
                    ((PendingTaskMap) multiHolder.pending).remove(key);
                }
                return task;
            }
            case 9: {
                FloorPlan floorPlan = (FloorPlan) this.first;
                Selection selection = (Selection) this.second;
                // getResult throws when the task failed, so a failed task skips the query.
                return Tasks.forResult(((QueryExecutor) task.getResult()).execute(selection, (Option) floorPlan.option));
            }
            case 6: {
                RemoteConfigClient remoteConfigClient = (RemoteConfigClient) this.first;
                Task connectionTask = (Task) this.second;
                InputStream inputStream = null;
                InputStream errorStream = null;
                Integer responseCode = null;
                try {
                    // A failed connection task is turned into an IOException so the catch block
                    // below handles it like a network error.
                    if (!connectionTask.isSuccessful()) {
                        throw new IOException(connectionTask.getException());
                    }
                    remoteConfigClient.connection = (HttpURLConnection) connectionTask.getResult();
                    inputStream = remoteConfigClient.connection.getInputStream();
                    errorStream = remoteConfigClient.connection.getErrorStream();
                    responseCode = remoteConfigClient.connection.getResponseCode();
                    // On 200 the retry budget goes back to 8, the backoff end time is cleared, and
                    // a listener is started on the open connection.
                    if (responseCode == 200) {
                        synchronized (remoteConfigClient) {
                            remoteConfigClient.retriesRemaining = 8;
                        }
                        remoteConfigClient.backoffStore.setBackoffEndTime(0, ConfigStore.NO_BACKOFF_TIME);
                        (remoteConfigClient.autoFetcher = remoteConfigClient.startListening(remoteConfigClient.connection)).listen();
                    }
                }
                catch (IOException iOException) {
                    // Failures in the background only reset the retry budget; in the foreground
                    // they are logged and left to the retry logic in finally.
                    if (remoteConfigClient.inBackground) {
                        synchronized (remoteConfigClient) {
                            remoteConfigClient.retriesRemaining = 8;
                        }
                    } else {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", iOException);
                    }
                }
                finally {
                    remoteConfigClient.closeStreams(inputStream, errorStream);
                    synchronized (remoteConfigClient) {
                        remoteConfigClient.connecting = false;
                    }
                    // Retry applies only in the foreground, and only when no response code was
                    // read or the code is classed as retryable; each such attempt records a
                    // failure timestamp.
                    boolean retryable = !remoteConfigClient.inBackground && (responseCode == null || RemoteConfigClient.isRetryable(responseCode));
                    if (retryable) {
                        remoteConfigClient.recordFailedAttempt(new Date(System.currentTimeMillis()));
                    }
                    // Example: a background attempt that receives 503 is not retryable, so the
                    // error is propagated and a backoff retry is scheduled.
                    if (!retryable && responseCode != null && responseCode.intValue() != 200) {
                        String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                        // For 403 the message comes from the connection's error stream instead of
                        // the generic text.
                        String errorMessage = responseCode.intValue() == 403 ? RemoteConfigClient.readError(remoteConfigClient.connection.getErrorStream()) : message;
                        remoteConfigClient.propagateErrors(new ConfigUpdateException(responseCode.intValue(), 0, errorMessage));
                        remoteConfigClient.retryWithBackoff();
                    } else {
                        // Taken after a retryable failure, after a 200, and when no response code was read.
                        remoteConfigClient.reconnect();
                    }
                }
                // These are cleared only when the attempt ends normally or with an IOException;
                // any other exception propagates after the finally block and leaves them set.
                remoteConfigClient.connection = null;
                remoteConfigClient.autoFetcher = null;
                return Tasks.forResult(null);
            }
            case 5: {
                // Fetches with a minimum interval of 0 and the captured map.
                return ((FetchHolder) this.first).fetch(task, 0L, (HashMap) this.second);
            }
            case 4: {
                FetchHolder fetchHolder = (FetchHolder) this.first;
                Date date = (Date) this.second;
                // Success stores status -1 and the fetch time; a throttled failure stores 2 and
                // any other failure stores 1.
                if (task.isSuccessful()) {
                    ConfigStore configStore = (ConfigStore) fetchHolder.metadata;
                    synchronized (configStore.lock) {
                        // Writes go through SharedPreferences.apply under the store lock, so they
                        // are queued rather than written before return.
                        configStore.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    // A failed task that carries no exception changes nothing.
                    if (exception == null) return task;
                    boolean throttled = exception instanceof ThrottledException;
                    ConfigStore configStore = (ConfigStore) fetchHolder.metadata;
                    Object lock = configStore.lock;
                    if (throttled) {
                        synchronized (lock) {
                            configStore.prefs.edit().putInt("last_fetch_status", 2).apply();
                            return task;
                        }
                    }
                    synchronized (lock) {
                        configStore.prefs.edit().putInt("last_fetch_status", 1).apply();
                        return task;
                    }
                }
                // Every path returns the incoming task, so the fetch outcome passes on unchanged.
                return task;
            }
        }
    }
}
