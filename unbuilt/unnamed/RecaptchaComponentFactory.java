/*
 * Builds the whole client component graph for an Application in one pass. It derives HTTPS base
 * URLs from a fixed host list and opens a Cronet engine with a pure-Java fallback. Both go, with a
 * cached thread pool, into a NetworkModule, and sessions, caches, rules, a logger and a core are
 * layered on top. Many objects are shared rather than rebuilt: the holder, preferences, provider
 * and network module each feed several consumers. A process-wide timer is started on the first
 * call only, and the finished RecaptchaComponent holds the pieces callers use.
 */
package unnamed;

import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;
import org.chromium.net.impl.JavaCronetProvider;

public final class RecaptchaComponentFactory {

    public static RecaptchaComponent createComponent(final Application application) {

        Storage storage = new Storage();
        Provider provider = new Provider(storage, (byte) 15);
        Binder binder = new Binder(storage, (byte) 19);

        HostConfig hostConfig = new HostConfig();
        Iterable iterable = AppComposeUtils.asIterable(new String[]{"www.recaptcha.net", "www.gstatic.com/recaptcha", "www.gstatic.cn/recaptcha"});
        // The list is presized from the iterable, with 10 passed as the fallback size.
        int size = AppComposeUtils.sizeOrDefault(iterable, 10);
        ArrayList list = new ArrayList(size);
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            String host = (String) iterator.next();
            // The capacity is the host length plus 9, which covers the 8 characters of the scheme
            // prefix and the trailing slash; a 17-character host gives 26, exactly the final
            // length.
            int len = String.valueOf(host).length() + 9;
            StringBuilder sb = new StringBuilder(len);
            sb.append("https://");
            sb.append(host);
            sb.append("/");
            list.add(sb.toString());
        }
        hostConfig.hosts = list;
        CronetEngine engine;
        // Fall back to the pure Java Cronet implementation when the native one cannot be loaded.
        try {
            CronetEngine.Builder builder = new CronetEngine.Builder(application);
            engine = builder.build();
        } catch (UnsatisfiedLinkError e) {
            // A missing native library and an engine that refuses to build both end in the same
            // Java-only engine, so construction still succeeds without native code.
            engine = (new JavaCronetProvider(application)).createBuilder().build();
        } catch (IllegalStateException e) {
            engine = (new JavaCronetProvider(application)).createBuilder().build();
        }
        // Requests run on a cached pool that grows on demand and reuses idle threads, each made by
        // the named factory.
        ExecutorService networkExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(null, "rC"));
        NetworkModule networkModule = new NetworkModule(hostConfig, engine, networkExecutor);
        RequestFactory requestFactory = new RequestFactory(networkModule, (byte) 24);
        Binder binder2 = new Binder(networkModule, (byte) 23);
        Metrics metrics = new Metrics(networkModule, (byte) 25);
        // This holder is shared by both session managers, the core, holder2, the builder and the
        // component, so all of them see one context state.
        Holder holder = new Holder((byte) 25);
        SessionManager sessionManager = new SessionManager(holder, networkModule);
        Cache cache = new Cache(sessionManager, (byte) 23);
        Loader loader = new Loader(networkModule, (byte) 24);
        Provider provider2 = new Provider(application);
        ComponentRegistry registry = new ComponentRegistry();
        registry.cache = cache;
        registry.provider = provider;
        registry.appProvider = provider2;
        // The shared timer is created and scheduled only once.
        if (ComponentRegistry.timer == null) {
            ComponentRegistry.timer = new Timer();
            Timer timer = ComponentRegistry.timer;
            ReportTask task = new ReportTask(registry);
            // Reports start 30 seconds after scheduling and repeat every 30 seconds. Because the
            // timer is static, only the registry from the first call is reported, and registries
            // from later calls are never scheduled.
            timer.schedule(task, 30000L, 30000L);
        }
        Preferences preferences = new Preferences(application);
        final ContextBundle contextBundle = new ContextBundle(0);
        contextBundle.application = application;
        contextBundle.preferences = preferences;
        Clock clock = new Clock((byte) 1);
        Session session = new Session(registry, contextBundle, clock);
        Dispatcher dispatcher = new Dispatcher((byte) 11);
        Cache cache2 = new Cache(application);
        Provider provider3 = new Provider(cache2, (byte) 18);
        Config config = new Config(application, (byte) 2);
        Client client = new Client(loader, config, provider);
        AppInfo appInfo = PlatformUtils.getAppInfo(application);
        Dependencies dependencies = new Dependencies((byte) 21);
        Delegate delegate = new Delegate(dependencies, (byte) 15);
        Interceptor interceptor = new Interceptor((byte) 20);
        Defaults defaults = Defaults.DEFAULT;
        Network network = new Network(application, defaults, (byte) 16);
        Rule rule1 = new Rule(config, interceptor, (byte) 0);
        int versionCode = VersionInfo.VERSION_CODE;
        ClassKey classKey = BaseMessage.forClass(VersionInfo.class);
        Logger logger = new Logger(provider3, interceptor, "exkbkpfn", 58, 56, 60, 71, classKey);
        Rule rule2 = new Rule(config, interceptor, (byte) 1);
        ComponentRegistry registry2 = new ComponentRegistry(rule1, logger, rule2);
        Tracker tracker = new Tracker(application, network, registry2);
        // A second SessionManager over the same holder and network module backs the store,
        // separate from the one behind the first cache.
        SessionManager sessionManager2 = new SessionManager(holder, networkModule);
        Store store = new Store(sessionManager2, preferences, provider);
        Resolver resolver = new Resolver(application, network, (byte) 21);
        Core core = new Core(application, client, provider, appInfo, delegate, registry2, network, store, resolver, holder, metrics);
        Holder holder2 = new Holder(binder2, holder, registry2, provider, preferences);
        Builder builder = new Builder();
        builder.contextHolder = holder;
        builder.preferences = preferences;
        builder.requestFactory = requestFactory;
        builder.provider = provider;
        Dispatcher dispatcher2 = new Dispatcher((byte) 8);
        RecaptchaComponent component = new RecaptchaComponent(0);
        component.application = application;
        // The component gets the first provider, so one instance serves the registry, client,
        // store, core, builder and component.
        component.provider = provider;
        component.core = core;
        component.session = session;
        component.dispatcher = dispatcher;
        component.client = client;
        component.registry = registry2;
        component.holder = holder2;
        component.builder = builder;
        component.tracker = tracker;
        component.contextHolder = holder;
        component.binder = binder;
        return component;
    }
}
