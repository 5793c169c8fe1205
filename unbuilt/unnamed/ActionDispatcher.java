/*
 * A single function class whose behaviour is chosen by a byte code given at construction, exposed
 * as thirty shared instances with codes 0 to 29. invoke switches on that code and casts its one
 * argument to the type each branch expects, so a wrong argument type fails with
 * ClassCastException. Most branches run a side effect guarded by an attached or valid check and
 * return Unit.INSTANCE. Others return a computed value: a new object, a parsed int, a radius, a
 * string or a field read. Three branches fill a DescriptorBuilder with named serial elements.
 */
package unnamed;

import android.graphics.Outline;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.UnfetchedProduct;

import java.io.File;
import java.util.Map;

public final class ActionDispatcher extends FunctionBase implements Callback1 {
    /**
     * One shared instance per dispatch code, each declaring arity 1 to the base class. The byte
     * picks the switch branch in invoke; code 29 has no explicit case and lands in the default
     * branch.
     */
    public static final ActionDispatcher createMaskShapeSerializer = new ActionDispatcher((byte) 0, 1);
    public static final ActionDispatcher cancelPendingTask = new ActionDispatcher((byte) 1, 1);
    public static final ActionDispatcher cancelAndReport = new ActionDispatcher((byte) 2, 1);
    public static final ActionDispatcher pauseSession = new ActionDispatcher((byte) 3, 1);
    public static final ActionDispatcher outlineRadius = new ActionDispatcher((byte) 4, 1);
    public static final ActionDispatcher stopMedia = new ActionDispatcher((byte) 5, 1);
    public static final ActionDispatcher stopPlayback = new ActionDispatcher((byte) 6, 1);
    public static final ActionDispatcher stopAudio = new ActionDispatcher((byte) 7, 1);
    public static final ActionDispatcher stopAudioAlt = new ActionDispatcher((byte) 8, 1);
    public static final ActionDispatcher releaseLock = new ActionDispatcher((byte) 9, 1);
    public static final ActionDispatcher releaseLockAlt = new ActionDispatcher((byte) 10, 1);
    public static final ActionDispatcher finishPlayback = new ActionDispatcher((byte) 11, 1);
    public static final ActionDispatcher logPaywallAttributes = new ActionDispatcher((byte) 12, 1);
    public static final ActionDispatcher parseIntOrDefault = new ActionDispatcher((byte) 13, 1);
    public static final ActionDispatcher unboxBoolean = new ActionDispatcher((byte) 14, 1);
    public static final ActionDispatcher ignoreResultEvent = new ActionDispatcher((byte) 15, 1);
    public static final ActionDispatcher releaseViewIfAttached = new ActionDispatcher((byte) 16, 1);
    public static final ActionDispatcher logOfferingAttributes = new ActionDispatcher((byte) 17, 1);
    public static final ActionDispatcher logPricingAttributes = new ActionDispatcher((byte) 18, 1);
    public static final ActionDispatcher emptyResult = new ActionDispatcher((byte) 19, 1);
    public static final ActionDispatcher dispatchEvent = new ActionDispatcher((byte) 20, 1);
    public static final ActionDispatcher productDetailsToString = new ActionDispatcher((byte) 21, 1);
    public static final ActionDispatcher unfetchedProductToString = new ActionDispatcher((byte) 22, 1);
    public static final ActionDispatcher isCacheFile = new ActionDispatcher((byte) 23, 1);
    public static final ActionDispatcher describeItemEntry = new ActionDispatcher((byte) 24, 1);
    public static final ActionDispatcher ignoreSizeResolver = new ActionDispatcher((byte) 25, 1);
    public static final ActionDispatcher readLabel = new ActionDispatcher((byte) 26, 1);
    public static final ActionDispatcher readStateValue = new ActionDispatcher((byte) 27, 1);
    public static final ActionDispatcher createBlankValue = new ActionDispatcher((byte) 28, 1);
    public static final ActionDispatcher extractCharSequence = new ActionDispatcher((byte) 29, 1);

    /**
     * Fixed at construction and read only by the switch in invoke.
     */
    public final byte code;

