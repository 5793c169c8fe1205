package planeditor;

/** Which of the plan editor's dialogs is open, so only one shows at a time. */
public class DialogState {
    public boolean shown = false;
}
