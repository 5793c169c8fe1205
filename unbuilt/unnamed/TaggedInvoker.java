/*
 * Packs twenty single-argument callbacks into one class. The kind byte chosen at construction
 * selects which branch of invoke runs, and target is the object that branch casts and acts on.
 * Each branch casts argument to the type it expects, so a mismatched kind, target or argument
 * throws ClassCastException. Most branches act for their side effect and return Unit.INSTANCE; the
 * others return a computed float, boolean, value or message.
 */
package unnamed;

import android.content.ClipDescription;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.protobuf.GeneratedMessageLite;
import com.alreno.autoscan.Viewer3dActivity;
import com.ironsource.C8;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TaggedInvoker implements Callback1 {
    /**
     * Branch selector read on every invoke; it is fixed once the object is constructed.
     */
    public final byte kind;
    /**
     * Receiver for the chosen branch; the type it must have depends on kind.
     */
    public final Object target;

    @Override
    public final Object invoke(Object argument) {
        Object result = null;
        boolean check;
        switch (kind) {
            case 0:
                final Counters counters = (Counters) target;
                float delta  = (Float) argument;
                CounterCell value = counters.value;
                // Adds the carried fractional remainder, so sub-unit deltas build up across calls
                // instead of being lost to rounding.
                float actualDelta = delta + value.getCurrent() + counters.remainder;
                float updatedValue = MathHelpers.clamp(actualDelta, 0f, counters.maxValue.getCurrent());
                // True when clamping to the range 0 to maxValue changed nothing.
                check = actualDelta == updatedValue;
                float change = updatedValue - value.getCurrent();
                // Only whole units reach the counter, and the leftover fraction is kept for the
                // next call. Example: delta 2.4, current 5, remainder 0.3 and max 10 give 7.7 and
                // a change of 2.7, so the counter becomes 8, the remainder -0.3, and 2.4 is
                // returned.
                int change_rounded = Math.round(change);
                value.setCurrent(value.getCurrent() + change_rounded);
                counters.remainder = change - change_rounded;
                // When clamped, the actual change is reported instead: delta 10 at current 5 with
                // max 10 gives a change of 5, so 5 is returned.
                if (!check)
                    delta = change;
                return delta;
            case 1:
                final PackedValue p = (PackedValue) argument;
                final AnimationSpec animation = (AnimationSpec) target;
                // Maps the packed argument through the animation between its from and to values
                // and wraps the result again.
                long newOffsetInMillis = animation.compute(animation.from, p.packed, animation.to);
                return new PackedValue(newOffsetInMillis);
            case 2:
                final FrameListener2 listener = (FrameListener2) target;
                final VsyncInfo vsyncInfo = (VsyncInfo) argument;
                // The vsync event is consumed only when the listener accepts its payload.
                if (listener.accepts(vsyncInfo.payload))
                    vsyncInfo.consume();
                return Unit.INSTANCE;
            case 3:
                final ValueProvider provider = (ValueProvider) target;
                argument.getClass();
                return provider.invoke();
            case 4:
                final ConnectionHolder connectionHolder = (ConnectionHolder) target;
                // Reconnects only on true; false does nothing.
                if ((boolean) argument) {
                    connectionHolder.reconnect();
                }
                return Unit.INSTANCE;
            case 5:
                final Set<Object> labels = (LinkedHashSet<Object>) target;
                final Labeled labeled = (Labeled) argument;
                labeled.getClass();
                // True when the item's label is in the set; a null item throws
                // NullPointerException.
                return labels.contains(labeled.getLabel());
            case 6:
                final SnapshotSubscriptionManager manager = (SnapshotSubscriptionManager) target;
                final Subscription subscription = manager.subscription;
                subscription.getClass();
                if (!EqualityUtilsKt.areEqual(manager.subscription, subscription)) {
                    ErrorReporter.illegalState("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                }
                // Tracks watched objects in a single field until a second one arrives, then moves
                // both into a WatchSet; the sole field and the set are never both non-null.
                WatchSet workingSet = manager.workingWatchSet;
                Object workingSoleWatchedObject = manager.workingSoleWatchedObject;
                if (workingSet == null) {
                    if (workingSoleWatchedObject == null) {
                        // First object: stored alone, and no set is allocated.
                        manager.workingSoleWatchedObject = argument;
                    } else {
                        // Second object: the sole object and the new one go into a fresh set, and
                        // the sole field is cleared.
                        workingSet = new WatchSet();
                        workingSet.add(workingSoleWatchedObject);
                        workingSet.add(argument);
                        manager.workingWatchSet = workingSet;
                        manager.workingSoleWatchedObject = null;
                    }
                } else {
                    if (workingSoleWatchedObject != null) {
                        ErrorReporter.illegalState("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                    }
                    // The third and later objects go straight into the existing set.
                    workingSet.add(argument);
                }
                return Unit.INSTANCE;
            case 7:
                final StateReadObserver cursor = (StateReadObserver) target;
                // The read is recorded while holding the observer's lock.
                synchronized (cursor.lock) {
                    final ScopeReadMap cell = cursor.currentScopeMap;
                    cell.getClass();
                    final Object k = cell.currentScope;
                    k.getClass();
                    final int order = cell.currentToken;
                    ReadCountMap v2 = cell.currentScopeReads;
                    // Creates the read map for the current scope on the first read and registers
                    // it under that scope, so later reads reuse it.
                    if (v2 == null) {
                        v2 = new ReadCountMap();
                        cell.currentScopeReads = v2;
                        cell.scopeToReads.set(k, v2);
                    }

                    // Records the read against the scope's current token.
                    cell.recordRead(argument, order, k, v2);
                }
                return Unit.INSTANCE;
            case 8:
                final ActivityTask task = (ActivityTask) target;
                final OrderSpec arg = (OrderSpec) argument;
                arg.getClass();
                // Builds a message whose field map holds the direction's code and the expression
                // evaluated against the task.
                MessageDefaultsBuilder intent = MessageDefaults.newBuilder();
                FieldMapBuilder data = FieldMap.newBuilder();
                data.putField("direction", arg.direction.code);
                data.putField("expression", arg.expression.toValue(task));
                intent.setFields(data);
                final GeneratedMessageLite message = intent.build();
                message.getClass();
                return (MessageDefaults) message;
            case 9:
                final SpecialOfferViewModel mm = (SpecialOfferViewModel) target;
                final String offer = (String) argument;
                offer.getClass();
                mm.submit(offer);
                return Unit.INSTANCE;
            case 10:
                final SuspendFunction2 sf2 = (SuspendFunction2) target;
                final RequestRecord record = RequestRecords.DEFAULT;
                final ValueContext context = (ValueContext) argument;
                // The input is first transformed by the default request record, then passed along
                // with the current state value.
                sf2.invoke(context.state.getValue(), record.transform.invoke(context.input));
                return Unit.INSTANCE;
            case 11:
                final Drawable drawable = (Drawable) target;
                final DrawingScope scope = (DrawingScope) argument;
                final DrawCanvas canvas = scope.getDrawContext().getCanvas();
                // width and height are packed as float bits into the high and low 32 bits
                final int intBits1 = (int) (scope.getPackedSize() >> 32);
                final int intBits2 = (int) (scope.getPackedSize() & 0xFFFFFFFFL);
                // Bounds start at the origin, and the float size is truncated toward zero, so a
                // 100.7 by 50.2 area gives bounds of 100 by 50.
                drawable.setBounds(0, 0, (int) Float.intBitsToFloat(intBits1), (int) Float.intBitsToFloat(intBits2));
                drawable.draw(CanvasConverters.toNativeCanvas(canvas));
                return Unit.INSTANCE;
            case 12:
                final TransitionEntry transition = (TransitionEntry) target;
                Callback1 forEachTransitionCallback = (Callback1) argument;
                // Calls the supplied callback with this transition.
                forEachTransitionCallback.invoke(transition);
                return Unit.INSTANCE;
            case 13:
                TaggedInvoker tagged = (TaggedInvoker) target;
                TraversableNode node = (TraversableNode) argument;
                // Only context-menu data nodes are handled: their menu data goes to the inner
                // invoker and true is returned. For any other node, DebugLog.fail is called and
                // the result stays null.
                if (node instanceof ContextMenuDataNode) {
                    tagged.invoke(((ContextMenuDataNode) node).menuData);
                    result = true;
                } else {
                    DebugLog.fail("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.");
                }
                return result;
            case 14:
                final AnchoredElement element = (AnchoredElement) target;
                LayoutPosition other = (LayoutPosition) argument;
                LayoutInfo info = (LayoutInfo) element.state.layoutInfo.getValue();
                // A missing layout info falls back to LayoutInfo.DEFAULT.
                if (info == null)
                    info = LayoutInfo.DEFAULT;
                LayoutPosition self = element.positionSource.get();
                // A null position is reported through illegalState instead of being resolved.
                if (self != null)
                    result = ContextUtils.resolve(info, self, other);
                else {
                    ThrowsKt.illegalState("Required value was null.");
                    Logger2.unreachable();
                }

                return result;
            case 15:
                final MediaTypeSource selection = (MediaTypeSource) target;
                final ClipDescription clipDescription = ((DragEventHolder) argument).event.getClipDescription();
                // Returns true on the first media type that is ANY or that the drag's clip
                // description lists. It returns false when none match, which includes a null
                // description with no ANY entry.
                for (MediaType mediaType : (Iterable<MediaType>) selection.invoke())
                    if (EqualityUtilsKt.areEqual(mediaType, MediaType.ANY) || (clipDescription != null && clipDescription.hasMimeType(mediaType.mimeType))) {
                        check = true;
                        return check;
                    }

                check = false;
                return check;
            case 16:
                final ScrollRange range = (ScrollRange) target;
                final FloatCell scroll = range.offset;
                final float delta3 = (Float) argument;
                float calculated = delta3 + scroll.getCurrent();
                // Keeps the offset within 0 to limit and returns only the delta actually applied.
                // Example with limit 100 and offset 90: delta 20 applies 10, delta -95 applies
                // -90, and delta 5 applies 5.
                final float applied = calculated > range.limit.getCurrent()
                        ? range.limit.getCurrent() - scroll.getCurrent()
                        : (!(calculated < 0.0f) ? delta3 : -scroll.getCurrent());
                scroll.setCurrent(scroll.getCurrent() + applied);
                return applied;
            case 17:
                final LinkStyles overlay = (LinkStyles) target;
                final StyledRange overlayedText = (StyledRange) argument;
                final RangeItem prev = (RangeItem) overlayedText.item;
                // Styles are filled in only for a URL or tag link that has none; styled links and
                // other items are returned unchanged.
                if (prev instanceof UrlLink && ((UrlLink)prev).styles == null) {
                    final String prevText = ((UrlLink) prev).text;
                    return StyledRange.copyWith(overlayedText, new UrlLink(prevText, overlay), 0, 0x0, 14);
                }
                if (prev instanceof TagLink && ((TagLink)prev).styles == null) {
                    final String prevText = ((TagLink) prev).text;
                    return StyledRange.copyWith(overlayedText, new TagLink(prevText, overlay), 0, 0x0, 14);
                }
                return overlayedText;
            case 18:
                final ValueTriple quad = (ValueTriple) target;
                final PropertySink cache = (PropertySink) argument;
                cache.getClass();
                // Writes a snapshot of each of the three values under a fixed key.
                cache.put("first", quad.first.snapshot());
                cache.put("second", quad.second.snapshot());
                cache.put("third", quad.third.snapshot());
                return Unit.INSTANCE;
            case 19:
                final Viewer3dActivity activity = (Viewer3dActivity) target;
                final ViewerStatus status = (ViewerStatus) argument;
                status.getClass();
                // Shows the status name as a short toast in the activity.
                Toast.makeText(activity,status.name(),Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
        }
        // Any kind outside 0 to 19 reaches this static helper on target's class; target and
        // argument must match its parameter types, or the casts throw.
        return com.ironsource.sdk.controller.v.c((com.ironsource.sdk.controller.v) target, (C8) argument);
    }

    /**
     * Creates the kind-13 invoker, which forwards context-menu data to inner.
     */
    public TaggedInvoker(TaggedInvoker inner, InvokerMarker marker) {
        this.kind = (byte) 13;
        this.target = inner;
    }

    /**
     * Creates an invoker whose kind selects the branch that acts on target.
     */
    public TaggedInvoker(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
