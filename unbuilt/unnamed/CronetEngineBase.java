/*
 * Cronet engine base: newUrlRequestBuilder returns a CronetUrlRequestBuilder bound to this engine,
 * and subclasses supply startRequest to create the actual request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

public abstract class CronetEngineBase extends ExperimentalCronetEngine {
    /**
     * Each request option arrives as its own parameter, so adding an option means changing this
     * signature and every implementation together.
     */
    public abstract ExperimentalUrlRequest startRequest(String url, UrlRequest.Callback callback, Executor executor, int priority, ArrayList annotations, boolean disableCache, boolean disableConnectionMigration, boolean allowDirectExecutor, int trafficStatsTag, boolean trafficStatsUidSet, int trafficStatsUid, RequestFinishedInfo.Listener requestFinishedListener, long networkHandle, String method, ArrayList headers, UploadDataProvider uploadDataProvider, Executor uploadDataProviderExecutor);

    @Override
    public final ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return new CronetUrlRequestBuilder(url, callback, executor, this);
    }
}
