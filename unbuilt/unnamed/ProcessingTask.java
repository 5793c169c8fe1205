/*
 * Sets up a w0 task that owns an mp3 bound to itself and a tz5 session built from the request
 * arguments; every instance shares the static LOCK.
 */
package unnamed;

public final class ProcessingTask extends w0 {
    public static final hq0 LOCK = new hq0();
    public final gr8 callback;
    public final xg5 client;
    public final mp3 mainHandler;
    public final m40 options;
    public final String requestTag;
    public final String requestUrl;
    public boolean running;
    public final tz5 session;

    public ProcessingTask(xg5 client, qg5 loader, vy2 useCase, xz5 params, ahf handler, Object obj, int responseCode, int errorMessage, String requestUrl, String requestTag, gr8 callback, r0c config, EnumParser parser) {
        // The superclass always gets a new EditorHelper and false alongside the callback, config,
        // loader and parser.
        super(new EditorHelper(), callback, config, loader, parser, false);
        this.mainHandler = new mp3(this);
        this.running = false;
        this.callback = callback;
        this.client = client;
        this.requestUrl = requestUrl;
        this.requestTag = requestTag;
        this.options = params.u;
        Object obj2 = tz5.L;
        Object obj3 = client.d;
        // The session receives this task, so it is created last, after the other fields are set.
        this.session = new tz5(this, responseCode, callback, obj, useCase, handler, params, errorMessage);
    }
}
