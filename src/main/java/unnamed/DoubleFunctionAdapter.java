/*
 * Adapts a Kotlin one-argument function to a DoubleUnaryOperator: each call passes the boxed
 * operand to the function and unboxes its result as a Number.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;
import kotlin.jvm.functions.Function1;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {
    public final byte switching_field;
    public final Function1 function;

    public DoubleFunctionAdapter(Function1 function, byte switchingField) {
        this.switching_field = switchingField;
        this.function = function;
    }

    @Override
    public final double applyAsDouble(double operand) {
        byte b = switching_field;
        Function1 function = this.function;
        // Both values of the selector byte take the same path, so the result does not depend on
        // it; the cast throws ClassCastException if the function returns something that is not a
        // Number.
        switch (b) {
            case 0:
                return ((Number) function.invoke(operand)).doubleValue();
            default:
                return ((Number) function.invoke(operand)).doubleValue();
        }
    }
}
