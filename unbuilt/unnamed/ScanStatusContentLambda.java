/*
 * Closure that stores the arguments of one ScanStatusContent call and replays that call when
 * invoked with a composer. The constructor only copies its arguments into final fields. The
 * generic invoke unpacks the composer and change value, and the typed invoke forwards every stored
 * field.
 */
package unnamed;

public final class ScanStatusContentLambda implements ml3 {
    public final ke1 callback;
    public final String text;
    public final boolean firstFlag;
    public final hv5 state;
    public final boolean secondFlag;
    public final r64 params;
    public final boolean thirdFlag;
    public final wk3 firstSlot;
    public final wk3 secondSlot;
    public final yk3 extraSlot;
    public final wk3 thirdSlot;
    public final ke1 secondCallback;
    public final ke1 thirdCallback;

    public ScanStatusContentLambda(ke1 callback, String text, boolean firstFlag, hv5 state, boolean secondFlag,
            r64 params, boolean thirdFlag, wk3 firstSlot, wk3 secondSlot, yk3 extraSlot, wk3 thirdSlot,
            ke1 secondCallback, ke1 thirdCallback, int changed) {
        this.callback = callback;
        this.text = text;
        this.firstFlag = firstFlag;
        this.state = state;
        this.secondFlag = secondFlag;
        this.params = params;
        this.thirdFlag = thirdFlag;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.extraSlot = extraSlot;
        this.thirdSlot = thirdSlot;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
    }

    /**
     * This is the generic two-argument entry point. It casts its arguments to pm3 and Integer, so
     * any other types throw ClassCastException, and it returns nr9.a after delegating.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke((pm3) composer, ((Integer) changed).intValue());
        return nr9.a;
    }

    public final void invoke(pm3 composer, int changed) {
        // The changed value passed in is not forwarded; the last argument handed on is always
        // yz1.O(7).
        int i = yz1.O(7);
        // Fields are passed in the order the constructor received them, followed by the composer.
        SharedHelpers2.ScanStatusContent(
                this.callback,
                this.text,
                this.firstFlag,
                this.state,
                this.secondFlag,
                this.params,
                this.thirdFlag,
                this.firstSlot,
                this.secondSlot,
                this.extraSlot,
                this.thirdSlot,
                this.secondCallback,
                this.thirdCallback,
                composer,
                i);
    }
}
