/*
 * Loads an ad by filling a shared AdResponseHandler with the call's request, extras and a
 * ShadowHelper, then building a loader pipeline with one of three builders chosen by kind. The
 * three constructors differ only in which source type they take, and they fix kind to match it.
 * loadAd writes request, extras and helper into the handler on every call. It sets requestContext
 * and source only when their flags are on, so otherwise the handler keeps whatever an earlier call
 * left there. The operation the builder produces is prepared, then executed with the prepared
 * value, and its result is returned to the caller.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzba;

public final class AdRequestLoader extends AdLoaderBase {

    /**
     * Only its parent factory is used; each branch of loadAd passes it as the builder's first
     * argument.
     */
    public final AdLoaderFactory config;
    /**
     * Held as Object because it is a DrawingContext, a ListHolder or an AdSourceConfig; loadAd
     * casts it by kind, so kind and this field's type must agree, which the constructors keep by
     * setting both together.
     */
    public final Object source;
    /**
     * Shared across calls and mutated by each loadAd call before the pipeline is built.
     */
    public final AdResponseHandler responseHandler;
    public final EventSink eventSink;
    public final RequestContext requestContext;
    public final AdRequestParams slot;
    // Selects the loader graph built by loadAd: 0 drawing context, 1 list holder, 2 source config.
    public final byte kind;

    /**
     * Kind 2, which reaches the default branch of loadAd; source may be null, and loadAd then
     * leaves handler.source untouched.
     */
    public AdRequestLoader(
            AdLoaderFactory config,
            AdResponseHandler responseHandler,
            AdRequestParams requestParams,
            AdSourceConfig source,
            EventSink eventSink,
            RequestContext requestContext) {
        super();
        this.kind = (byte) 2;
        this.config = config;
        this.responseHandler = responseHandler;
        this.slot = requestParams;
        this.source = source;
        this.eventSink = eventSink;
        this.requestContext = requestContext;
    }

    /**
     * Kind 0: the drawing context is passed to AdLoaderBuilder along with a ParamsHolder.
     */
    public AdRequestLoader(
            AdLoaderFactory config,
            DrawingContext drawingContext,
            AdResponseHandler responseHandler,
            AdRequestParams requestParams,
            EventSink responseCallback,
            RequestContext requestContext) {
        super();
        this.kind = (byte) 0;
        this.config = config;
        this.source = drawingContext;
        this.responseHandler = responseHandler;
        this.slot = requestParams;
        this.eventSink = responseCallback;
        this.requestContext = requestContext;
    }

    /**
     * Kind 1: the list holder goes to ListAdLoaderBuilder; the overloads are told apart by where
     * the source type sits in the parameter list.
     */
    public AdRequestLoader(
            AdLoaderFactory config,
            AdResponseHandler responseHandler,
            ListHolder listHolder,
            AdRequestParams requestParams,
            EventSink eventSink,
            RequestContext requestContext) {
        super();
        this.kind = (byte) 1;
        this.config = config;
        this.responseHandler = responseHandler;
        this.source = listHolder;
        this.slot = requestParams;
        this.eventSink = eventSink;
        this.requestContext = requestContext;
    }

    @Override
    public final AdLoadResult loadAd(
            AdRequestSpec request,
            Bundle extras,
            AdCallback callback,
            AdErrorListener listener) {
        // Kind 2 has no case label and falls into default.
        switch (this.kind) {
            case 0: {
                AdResponseHandler handler = this.responseHandler;
                handler.request = request;
                handler.extras = extras;
                // The caller's listener and callback are bundled with this loader's event sink, so
                // the pipeline reaches them through the handler rather than through separate
                // arguments.
                ShadowHelper shadowHelper = new ShadowHelper(listener, callback, this.eventSink);
                handler.helper = shadowHelper;
                BooleanFlag requestContextFlag = AdFlags.REQUEST_CONTEXT;
                // When the REQUEST_CONTEXT flag is off, the handler keeps its previous
                // requestContext instead of being cleared.
                boolean useRequestContext = (Boolean) zzba.zzc().a(requestContextFlag);
                if (useRequestContext) {
                    handler.requestContext = this.requestContext;
                }
                AdLoaderFactory factoryB = this.config.parent;
                // The pipeline receives the handler only through this wrapper, so the fields set
                // above must be in place before the builder is constructed.
                RequestWrapper wrapper = new RequestWrapper(handler);
                DrawingContext ourDrawingContext = (DrawingContext) this.source;
                ParamsHolder params = new ParamsHolder(null, (byte) 8);
                Class<AdRequestParams> paramsClazz = AdRequestParams.class;
                AdRequestParams requestParams = this.slot;
                Preconditions2.checkIsInstance(paramsClazz, requestParams);
                Class<DrawingContext> drawingClazz = DrawingContext.class;
                DrawingContext drawingContext = ourDrawingContext;
                Preconditions2.checkIsInstance(drawingClazz, drawingContext);
                // All three branches use the same timeout and retry settings; changing one branch
                // alone would make the kinds behave differently.
                TimeoutPolicy timeoutPolicy = new TimeoutPolicy((byte) 13);
                RetryPolicy retryPolicy = new RetryPolicy((byte) 9, false);
                AdLoaderBuilder builder = new AdLoaderBuilder(
                        factoryB, params, drawingContext, timeoutPolicy,
                        requestParams, wrapper, retryPolicy, null, null
                );
                // The builder's loaderStage produces the operation.
                Object loaderBasePUB = builder.loaderStage.zzb();
                AdLoadOperation operation = (AdLoadOperation) loaderBasePUB;
                // execute takes prepare's output, so prepare must run first and on the same
                // operation.
                Object loaderBase2PUB = operation.prepare();
                AdLoadResult loadResult = operation.execute(loaderBase2PUB);
                return loadResult;
            }
            // Same handler setup as kind 0, but the builder takes the list holder and no
            // ParamsHolder.
            case 1: {
                AdResponseHandler handler = this.responseHandler;
                handler.request = request;
                handler.extras = extras;
                ShadowHelper shadowHelper = new ShadowHelper(listener, callback, this.eventSink);
                handler.helper = shadowHelper;
                BooleanFlag requestContextFlag = AdFlags.REQUEST_CONTEXT;
                boolean useRequestContext = (Boolean) zzba.zzc().a(requestContextFlag);
                if (useRequestContext) {
                    handler.requestContext = this.requestContext;
                }
                AdLoaderFactory factoryB = this.config.parent;
                RequestWrapper wrapper = new RequestWrapper(handler);
                ListHolder ourListHolder = (ListHolder) this.source;
                Class<AdRequestParams> paramsClazz = AdRequestParams.class;
                AdRequestParams requestParams = this.slot;
                Preconditions2.checkIsInstance(paramsClazz, requestParams);
                Class<ListHolder> listHolderClazz = ListHolder.class;
                ListHolder listHolder = ourListHolder;
                Preconditions2.checkIsInstance(listHolderClazz, listHolder);
                TimeoutPolicy timeoutPolicy = new TimeoutPolicy((byte) 13);
                RetryPolicy retryPolicy = new RetryPolicy((byte) 9, false);
                ListAdLoaderBuilder builder = new ListAdLoaderBuilder(
                        factoryB, timeoutPolicy, requestParams, wrapper,
                        retryPolicy, listHolder, null, null
                );
                Object loaderBasePUB = builder.loaderStage.zzb();
                AdLoadOperation operation = (AdLoadOperation) loaderBasePUB;
                Object loaderBase2PUB = operation.prepare();
                AdLoadResult loadResult = operation.execute(loaderBase2PUB);
                return loadResult;
            }
            // Only this branch consults the SOURCE flag, because only this kind holds an
            // AdSourceConfig.
            default: {
                AdResponseHandler handler = this.responseHandler;
                handler.request = request;
                handler.extras = extras;
                ShadowHelper shadowHelper = new ShadowHelper(listener, callback, this.eventSink);
                handler.helper = shadowHelper;
                BooleanFlag sourceFlag = AdFlags.SOURCE;
                boolean useSource = (Boolean) zzba.zzc().a(sourceFlag);
                if (useSource) {
                    AdSourceConfig ourSrc = (AdSourceConfig) this.source;
                    // A null config is skipped, so an earlier handler.source survives when this
                    // loader has none.
                    if (ourSrc != null) {
                        handler.source = ourSrc;
                    }
                }
                BooleanFlag requestContextFlag = AdFlags.REQUEST_CONTEXT;
                boolean useRequestContext = (Boolean) zzba.zzc().a(requestContextFlag);
                if (useRequestContext) {
                    handler.requestContext = this.requestContext;
                }
                AdLoaderFactory factoryB = this.config.parent;
                RequestWrapper wrapper = new RequestWrapper(handler);
                Class<AdRequestParams> paramsClazz = AdRequestParams.class;
                AdRequestParams requestParams = this.slot;
                Preconditions2.checkIsInstance(paramsClazz, requestParams);
                TimeoutPolicy timeoutPolicy = new TimeoutPolicy((byte) 13);
                RetryPolicy retryPolicy = new RetryPolicy((byte) 9, false);
                SimpleAdLoaderBuilder builder = new SimpleAdLoaderBuilder(
                        factoryB, timeoutPolicy, requestParams, wrapper, retryPolicy, null, null
                );
                // Unlike the other two builders, SimpleAdLoaderBuilder returns the operation
                // directly from build().
                AdLoadOperation operation = builder.build();
                Object loaderBase2PUB = operation.prepare();
                AdLoadResult loadResult = operation.execute(loaderBase2PUB);
                return loadResult;
            }
        }
    }
}
