package unnamed;

public final class ConditionCheck implements Function0 {
    public final byte mode;
    public final ConditionState state;

    public ConditionCheck(ConditionState conditionState, byte b) {
        this.mode = b;
        this.state = conditionState;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        ConditionState state = this.state;
        // Mode 0 evaluates the inline condition; any other mode delegates to computeValue.
        switch (mode) {
            case 0:
                // True while the target differs from the current value, a start time is set, or seeking is on.
                return !EqualityUtils.areEqual(state.targetState.getValue(), state.stateHolder.getCurrentValue())
                        || state.startTime.getLongValue() != Long.MIN_VALUE
                        || (Boolean) state.seeking.getValue();
            default:
                return state.computeValue();
        }
    }
}
