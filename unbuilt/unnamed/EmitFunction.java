/*
 * Function reference object that forwards to FlowCollector2.emit, shared through the single EMIT
 * instance.
 */
package unnamed;

public final class EmitFunction extends FunctionReferenceBase implements ComposeFunction3 {
    public static final EmitFunction EMIT = new EmitFunction(3, 0, FlowCollector2.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;");

    @Override
    public final Object invoke(Object flowCollector, Object value, Object continuation) {
        // Casts the receiver and the continuation; wrong argument types raise ClassCastException.
        return ((FlowCollector2) flowCollector).emit(value, (Continuation2) continuation);
    }

    public EmitFunction(int arg, int flags, Class clazz, String funcName, String signature) {
        super(arg, flags, clazz, funcName, signature);
    }
}
