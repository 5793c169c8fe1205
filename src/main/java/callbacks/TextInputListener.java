package callbacks;

/** Receives the text a user confirmed in an input dialog. */
public interface TextInputListener {
    void onTextEntered(String text);
}
