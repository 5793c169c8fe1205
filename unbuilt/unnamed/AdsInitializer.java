/*
 * Runs a one-time ads initialization and tracks per-adapter status. The constructor records a
 * monotonic start time and seeds a status entry for the MobileAds key. initialize() takes one of
 * two paths. When the flags and client version allow it, it prepares the config store, attaches a
 * completion listener to initPromise, schedules a timeout task and fetches the app settings.
 * Otherwise it falls back, completing initPromise with FALSE. The started flag makes either path
 * run at most once, and adapterStatuses is a concurrent map read by getAdapterStatuses.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzt;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdsInitializer {

    public final AdsInitializerDependency initializer;
    public final WeakReference contextRef;
    public final ExecutorProvider executorProvider;
    public final ScheduledExecutorService scheduledExecutor;
    public final Executor executor;
    public final ConfigStore configStore;
    public final VersionInfoParcel versionInfo;
    public final Context context;
    public final ApplicationHook applicationHook;
    public final ThreadFactoryProvider threadFactoryProvider;

    /**
     * Set by both initialize paths; once true, further initialize calls return without doing
     * anything.
     */
    public boolean started = false;
    /**
     * Set only on the fallback path, together with started.
     */
    public boolean fallbackUsed = false;
    public boolean skippedRemote = false;
    /**
     * Taken from elapsedRealtime, so it is unaffected by changes to the wall clock.
     */
    public final long startTimeMs;
    /**
     * Completed with FALSE on the fallback path; on the normal path the InitRunnable with variant
     * 0 runs on executorProvider when it completes.
     */
    public final SettableResult initPromise = new SettableResult();
    /**
     * Keyed by adapter name; a later put under the same name replaces the earlier entry.
     */
    public final ConcurrentHashMap adapterStatuses = new ConcurrentHashMap();
    /**
     * When false, initialize takes the fallback path even if the flags would allow a real start.
     */
    public boolean enabled = true;
    public AdsInitializer(Executor executor, Context context, WeakReference weakContext, ExecutorProvider executorProvider, AdsInitializerDependency initializerDependency, ScheduledExecutorService scheduledExecutorService, ConfigStore configStore, VersionInfoParcel versionInfoParcel, ApplicationHook applicationHook, ThreadFactoryProvider threadFactoryProvider) {
        this.initializer = initializerDependency;
        this.context = context;
        this.contextRef = weakContext;
        this.executorProvider = executorProvider;
        this.scheduledExecutor = scheduledExecutorService;
        this.executor = executor;
        this.configStore = configStore;
        this.versionInfo = versionInfoParcel;
        this.applicationHook = applicationHook;
        this.threadFactoryProvider = threadFactoryProvider;
        ((NoOpInitializer) zzt.zzk()).getClass();
        this.startTimeMs = SystemClock.elapsedRealtime();
        // Seeds the MobileAds entry with state 0, an empty description and a false flag; the
        // fallback path later overwrites it with the flag set to true.
        this.putAdapterStatus("com.google.android.gms.ads.MobileAds", 0, "", false);
    }

    public final void initialize() {
        // The skip flag being true sends control straight to the fallback block below.
        if (!((Boolean) AdsInitFlags.skipAdapterInit.getValue()).booleanValue()) {
            int clientJarVersion = this.versionInfo.clientJarVersion;
            AdsFlag minClientVersion = AdsFlagKeys.minClientJarVersion;
            // For example, client version 5 against a minimum of 10 fails this test and falls
            // through to the fallback block, as does enabled == false.
            if (clientJarVersion >= ((Integer) zzba.zzc().getFlag(minClientVersion)).intValue() && this.enabled) {
                // The unlocked check skips the monitor once started; the re-check inside the lock
                // stops two threads that both passed it from starting twice.
                if (!this.started) {
                    synchronized (this) {
                        if (this.started) {
                            return;
                        }
                        this.configStore.prepare();
                        this.applicationHook.zze();
                        SettableResult promise = this.initPromise;
                        InitRunnable runnable = new InitRunnable(this, (byte)0);
                        ExecutorProvider provider = this.executorProvider;
                        promise.addListener(runnable, provider);
                        // Setting started inside the lock, before the fetch, means a thread that
                        // next takes the monitor returns at the re-check.
                        this.started = true;
                        // getInitializationResult is synchronized on this same monitor; because
                        // Java monitors are reentrant, calling it while holding the lock does not
                        // block.
                        ListenableResult fetchedFuture = this.getInitializationResult();
                        ScheduledExecutorService scheduler = this.scheduledExecutor;
                        InitRunnable timeoutRunnable = new InitRunnable(this, (byte)1);
                        AdsFlag timeoutLengthFlag = AdsFlagKeys.initTimeoutSeconds;
                        Long timeoutSeconds = (Long) zzba.zzc().getFlag(timeoutLengthFlag);
                        // The InitRunnable with variant 1 is scheduled for the flag's number of
                        // seconds from now, whether or not the fetch has finished by then.
                        scheduler.schedule(timeoutRunnable, timeoutSeconds.longValue(), TimeUnit.SECONDS);
                        InitCallback callback = new InitCallback(this);
                        // When the fetched result settles, the adapter passes it to InitCallback
                        // on the same executor provider.
                        fetchedFuture.addListener(new FutureCallbackAdapter(fetchedFuture, callback, (byte)0), provider);
                        return;
                    }
                }
                // Reached when the unlocked check already sees started, so the call does nothing.
                return;
            }
        }
        // Fallback path: runs only while started is false, then sets started and fallbackUsed so
        // it cannot repeat.
        if (!this.started) {
            this.putAdapterStatus("com.google.android.gms.ads.MobileAds", 0, "", true);
            this.initPromise.zzc(Boolean.FALSE);
            this.started = true;
            this.fallbackUsed = true;
        }
    }

    /**
     * Builds a new list with one new AdapterStatusEntry per stored entry, copying the name, state,
     * description and flag. List order follows the map's iteration order, not insertion order.
     */
    public final ArrayList getAdapterStatuses() {
        ArrayList result = new ArrayList();
        ConcurrentHashMap statusMap = this.adapterStatuses;
        Set keys = ((AbstractMap) statusMap).keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String adapterName = (String)iterator.next();
            AdapterStatusEntry status = (AdapterStatusEntry)statusMap.get(adapterName);
            boolean isInitializationNeeded = status.isInitializationNeeded;
            int status_state = status.state;
            String description = status.description;
            AdapterStatusEntry statusCopy = new AdapterStatusEntry(adapterName, status_state, description, isInitializationNeeded);
            result.add(statusCopy);
        }
        return result;
    }

    /**
     * Returns an already-completed result when the stored appSettingsJson is non-empty. Otherwise
     * it hands a fresh SettableResult to StatusCallback2, registers that through zzk and returns
     * the still-pending result. TextUtils.isEmpty treats both null and "" as empty, so either one
     * takes the pending path.
     */
    public final synchronized ListenableResult getInitializationResult() {
        String clientId = zzt.zzh().getSharedPrefs().zzi().appSettingsJson;
        if (!TextUtils.isEmpty(clientId)) {
            return FutureUtils.immediate(clientId);
        }
        SettableResult promise = new SettableResult();
        StatusCallback2 callback = new StatusCallback2(this, promise, (byte)21);
        zzt.zzh().getSharedPrefs().zzk(callback);
        return promise;
    }

    /**
     * Always replaces any existing entry for the category, including the MobileAds seed entry.
     */
    public final void putAdapterStatus(String category, int status, String description, boolean forceUpdate) {
        AdapterStatusEntry statusObj = new AdapterStatusEntry(category, status, description, forceUpdate);
        this.adapterStatuses.put(category, statusObj);
    }
}
