/*
 * Assembles a new SessionComponent on each get call from twelve injected dependencies plus a
 * shared executor. Every call reads the current value from each provider in turn, so whether the
 * dependencies are shared or fresh depends on those providers. The executor is the only dependency
 * not held in a field; it comes from the static ExecutorProviderHolder.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class SessionComponentProvider implements Supplier {
   public final ExecutorProvider appContext;
   public final ContextProvider requestTracker;
   public final ContextProvider eventSink;
   public final ContextProvider signalSource;
   public final ContextProvider settings;
   public final ExecutorProvider monitor;
   public final ContextProvider impressionLogger;
   public final ExecutorProvider scheduler;
   public final ContextProvider requestContext;
   public final ContextProvider viewabilityTracker;
   public final ClockModule clockModule;
   public final ContextProvider cacheManager;

   public SessionComponentProvider(ExecutorProvider appContext, ContextProvider requestTracker, ContextProvider eventSink, ContextProvider signalSource, ContextProvider settings, ExecutorProvider monitor, ContextProvider impressionLogger, ExecutorProvider scheduler, ContextProvider requestContext, ContextProvider viewabilityTracker, ClockModule clockModule, ContextProvider cacheManager) {
      this.appContext = appContext;
      this.requestTracker = requestTracker;
      this.eventSink = eventSink;
      this.signalSource = signalSource;
      this.settings = settings;
      this.monitor = monitor;
      this.impressionLogger = impressionLogger;
      this.scheduler = scheduler;
      this.requestContext = requestContext;
      this.viewabilityTracker = viewabilityTracker;
      this.clockModule = clockModule;
      this.cacheManager = cacheManager;
   }

   @Override
   public final SessionComponent get() {
      // The application context provider must be a ContextSource; its context() is read instead of
      // a plain get.
      Context context = ((ContextSource) this.appContext).context();
      AdRequestTracker tracker = (AdRequestTracker) this.requestTracker.get();
      EventSink sink = (EventSink) this.eventSink.get();
      SignalSource signals = (SignalSource) this.signalSource.get();
      SessionSettings sessionSettings = (SessionSettings) this.settings.get();
      SessionMonitor sessionMonitor = (SessionMonitor) this.monitor.get();
      ImpressionLogger logger = (ImpressionLogger) this.impressionLogger.get();
      // Read from a static holder rather than an injected field, and checked with
      // Checks.checkNotNull before it is passed on.
      SerialExecutor executor = ExecutorProviderHolder.executor;
      Checks.checkNotNull(executor);
      // The scheduler provider's value is cast to ScheduledExecutorService, which is separate from
      // the serial executor above.
      ScheduledExecutorService service = (ScheduledExecutorService) this.scheduler.get();
      RequestContext request = (RequestContext) this.requestContext.get();
      ViewabilityTracker viewability = (ViewabilityTracker) this.viewabilityTracker.get();
      // The clock comes from ClockModule.provide rather than from a provider get call.
      Clock clock = this.clockModule.provide();
      CacheManager cache = (CacheManager) this.cacheManager.get();
      // Thirteen arguments: the twelve injected dependencies in field order, with the static
      // executor inserted right after the impression logger; the order must match the
      // SessionComponent constructor.
      return new SessionComponent(
              context,
              tracker,
              sink,
              signals,
              sessionSettings,
              sessionMonitor,
              logger,
              executor,
              service,
              request,
              viewability,
              clock,
              cache
      );
   }
}
