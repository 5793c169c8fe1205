/*
 * Calls the editor's startChangeListener only the first time fireStartChange runs, using the flag
 * stored on the editor, so every notifier for that editor shares it.
 */
package com.alreno.arplan.flat.editor;

public final class StartChangeNotifier {
    public final FlatEditorView editor;
    public StartChangeNotifier(FlatEditorView editor) { this.editor = editor; }
    public final void fireStartChange() {
        if (!editor.startChangeFired) {
            editor.startChangeFired = true;
            if (editor.startChangeListener != null) editor.startChangeListener.event();
        }
        editor.startChangeFired = true; // always
    }
}
