/*
 * Wraps one condition in an expression named where. describe prints where(conditionName), evaluate
 * turns the condition into a one-element flow for a task, and filter keeps the rows whose
 * predicate result is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WhereExpression extends BaseExpression {
    public final ConditionProvider condition;

    public WhereExpression(ConditionProvider condition, ExpressionMeta expressionMeta) {
        super("where", expressionMeta);
        // Meta is handed to super before this null check runs.
        expressionMeta.getClass();
        this.condition = condition;
    }

    @Override
    public final String describe() {
        return this.name + '(' + this.condition.getName() + ')';
    }

    @Override
    public final ExpressionFlow evaluate(ActivityTask task) {
        return ExpressionBuilders.toFlow(new ExprValue[]{this.condition.toExpression(task)});
    }

    @Override
    public final List filter(ProfileHelpers helpers, List list) {
        list.getClass();
        yk3 predicate = this.condition.toPredicate(helpers);
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            ExprValue value = ((EvaluateResult) predicate.invoke((RowData) obj)).getValue();
            // A null result counts as false, so a row is kept only on a true value. Order is
            // preserved: results true, null, false keep just the first row.
            if (value != null ? value.asBoolean() : false) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhereExpression)) {
            return false;
        }
        WhereExpression whereExpression = (WhereExpression) obj;
        return this.condition.equals(whereExpression.condition) && zf4.j(this.meta, whereExpression.meta);
    }

    public final int hashCode() {
        // Meta is null-checked, but its contribution is always the hash of
        // ExpressionMetaDefaults.DEFAULT. Expressions with equal conditions therefore hash alike
        // whatever their meta, which still agrees with equals.
        int hash = this.condition.hashCode() * 31;
        this.meta.getClass();
        return ExpressionMetaDefaults.DEFAULT.hashCode() + hash;
    }
}
