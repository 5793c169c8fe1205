/*
 * Implements one `ValueCollector` whose `emit` runs one of several behaviours, each of which reads
 * `first`, `second` and `third` by casting them to the types its kind expects. The general
 * constructor accepts any kind. The other two constructors fix kind 4 or kind 6 and fill the
 * fields in the layout those kinds read. If the fields do not match the kind, the casts in `emit`
 * throw ClassCastException.
 */
package unnamed

// Collector whose behaviour is chosen by [kind]; [first], [second] and [third]
// hold the objects that kind works with.
class FlowTransform : ValueCollector<Any?> {

    val kind: Byte
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * For kind 4, items go into `third`, the expanded flag into `first`, and the controller into
     * `second`.
     */
    constructor(items: MutableValue, expanded: MutableValue, controller: SelectionController) {
        this.kind = 4
        this.third = items
        this.first = expanded
        this.second = controller
    }

    /**
     * This constructor sets up the kind 6 layout that the else branch of `emit` reads: the
     * context, its element count from ContextElementCounter, and the downstream wrapped in a
     * ForwardingBlock tagged 3.
     */
    constructor(downstream: ValueCollector<Any?>, context: ExecutionContext) {
        this.kind = 6
        this.first = context
        this.second = ContextElementCounter.count(context)
        this.third = ForwardingBlock(downstream, null, 3)
    }

    override suspend fun emit(value: Any?) {
        // Any kind outside 0–5 falls to the else branch and is read with the kind 6 layout.
        when (kind.toInt()) {
            // When the value is true, the state in `first` receives the result of the two-argument
            // predicate held in `third`, applied to a snapshot of the selection's source and its
            // current value; when the value is false, the state receives false.
            0 -> {
                val enabled = value as Boolean
                val selection = second as SelectionState
                (first as ValueState).value = if (enabled) {
                    ((third as MutableValue).value as (Any?, Any?) -> Boolean)
                        .invoke(selection.source.snapshot(), selection.current.value)
                } else {
                    false
                }
            }

            1 -> {
                // Forwards a value only when its key differs from the previous one.
                val previousKey = second as ObjectHolder
                val distinct = first as DistinctValues
                val key = distinct.keySelector(value)
                val previous = previousKey.value
                // UnsetMarker means no key has been stored yet, so the first value always passes.
                // For example, keys a, a, b forward the first and third values.
                if (previous === UnsetMarker.instance || !distinct.areEquivalent(previous, key)) {
                    previousKey.value = key
                    (third as ValueCollector<Any?>).emit(value)
                }
            }

            2 -> {
                // Drops values while the predicate holds, then forwards everything.
                val matched = first as BooleanHolder
                // Once the flag is set the predicate is never called again. The first value that
                // fails the predicate is itself forwarded and sets the flag.
                if (matched.value) {
                    (second as ValueCollector<Any?>).emit(value)
                } else {
                    val predicate = third as suspend (Any?) -> Boolean
                    if (!predicate(value)) {
                        matched.value = true
                        (second as ValueCollector<Any?>).emit(value)
                    }
                }
            }

            3 -> {
                val counter = first as IntHolder
                // The counter is incremented before the comparison, so the first value sees a
                // count of 1.
                val count = ++counter.value
                val collector = second as ValueCollector<Any?>
                if (count >= 1) {
                    UiHelpers3.emitValue(collector, value, third)
                } else {
                    collector.emit(value)
                }
            }

            4 -> {
                val event = value as SelectionEvent
                // The event is handled only when the list in `third` has more than one entry. Then
                // `first` becomes true and the controller selects the event's item; otherwise the
                // event is ignored.
                if (((third as MutableValue).value as List<*>).size > 1) {
                    (first as MutableValue).value = true
                    (second as SelectionController).select(event.item)
                }
            }

            5 -> {
                val event = value as ScreenEvent
                // Events are matched with ==. An event that matches none of the three actions
                // throws NoWhenBranchMatchedException.
                if (event == PrimaryAction) {
                    (first as () -> Any?).invoke()
                } else if (event == SecondaryAction) {
                    (second as () -> Any?).invoke()
                } else if (event == TertiaryAction) {
                    (third as () -> Any?).invoke()
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            else -> ChecksumFactory.emitInContext(
                first as ExecutionContext,
                value,
                second,
                third as ForwardingBlock
            )
        }
    }
}
