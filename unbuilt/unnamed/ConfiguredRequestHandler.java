/*
 * Concrete request handler that adds nothing; all of its behavior comes from BaseRequestHandler,
 * given the config.
 */
package unnamed;

public final class ConfiguredRequestHandler extends BaseRequestHandler {
    public ConfiguredRequestHandler(RequestHandlerConfig config) {
        super(config);
    }
}
