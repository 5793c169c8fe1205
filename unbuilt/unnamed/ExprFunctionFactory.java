/*
 * Turns a list of argument functions into one composite Function, with the node shape and its code
 * byte chosen by the kind fixed at construction. invoke expects a java.util.List whose elements
 * are Function objects. Most kinds first check the list size against a fixed arity and report a
 * mismatch through Checker.fail. An accepted list is either unpacked into a UnaryFunction,
 * BinaryFunction or TernaryFunction, or passed whole to a VarargFunction with false as its last
 * argument. The instance holds no state beyond kind, so one factory can be invoked repeatedly to
 * build many nodes.
 */
package unnamed;

import java.util.List;

/** Builds the function selected by {@code kind} from a list of argument functions. */
public final class ExprFunctionFactory implements Function {

    /**
     * Selects the node shape, arity check and code byte that invoke uses; being final, it stays
     * fixed for the life of the factory.
     */
    public final byte kind;

    /**
     * Any byte is accepted here; values outside 0 to 28 are not rejected but all reach the default
     * case of invoke.
     */
    public ExprFunctionFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * Builds a new node on every call. args1 must be a List, or the cast in the chosen case throws
     * ClassCastException, and each element taken with get must be a Function for the same reason.
     * This method only hands the argument functions to a constructor and evaluates none of them.
     */
    @Override
    public final Object invoke(final Object args1) {
        // Kinds 0 to 28 each have their own case; any other value, including a negative byte,
        // falls to default. The code byte given to each node is separate from kind, so kind 16
        // yields UnaryFunction code 14 while kind 0 yields code 7.
        switch (kind) {
            case 0: {
                // The cast is to a raw List, so element types are not checked until each get
                // result is cast to Function.
                final List args = (List) args1;
                final int numParams = args.size();
                // The size test runs before any get call, so a short list reports the mismatch
                // instead of throwing IndexOutOfBoundsException, and a longer list is rejected
                // rather than having its extra functions ignored. For a two-element list the
                // message reads exactly 1 params, but 2 were given.
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    // If Checker.fail returns normally, throw null raises a NullPointerException;
                    // either way control never reaches the cast below, and the compiler accepts
                    // the branch without a return.
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                // Kinds 0, 1 and 2 differ only in the code byte given to UnaryFunction: 7, 11 and
                // 12.
                return new UnaryFunction(expr0, (byte) 7);
            }
            case 1: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 11);
            }
            case 2: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 12);
            }
            // Kinds 3, 23 and 24 require exactly three functions and pass them in list order to
            // TernaryFunction with codes 0, 1 and 2 respectively.
            case 3: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 3) {
                    Checker.fail("Function should have exactly 3 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                final Function expr2 = (Function) args.get(2);
                return new TernaryFunction(expr0, expr1, expr2, (byte) 0);
            }
            // Kinds 4, 5 and 6 skip the size check, so a list of any length, including an empty
            // one, reaches VarargFunction with codes 5, 6 and 7.
            case 4: {
                final List args = (List) args1;
                // Elements are not cast here, so a non-Function element is not detected by this
                // method.
                return new VarargFunction((byte) 5, args, false);
            }
            case 5: {
                final List args = (List) args1;
                return new VarargFunction((byte) 6, args, false);
            }
            case 6: {
                final List args = (List) args1;
                return new VarargFunction((byte) 7, args, false);
            }
            // Kinds 7 through 12 each take exactly two functions and map in order to
            // BinaryFunction codes 16 through 21, so kind 9 with the list f, g returns
            // BinaryFunction(f, g, 18).
            case 7: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 16);
            }
            case 8: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 17);
            }
            case 9: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 18);
            }
            case 10: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 19);
            }
            case 11: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 20);
            }
            case 12: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                return new BinaryFunction(expr0, expr1, (byte) 21);
            }
            // Kinds 13, 14 and 15 enforce exactly two arguments yet hand the whole list, not
            // unpacked, to VarargFunction with codes 17, 18 and 19. A one-element list fails here
            // with a message ending but 1 were given.
            case 13: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                return new VarargFunction((byte) 17, args, false);
            }
            case 14: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                return new VarargFunction((byte) 18, args, false);
            }
            case 15: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 2) {
                    Checker.fail("Function should have exactly 2 params, but %d were given.", numParams);
                    throw null;
                }
                return new VarargFunction((byte) 19, args, false);
            }
            // Kinds 16 through 21 take one argument, and their UnaryFunction codes run from 14
            // through 19, each two below the kind.
            case 16: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 14);
            }
            case 17: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 15);
            }
            case 18: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 16);
            }
            case 19: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 17);
            }
            case 20: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 18);
            }
            case 21: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 19);
            }
            // Kind 22, like kinds 4 to 6, accepts a list of any size and passes it to
            // VarargFunction with code 20.
            case 22: {
                final List args = (List) args1;
                return new VarargFunction((byte) 20, args, false);
            }
            case 23: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 3) {
                    Checker.fail("Function should have exactly 3 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                final Function expr2 = (Function) args.get(2);
                return new TernaryFunction(expr0, expr1, expr2, (byte) 1);
            }
            case 24: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 3) {
                    Checker.fail("Function should have exactly 3 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                final Function expr1 = (Function) args.get(1);
                final Function expr2 = (Function) args.get(2);
                return new TernaryFunction(expr0, expr1, expr2, (byte) 2);
            }
            // Kinds 25 through 28 continue the one-argument codes at 20 through 23, each five
            // below the kind. The default case uses code 24, but for every kind not listed.
            case 25: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 20);
            }
            case 26: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 21);
            }
            case 27: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 22);
            }
            case 28: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 23);
            }
            // Catches every kind without a case above, such as 29 or -1, and still demands exactly
            // one function.
            default: {
                final List args = (List) args1;
                final int numParams = args.size();
                if (numParams != 1) {
                    Checker.fail("Function should have exactly 1 params, but %d were given.", numParams);
                    throw null;
                }
                final Function expr0 = (Function) args.get(0);
                return new UnaryFunction(expr0, (byte) 24);
            }
        }
    }
}
