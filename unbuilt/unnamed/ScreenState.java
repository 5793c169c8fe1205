/*
 * Holds eight screen values, each created through yz1.F. Four come from the constructor, expanded
 * starts as Boolean.FALSE, selected and errorMessage start as null, and index also comes from the
 * constructor. getState and getHandler read their values back with getValue and a cast.
 */
package unnamed;

public final class ScreenState {
    public final nc6 expanded;
    public final nc6 selected;
    public final nc6 config;
    public final nc6 params;
    public final nc6 errorMessage;
    public final nc6 state;
    public final nc6 handler;
    public final nc6 index;

    public ScreenState(ScreenConfig config, ScreenParams params, MapProperties state, StateHandler handler, Integer index) {
        this.expanded = yz1.F(Boolean.FALSE);
        this.selected = yz1.F(null);
        this.config = yz1.F(config);
        this.params = yz1.F(params);
        this.errorMessage = yz1.F(null);
        this.state = yz1.F(state);
        this.handler = yz1.F(handler);
        this.index = yz1.F(index);
    }

    public final MapProperties getState() {
        return (MapProperties) this.state.getValue();
    }

    public final StateHandler getHandler() {
        return (StateHandler) this.handler.getValue();
    }
}
