/*
 * Holds layout defaults built once when the class loads, plus two helpers. computeOffset turns an
 * item index and a ScrollMetrics into a scroll offset: it projects the item's position from size,
 * spacing, offset and end padding, then subtracts the part of the page that the decay's clampTo
 * result leaves uncovered. rememberLayout keeps a layout factory in a RememberStore and returns a
 * StateHolder. It refreshes that holder's state with the current content on every call.
 */
package unnamed;

public abstract class LayoutDefaults {
    public static final PaddingSpec defaultSpacing = new PaddingSpec((byte) 0);
    public static final ScrollMetrics defaultLayout;

    static {
        DefaultAlignment alignment = DefaultAlignment.DEFAULT;
        ArrangementSpec arrangement = new ArrangementSpec((byte) 1);
        ValueScope scope = ColorValue.create(DispatchersHolder.dispatchers);
        long constraints = ConstraintsFactory.create(0, 0, 0, 0, 15);
        defaultLayout = new ScrollMetrics(0, 0, 0, 0, 0, 0, alignment, arrangement, scope, defaultSpacing, constraints);
    }

    public static final long computeOffset(ScrollMetrics $this$computeOffset, int index) {
        int itemSize = $this$computeOffset.itemSize;
        int spacing = $this$computeOffset.spacing;
        int negativeOffset = -$this$computeOffset.offset;
        int padEnd = $this$computeOffset.padEnd;
        // The multiplication runs in long, but itemSize + spacing is first added as an int.
        // Example: index 3, itemSize 100, spacing 10, offset 50 and padEnd 20 give 330 - 50 + 20 -
        // 100 = 200.
        long proposedOffset = (long) index * (itemSize + spacing) + negativeOffset + padEnd - itemSize;
        // The packed size keeps one axis in the high 32 bits and the other in the low 32 bits.
        int pageSize = (int) ($this$computeOffset.orientation == ScrollAxis.Horizontal
                ? $this$computeOffset.sizeOf() >> 32
                : $this$computeOffset.sizeOf() & 0xffffffffL);
        // Subtracts how far the value from ClampUtilsKt.clamp, with bounds 0 and pageSize, falls
        // short of pageSize. When that value equals pageSize, nothing is taken off; when it is 0,
        // the whole page is. Continuing the example, pageSize 80 and a value of 30 give 200 - 50 =
        // 150.
        long snappedOffset = proposedOffset - (pageSize - ClampUtilsKt.clamp(
                $this$computeOffset.decay.clampTo(pageSize, spacing, negativeOffset, padEnd), 0, pageSize));
        // A negative result becomes 0, so the returned offset is never below zero.
        if (snappedOffset < 0L) {
            return 0L;
        }
        return snappedOffset;
    }

    public static final StateHolder rememberLayout(int initialIndex, ValueProducer content, RememberStore composer, int $changed) {
        Object[] keys = new Object[0];
        MultiHolder holderType = StateHolder.HOLDER_TYPE;
        // The non-short-circuit | makes changedFloat and changedRef run on every call, even when
        // an earlier term is already true. Depending on the bits of $changed, the first term can
        // be decided without calling changedInt.
        boolean invalid = (((($changed & 14) ^ 6) > 4 && composer.changedInt(initialIndex)) || ($changed & 6) == 4)
                | composer.changedFloat(0.0F)
                | composer.changedRef(content);
        Object cacheOrCreate = composer.rememberedValue();
        // A new LayoutLambdaImpl is created and stored when an input changed or nothing was
        // remembered yet; otherwise the remembered one is reused.
        if (invalid || cacheOrCreate == CompositionSentinel.EMPTY) {
            cacheOrCreate = new LayoutLambdaImpl(initialIndex, content);
            composer.updateRememberedValue(cacheOrCreate);
        }
        StateHolder holder = (StateHolder) ComposeUtilsKt.cacheOrCreate(keys, holderType, (ValueProducer) cacheOrCreate, composer, 0);
        // Writes the current content into the holder's state on every call, including when the
        // holder is reused.
        holder.state.setValue(content);
        return holder;
    }
}
