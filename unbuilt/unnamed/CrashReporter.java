package unnamed;

/**
 * Forwards uncaught exceptions to the service's error log, together with a tag.
 */
public final class CrashReporter
implements Thread.UncaughtExceptionHandler {
    public final ServiceHost owner;
    public final String tag;

    public CrashReporter(ServiceHost provider, String tag) {
        this.owner = provider;
        this.tag = tag;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        EventLogger logger = ((ServiceState) this.owner.service).logger;
        ServiceState.checkInitialized(logger);
        logger.errorLog.log(throwable, this.tag);
    }
}
