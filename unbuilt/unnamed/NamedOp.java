/*
 * Operator holding a text label, passing its context and code 1 to BaseOperator.
 */
package unnamed;

public final class NamedOp extends BaseOperator {

    public final String label;

    public NamedOp(String label, OperatorContext context) {
        super(context, (byte) 1);
        this.label = label;
    }
}
