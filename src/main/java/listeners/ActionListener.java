package listeners;

/** A parameterless action a screen hands around (UI updates after a step finishes). */
public interface ActionListener {
    void onAction();
}
