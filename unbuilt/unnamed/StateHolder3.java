/*
 * Abstract base holding four flags that all start false, plus a state owner.
 */
package unnamed;

public abstract class StateHolder3 {
    public boolean enabled = false;
    public boolean visible = false;
    public boolean focused = false;
    public boolean pending = false;
    public StateOwner state;
}
