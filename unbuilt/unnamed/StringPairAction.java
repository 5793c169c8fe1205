/*
 * Sends a key and value to a PairDispatcher within the stored scope, and kind picks the message
 * type. Kind 0 dispatches a KeyValueEvent and kind 1 posts a KeyValueUpdate. Any other kind
 * dispatches a KeyValueRecord; both dispatch paths pass a new CallbackLambda. Every path returns
 * Unit.
 */
package unnamed;

public final class StringPairAction implements SuspendFunction2 {
    public final byte kind;
    public final PairDispatcher dispatcher;
    public final DispatchScope scope;

    public StringPairAction(PairDispatcher dispatcher, DispatchScope scope, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = kind;
        Unit unit = Unit.INSTANCE;
        // Both arguments are cast before the switch, so a non-String argument throws
        // ClassCastException whatever the kind.
        String key = (String) obj;
        String value = (String) obj2;
        switch (b) {
            case 0:
            {
                dispatcher.dispatch(new KeyValueEvent(key, value), scope, new CallbackLambda((byte) 14));
                return unit;
            }
            case 1:
            {
                dispatcher.post(new KeyValueUpdate(key, value), scope);
                return unit;
            }
            default:
            {
                dispatcher.dispatch(new KeyValueRecord(key, value), scope, new CallbackLambda((byte) 14));
                return unit;
            }
        }
    }
}
