/*
 * Decides whether an ad response carries a signal payload and, if it does, runs a SignalTask for
 * it on the supplied executor. Two constructors differ only in the configuration type they accept,
 * and each records a mode byte. canHandle is meant to be called first to gate execute. In execute,
 * the mode byte selects which tag values are passed to the task and to the completion listener.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

public final class AdSignalRunner implements ResponseProcessor {
    /**
     * Set to 1 by the SignalConfig constructor and 0 by the ExecConfig one; only execute's tag
     * choice depends on it.
     */
    public final byte mode;

    public final Context context;
    public final SignalSource source;
    /**
     * Typed as Object so either configuration type can be stored here.
     */
    public final Object requestSource;
    public final Executor executor;
    public final VersionInfoParcel versionInfo;
    public final SignalCollector signalCollector;
    public final AdSettings settings;
    public final boolean enabled;
    public final SignalStore store;
    public final SignalSink sink;
    public final SignalController controller;

    public AdSignalRunner(Context context, VersionInfoParcel versionInfo, SignalSource source, Executor executor, SignalConfig requestSource, SignalCollector signalCollector, AdSettings settings, SignalStore store, SignalSink sink, SignalController controller) {
        this.mode = 1;

        this.context = context;
        this.source = source;
        this.requestSource = requestSource;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.signalCollector = signalCollector;
        this.settings = settings;
        // The flag value is read once, at construction. It is cast to Boolean and unboxed, so a
        // null flag value would throw NullPointerException here.
        this.enabled = (Boolean)zzba.zzc().a(ConfigFlags.signalRunnerEnabled);
        this.store = store;
        this.sink = sink;
        this.controller = controller;
    }

    public AdSignalRunner(Context context, VersionInfoParcel versionInfo, SignalSource source, Executor executor, ExecConfig requestSource, SignalCollector signalCollector, AdSettings settings, SignalStore store, SignalSink sink, SignalController controller) {
        this.mode = 0;

        this.context = context;
        this.source = source;
        this.requestSource = requestSource;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.signalCollector = signalCollector;
        this.settings = settings;
        this.enabled = (Boolean)zzba.zzc().a(ConfigFlags.signalRunnerEnabled);
        this.store = store;
        this.sink = sink;
        this.controller = controller;
    }

    @Override
    public boolean canHandle(AdRequestInfo request, AdResponseInfo response) {
        // Both branches are identical, so the mode never changes the answer: it is true only when
        // the response has signalInfo and that signalInfo has a non-null payload.
        switch(this.mode) {
            case 0: {
                SignalInfo signalInfo = response.signalInfo;
                return signalInfo != null && signalInfo.payload != null;
            }
            default: {
                SignalInfo signalInfo = response.signalInfo;
                return signalInfo != null && signalInfo.payload != null;
            }
        }
    }

    @Override
    public ResultFuture execute(AdRequestInfo request, AdResponseInfo response) {
        switch(this.mode) {
            case 0: {
                SignalHandler handler = new SignalHandler((byte)13);
                // Chaining onto an already-completed empty future makes the SignalTask start on
                // the executor rather than on the caller's thread. Mode 0 uses task tag 7 and
                // listener tag 9.
                ChainedFuture future = FutureChains.chain(CompletedFutures.EMPTY, new SignalTask(this, response, request, handler, (byte)7), this.executor);
                future.addListener(new CompletionListener((byte)9), this.executor);
                return future;
            }
            default: {
                SignalHandler handler = new SignalHandler((byte)13);
                // Mode 1 uses task tag 9 and listener tag 10; the handler tag is 13 in both modes.
                ChainedFuture future = FutureChains.chain(CompletedFutures.EMPTY, new SignalTask(this, response, request, handler, (byte)9), this.executor);
                future.addListener(new CompletionListener((byte)10), this.executor);
                return future;
            }
        }
    }
}