    /**
     * The constructor is public, so any byte is accepted; values other than 0 to 28 all reach the
     * default branch.
     */
    public ActionDispatcher(byte code, int arity) {
        super(arity);
        this.code = code;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.code) {
            case 0:
                // The string is only null-checked and otherwise ignored; every call returns a
                // fresh MaskShapeSerializer.
                String name = (String) o;
                name.getClass();

                return new MaskShapeSerializer();
            case 1:
                LayerHolder down = (LayerHolder) o;
                // A holder with no layer is skipped silently, and Unit is still returned.
                Layer layer = down.layer;
                if (layer != null) {
                    ((DrawLayer) layer).invalidate();
                }

                return Unit.INSTANCE;
            case 2:
                LayerHolder flo = (LayerHolder) o;

                // node is read before the try so the catch can route a failure through
                // node.rethrow. The throw after it keeps the branch from falling through to the
                // return when an error occurs.
                ArrayBuilder node = flo.node;
                try {
                    if (flo.isAttached()) {
                        flo.updateLayer(true);
                    }
                } catch (Throwable error) {
                    node.rethrow(error);
                    throw null;
                }

                return Unit.INSTANCE;
            case 3:
                ObservedNode eng = (ObservedNode) o;
                // refresh runs only while the node is attached; otherwise the call does nothing.
                if (eng.isAttached()) {
                    eng.target.refresh();
                }

                return Unit.INSTANCE;
            case 4:
                Outline outline = (Outline) o;
                // The outline is null-checked, and its float radius is boxed as the result.
                outline.getClass();

                return outline.getRadius();
            case 5:
                // Cases 5 and 6 are identical: a valid node is asked to remeasure with false, and
                // an invalid one is left alone.
                ArrayBuilder mediaNode = (ArrayBuilder) o;
                if (mediaNode.isValid()) {
                    mediaNode.requestRemeasure(false);
                }

                return Unit.INSTANCE;
            case 6:
                ArrayBuilder stopPlayback = (ArrayBuilder) o;
                if (stopPlayback.isValid()) {
                    stopPlayback.requestRemeasure(false);
                }

                return Unit.INSTANCE;
            case 7:
                // Cases 7 and 8 are identical in the same way, but request a relayout instead of a
                // remeasure.
                ArrayBuilder stopAudio = (ArrayBuilder) o;
                if (stopAudio.isValid()) {
                    stopAudio.requestRelayout(false);
                }

                return Unit.INSTANCE;
            case 8:
                ArrayBuilder stopAudioAlt = (ArrayBuilder) o;
                if (stopAudioAlt.isValid()) {
                    stopAudioAlt.requestRelayout(false);
                }

                return Unit.INSTANCE;
            case 9:
                // Cases 9 and 10 use the static lookahead helpers with false and the constant 7,
                // for remeasure and relayout respectively.
                ArrayBuilder releaseLock = (ArrayBuilder) o;
                if (releaseLock.isValid()) {
                    ArrayBuilder.requestLookaheadRemeasure(releaseLock, false, 7);
                }

                return Unit.INSTANCE;
            case 10:
                ArrayBuilder releaseLockAlt = (ArrayBuilder) o;
                if (releaseLockAlt.isValid()) {
                    ArrayBuilder.requestLookaheadRelayout(releaseLockAlt, false, 7);
                }

                return Unit.INSTANCE;
            case 11:
                ArrayBuilder finishPlayback = (ArrayBuilder) o;
                // finish is called only on a valid node.
                if (finishPlayback.isValid()) {
                    finishPlayback.finish();
                }

                return Unit.INSTANCE;
            case 12:
                // Registers seventeen named elements in this order. Ten of them are wrapped in
                // nullable(). Seven use plain descriptors: presentedOfferingContext,
                // paywallRevision, sessionIdentifier, displayMode, localeIdentifier, darkMode and
                // offeringIdentifier.
                DescriptorBuilder holder = (DescriptorBuilder) o;
                holder.getClass();

                holder.element("paywallIdentifier", PaywallFieldTypes.text.nullable());
                holder.element("presentedOfferingContext", OfferingFieldTypes.presentedContext);
                holder.element("paywallRevision", RevisionSerializer.descriptor);
                holder.element("sessionIdentifier", SessionIdSerializer.descriptor);
                holder.element("displayMode", StringSerializer.descriptor);
                holder.element("localeIdentifier", StringSerializer.descriptor);
                holder.element("darkMode", DarkModeSerializer.descriptor);
                holder.element("exitOfferType", PaywallFieldTypes.exitType.nullable());
                holder.element("exitOfferingIdentifier", PaywallFieldTypes.text.nullable());
                holder.element("packageIdentifier", PaywallFieldTypes.text.nullable());
                holder.element("productIdentifier", PaywallFieldTypes.text.nullable());
                holder.element("errorCode", PaywallFieldTypes.code.nullable());
                holder.element("errorMessage", PaywallFieldTypes.text.nullable());
                holder.element("offeringIdentifier", StringSerializer.descriptor);
                holder.element("workflowId", PaywallFieldTypes.text.nullable());
                holder.element("stepId", PaywallFieldTypes.text.nullable());
                holder.element("traceId", PaywallFieldTypes.text.nullable());

                return Unit.INSTANCE;
            case 13:
                // The string is trimmed before parsing, and a null parser result becomes 0, so
                // this branch yields an int instead of throwing.
                String swatch = (String) o;
                swatch.getClass();

                Integer parsed = IntParser.parseOrNull(StringTrimmer.trim(swatch));
                return parsed != null ? parsed : 0;
            case 14:
                // Cases 14, 15 and 25 use nothing from their argument beyond the cast, plus the
                // null check in case 14, and return Unit.
                Boolean bool = (Boolean) o;
                bool.getClass();

                return Unit.INSTANCE;
            case 15:
                ResultEvent resultEvent = (ResultEvent) o;
                return Unit.INSTANCE;
            case 16:
                PopupLayout view = (PopupLayout) o;
                // release runs only while the popup view is attached to a window.
                if (view.isAttachedToWindow()) {
                    view.release();
                }

                return Unit.INSTANCE;
            case 17:
                // Three offering elements; placementIdentifier and targetingContext are nullable
                // and offeringIdentifier is not.
                DescriptorBuilder offeringBuilder = (DescriptorBuilder) o;
                offeringBuilder.getClass();

                offeringBuilder.element("offeringIdentifier", StringSerializer.descriptor);
                offeringBuilder.element("placementIdentifier", OfferingFieldTypes.placement.nullable());
                offeringBuilder.element("targetingContext", OfferingFieldTypes.targeting.nullable());

                return Unit.INSTANCE;
            case 18:
                // Four pricing elements; only billing_cycle_count is nullable.
                DescriptorBuilder pricingBuilder = (DescriptorBuilder) o;
                pricingBuilder.getClass();

                pricingBuilder.element("billing_period", BillingPeriodSerializer.descriptor);
                pricingBuilder.element("recurrence_mode", RecurrenceModeSerializer.descriptor);
                pricingBuilder.element("billing_cycle_count", BillingCycleCountSerializer.descriptor.nullable());
                pricingBuilder.element("price", PriceSerializer.descriptor);

                return Unit.INSTANCE;
            case 19:
                // The string's content is ignored after the null check; the shared EmptyValue
                // instance is returned every time.
                String emptyResult = (String) o;
                emptyResult.getClass();

                return EmptyValue.INSTANCE;
            case 20:
                PurchasesError dispatchEvent = (PurchasesError) o;
                // The error is null-checked before being passed to SharedUtils.logPurchasesError.
                dispatchEvent.getClass();

                SharedUtils.logPurchasesError(dispatchEvent);
                return Unit.INSTANCE;
            case 21:
                // Cases 21 and 22 return the billing library object's own toString, null-checked
                // through getClass.
                ProductDetails productDetails = (ProductDetails) o;
                String chances = productDetails.toString();
                chances.getClass();

                return chances;
            case 22:
                UnfetchedProduct unfetchedProduct = (UnfetchedProduct) o;
                String teamsString = unfetchedProduct.toString();
                teamsString.getClass();

                return teamsString;
            case 23:
                File file = (File) o;
                // True only for a regular file whose name matches CacheFileFilter.namePattern;
                // directories fail isFile first, so their names are never matched.
                return file.isFile() && CacheFileFilter.namePattern.matches(file.getName());
            case 24:
                Map.Entry entry = (Map.Entry) o;
                entry.getClass();

                // Builds a line from the key and the key set of the group's items map. For key "a"
                // with item keys x and y, the result is "a -> items=[x, y]" in the map's iteration
                // order. A non-String key or a non-ItemGroup value throws ClassCastException.
                StringBuilder append = new StringBuilder().append((String) entry.getKey()).append(" -> items=");
                append.append(((ItemGroup) entry.getValue()).items.keySet());

                return append.toString();
            case 25:
                SizeResolver resolver = (SizeResolver) o;

                return Unit.INSTANCE;
            case 26:
                // Cases 26 and 27 read the label field, and the current value of the state field,
                // of a LabeledValue without a null check.
                return ((LabeledValue) o).label;
            case 27:
                return ((LabeledValue) o).state.getValue();
            case 28:
                String sacrificeOptional = (String) o;
                // The string is only null-checked; a new BlankValue is returned each call.
                sacrificeOptional.getClass();

                return new BlankValue();
            default:
                // Reached by code 29 and by any code without its own case. The attribute value is
                // cast to CharSequence, so any other value type throws ClassCastException.
                AttributeEntry attribute = (AttributeEntry) o;
                attribute.getClass();

                return (CharSequence) attribute.value;
        }
    }
}
