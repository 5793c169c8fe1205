package callbacks;

/** A plain notification with no arguments (a change started, a button's action...). */
public interface Callback {
    void event();
}
