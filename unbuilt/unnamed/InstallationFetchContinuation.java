/*
 * One class plays two roles over the same five Object fields, and the caller's constructor
 * arguments decide which role works. As a purchases listener, state is an AtomicBoolean and holder
 * a PurchaseResultCallbackWrapper: the first response goes to the callback, and any later one is
 * only logged as a GOOGLE_ERROR message. As a Task continuation, state is a FetchHandler, the two
 * tasks supply an installation ID and auth token, and holder carries extra headers for a backend
 * fetch. A successful fetch with status 0 first writes its configs through the handler's cache,
 * and only then is the response returned. Calling a method from the other role fails on its casts.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InstallationFetchContinuation implements Continuation, PurchasesResponseListener {
   /**
    * An AtomicBoolean that allows a single forwarded purchases response, or the FetchHandler used
    * by then.
    */
   public final Object state;
   /**
    * Read only by then; an incomplete task counts as failed, since isSuccessful stays false until
    * a task completes.
    */
   public final Object idTask;
   public final Object tokenTask;
   /**
    * Passed unchanged to fetchFromBackend as the fetch time.
    */
   public final Date timestamp;
   /**
    * A PurchaseResultCallbackWrapper in the purchases role, or the HashMap of extra request
    * headers in then.
    */
   public final Object holder;

   public InstallationFetchContinuation(Object state, Object idTask, Object tokenTask, Date timestamp, Object holder) {
      this.state = state;
      this.idTask = idTask;
      this.tokenTask = tokenTask;
      this.timestamp = timestamp;
      this.holder = holder;
   }

   @Override
   public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
      AtomicBoolean responded = (AtomicBoolean)this.state;
      PurchaseResultCallbackWrapper callback = (PurchaseResultCallbackWrapper)this.holder;
      // Both getClass calls dereference the arguments, so a null throws NullPointerException
      // before the flag is touched.
      result.getClass();
      purchases.getClass();
      // getAndSet lets the first response win: it returns false once, routing that call to the
      // callback, and every later call sees true and only logs.
      if (responded.getAndSet(true)) {
         // The message is wrapped in a LogMessageProvider and rendered by invoke only in branches
         // that actually write to the log.
         ErrorCode errorCode = ErrorCode.GOOGLE_ERROR;
         LogMessageProvider message = new LogMessageProvider(errorCode, result, (byte)6);
         LogLevel level;
         // GOOGLE_ERROR's ordinal is mapped through ErrorLogRouter's table. Cases 2, 6, 12 and 14
         // always log as errors; cases 1, 5, 8 and 9 use DEBUG, 4 and 7 use INFO, and 3, 10, 11
         // and 13 use WARN. Any other value logs nothing.
         switch (ErrorLogRouter.$SwitchMap$unnamed$ErrorCode[errorCode.ordinal()]) {
            case 1:
               level = LogLevel.DEBUG;
               // Logs only when the configured LogConfig.logLevel compares at or below DEBUG; the
               // tag is built by LogFormatter from the level and the prefix.
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.d(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 2:
               Log.e("[Purchases] - ERROR", (String)message.invoke());
               return;
            case 3:
               level = LogLevel.WARN;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.w(LogFormatter.buildTag(level, prefix), (String)message.invoke());
               }

               return;
            case 4:
               level = LogLevel.INFO;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.i(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 5:
               level = LogLevel.DEBUG;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.d(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 6:
               Log.e("[Purchases] - ERROR", (String)message.invoke());
               return;
            case 7:
               level = LogLevel.INFO;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.i(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 8:
               level = LogLevel.DEBUG;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.d(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 9:
               level = LogLevel.DEBUG;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.d(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 10:
               level = LogLevel.WARN;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.w(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 11:
               level = LogLevel.WARN;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.w(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 12:
               Log.e("[Purchases] - ERROR", (String)message.invoke());
               return;
            case 13:
               level = LogLevel.WARN;
               if (LogConfig.logLevel.compareTo(level) <= 0) {
                  StringBuilder prefix = new StringBuilder();
                  prefix.append("[Purchases] - ");
                  Log.w(LogFormatter.buildTag(level, prefix), (String)message.invoke());
                  return;
               }

               return;
            case 14:
               Log.e("[Purchases] - ERROR", (String)message.invoke());
               return;
            default:
         }
      } else {
         // Passes each purchase's product list, after a null check, to CollectionsAddAll.addAll
         // together with productIds.
         ArrayList productIds = new ArrayList();
         Iterator iterator = purchases.iterator();

         while (iterator.hasNext()) {
            List products = ((Purchase)iterator.next()).getProducts();
            products.getClass();
            CollectionsAddAll.addAll(products, productIds);
         }

         // The callback receives the original result and purchase list unchanged.
         callback.onQueryPurchasesResponse(result, purchases);
      }
   }

   @Override
   public Object then(Task task) {
      FetchHandler handler = (FetchHandler)this.state;
      Task idTask = (Task)this.idTask;
      Task tokenTask = (Task)this.tokenTask;
      Date fetchTime = this.timestamp;
      HashMap extraHeaders = (HashMap)this.holder;
      // The installation ID is checked first, so when both tasks failed the error names the ID and
      // carries that task's exception as cause.
      if (idTask.isSuccessful()) {
         if (tokenTask.isSuccessful()) {
            String installationId = (String)idTask.getResult();
            String token = ((InstallationTokenResult)tokenTask.getResult()).token;

            try {
               // A FetchException from the backend call becomes a failed task instead of
               // propagating out of then.
               FetchResult response = handler.fetchFromBackend(installationId, token, fetchTime, extraHeaders);
               // Any non-zero status returns the response straight away without touching the
               // cache.
               if (response.status != 0) {
                  return Tasks.forResult(response);
               } else {
                  // Store the fetched configs in the cache before handing back the response
                  ConfigCache cache = (ConfigCache)handler.fetchedConfigsCache;
                  ConfigData configs = response.configs;
                  Executor executor = cache.executor;
                  // Three chained steps: CacheCallable on the cache executor, CacheContinuation on
                  // the same executor, then ResultContinuation on the handler's executor.
                  // onSuccessTask skips later steps after a failure, so a cache error surfaces as
                  // the returned task's exception instead of the response.
                  return Tasks.call(executor, new CacheCallable(cache, configs, (byte)1))
                     .onSuccessTask(executor, new CacheContinuation(cache, configs, (byte)3))
                     .onSuccessTask((Executor)handler.executor, new ResultContinuation(response, (byte)8));
               }
            } catch (FetchException e) {
               return Tasks.forException(e);
            }
         } else {
            // A failed token task is reported with its exception as cause.
            return Tasks.forException(
               new FetchClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.getException())
            );
         }
      } else {
         return Tasks.forException(
            new FetchClientException("Firebase Installations failed to get installation ID for fetch.", idTask.getException())
         );
      }
   }
}
