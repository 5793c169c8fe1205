/*
 * Immutable bundle of image-loader settings. It holds a file system, three coroutine contexts (for
 * interceptors, fetchers and decoders), three cache policies, three yk3 factories, a size
 * resolver, a scale, a precision and extras. DEFAULT is built once in the static initializer.
 * equals, hashCode and toString each cover all fourteen fields, in constructor order.
 */
package unnamed;

public final class ImageLoaderDefaults {

    public static final ImageLoaderDefaults DEFAULT;

    public final g53 fileSystem;

    public final kq1 interceptorCoroutineContext;

    public final kq1 fetcherCoroutineContext;

    public final kq1 decoderCoroutineContext;

    public final cu0 memoryCachePolicy;

    public final cu0 diskCachePolicy;

    public final cu0 networkCachePolicy;

    public final yk3 placeholderFactory;

    public final yk3 errorFactory;

    public final yk3 fallbackFactory;

    public final qi8 sizeResolver;

    public final hv7 scale;

    public final tu6 precision;

    public final x13 extras;

    static {
        // The same qq4.e instance serves as the placeholder, error and fallback factory in
        // DEFAULT.
        qq4 noOpFactory = qq4.e;
        rl4 systemFileSystem = g53.a;
        z82 defaultDispatcher = mg2.a;
        // Fetcher and decoder share this one context, while interceptors get iu2.a.
        p52 ioDispatcher = p52.b;
        nb7 sizeResolver = qi8.Q6;
        tu6 precision = tu6.EXACT;
        x13 extras = x13.b;
        // All three cache policies in DEFAULT start as ENABLED, with scale FIT and precision
        // EXACT.
        cu0 cachePolicy = cu0.ENABLED;
        DEFAULT = new ImageLoaderDefaults(systemFileSystem, iu2.a, ioDispatcher, ioDispatcher, cachePolicy, cachePolicy, cachePolicy, noOpFactory, noOpFactory, noOpFactory, sizeResolver, hv7.FIT, precision, extras);
    }

    public ImageLoaderDefaults(g53 fileSystem, kq1 interceptorCoroutineContext, kq1 fetcherCoroutineContext, kq1 decoderCoroutineContext, cu0 memoryCachePolicy, cu0 diskCachePolicy, cu0 networkCachePolicy, yk3 placeholderFactory, yk3 errorFactory, yk3 fallbackFactory, qi8 sizeResolver, hv7 scale, tu6 precision, x13 extras) {
        this.fileSystem = fileSystem;
        this.interceptorCoroutineContext = interceptorCoroutineContext;
        this.fetcherCoroutineContext = fetcherCoroutineContext;
        this.decoderCoroutineContext = decoderCoroutineContext;
        this.memoryCachePolicy = memoryCachePolicy;
        this.diskCachePolicy = diskCachePolicy;
        this.networkCachePolicy = networkCachePolicy;
        this.placeholderFactory = placeholderFactory;
        this.errorFactory = errorFactory;
        this.fallbackFactory = fallbackFactory;
        this.sizeResolver = sizeResolver;
        this.scale = scale;
        this.precision = precision;
        this.extras = extras;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageLoaderDefaults)) {
            return false;
        }
        ImageLoaderDefaults other = (ImageLoaderDefaults) obj;
        // Cache policies, scale and precision are compared by identity with ==; every other field
        // goes through zf4.j, and the first mismatch ends the check.
        return zf4.j(this.fileSystem, other.fileSystem) && zf4.j(this.interceptorCoroutineContext, other.interceptorCoroutineContext) && zf4.j(this.fetcherCoroutineContext, other.fetcherCoroutineContext) && zf4.j(this.decoderCoroutineContext, other.decoderCoroutineContext) && this.memoryCachePolicy == other.memoryCachePolicy && this.diskCachePolicy == other.diskCachePolicy && this.networkCachePolicy == other.networkCachePolicy && zf4.j(this.placeholderFactory, other.placeholderFactory) && zf4.j(this.errorFactory, other.errorFactory) && zf4.j(this.fallbackFactory, other.fallbackFactory) && zf4.j(this.sizeResolver, other.sizeResolver) && this.scale == other.scale && this.precision == other.precision && zf4.j(this.extras, other.extras);
    }

    public final int hashCode() {
        // Folds the fields as a base-31 polynomial in constructor order, starting from fileSystem
        // and ending with the hash of extras.a added last. For example, if fileSystem and the
        // interceptor context both hashed to 1, the running value would be (1 * 31 + 1) * 31 = 992
        // before the fetcher context is added. Overflow wraps silently, as int arithmetic does.
        return this.extras.a.hashCode() + ((this.precision.hashCode() + ((this.scale.hashCode() + ((this.sizeResolver.hashCode() + ((this.fallbackFactory.hashCode() + ((this.errorFactory.hashCode() + ((this.placeholderFactory.hashCode() + ((this.networkCachePolicy.hashCode() + ((this.diskCachePolicy.hashCode() + ((this.memoryCachePolicy.hashCode() + ((this.decoderCoroutineContext.hashCode() + ((this.fetcherCoroutineContext.hashCode() + ((this.interceptorCoroutineContext.hashCode() + (this.fileSystem.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The printed label is Defaults, not the class name, so log searches must use that word.
        StringBuilder sb = new StringBuilder("Defaults(fileSystem=");
        sb.append(this.fileSystem);
        sb.append(", interceptorCoroutineContext=");
        sb.append(this.interceptorCoroutineContext);
        sb.append(", fetcherCoroutineContext=");
        sb.append(this.fetcherCoroutineContext);
        sb.append(", decoderCoroutineContext=");
        sb.append(this.decoderCoroutineContext);
        sb.append(", memoryCachePolicy=");
        sb.append(this.memoryCachePolicy);
        sb.append(", diskCachePolicy=");
        sb.append(this.diskCachePolicy);
        sb.append(", networkCachePolicy=");
        sb.append(this.networkCachePolicy);
        sb.append(", placeholderFactory=");
        sb.append(this.placeholderFactory);
        sb.append(", errorFactory=");
        sb.append(this.errorFactory);
        sb.append(", fallbackFactory=");
        sb.append(this.fallbackFactory);
        sb.append(", sizeResolver=");
        sb.append(this.sizeResolver);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append(", precision=");
        sb.append(this.precision);
        sb.append(", extras=");
        sb.append(this.extras);
        sb.append(')');
        return sb.toString();
    }
}
