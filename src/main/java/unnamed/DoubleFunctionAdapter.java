package unnamed;

import java.util.function.DoubleUnaryOperator;
import kotlin.jvm.functions.Function1;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {
    public final byte switching_field;
    public final Function1 function;

    public DoubleFunctionAdapter(Function1 function2, byte b) {
        this.switching_field = b;
        this.function = function2;
    }

    @Override
    public final double applyAsDouble(double d) {
        byte b = switching_field;
        Function1 function2 = this.function;
        switch (b) {
            case 0:
                return ((Number) function2.invoke(d)).doubleValue();
            default:
                return ((Number) function2.invoke(d)).doubleValue();
        }
    }
}
