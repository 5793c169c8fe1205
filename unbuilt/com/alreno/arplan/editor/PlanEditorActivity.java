/*
 * Hosts the plan editor screen: it opens the archived document named by the "Doc path" extra,
 * gives its plan to a PlanEditorView and wires the back and accept buttons to that view. Tapping
 * back undoes one edit, holding it asks to restore the original, and the back button is shown only
 * while the view reports changes. Accepting finishes with result 13 after writing the edited plan
 * to saveddata.txt in the document's folder, or with 14 when there was nothing to save.
 */
package com.alreno.arplan.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.DocumentManager;
import com.alreno.arplan.archive_custom.documents.ArchivedPlan;
import com.alreno.arplan.archive_custom.structures.PlanSavedData;
import com.alreno.arplan.logging.Logger;
import com.alreno.arplan.utils.ConfirmDialog;
import com.alreno.arplan.utils.ErrorReporter;
import com.alreno.arplan.utils.ObjectFileWriter;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.plan.PlanData;

public class PlanEditorActivity extends FullScreenActivity {

    private String docPath, folderPath;
    private ArchivedPlan document = null;
    private PlanEditorView editorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c("PlanEditor_(onCreate)");

        // Each setup failure (no intent, no "Doc path" extra, or a document that cannot be opened)
        // is reported and closes the activity before any layout is set, so the editor view is
        // never touched in those cases.
        Intent intent = getIntent();
        if(intent == null){
            ErrorReporter.report(this);
            Logger.log("TEST", "Intent is null " + this.getClass().getSimpleName());
            finish();
            return;
        }
        docPath = intent.getStringExtra("Doc path");
        if (docPath == null) {
            ErrorReporter.report(this);
            finish();
            return;
        }

        folderPath = intent.getStringExtra("Folder path");
        document = DocumentManager.open(docPath);
        if(document == null){
            ErrorReporter.report(this);
            finish();
            return;
        }

        setContentView(R.layout.plan_editor);

        editorView = findViewById(R.id.plan_editor_view);
        // The view is not laid out yet at this point, so setData only rebuilds contours and the
        // view's layout listener computes the transform later.
        editorView.setData(new PlanData(document.getSavedData().getPlanData()));

        bindListeners();
    }

    private void bindListeners() {
        // The view calls this whenever a hint edit is dismissed, so the back button appears after
        // the first edit.
        editorView.setStartChangeListener(() -> updateBackButton());
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        findViewById(R.id.back_btn).setOnLongClickListener(this::onBackLongClick);
        findViewById(R.id.accept_btn).setOnClickListener(this::onAcceptClick);
    }

    private void onBackClick(View view) {
        editorView.undo();
        editorView.invalidate();
        updateBackButton();
    }

    private static void doNothingOnCancel() {
        // do nothing;
    }

    private boolean onBackLongClick(View view) {
        ConfirmDialog.show(
                this,
                this::restoreOriginal,
                PlanEditorActivity::doNothingOnCancel,
                R.string.restore_original_message
        );
        // Returning true consumes the long press.
        return true;
    }

    private void restoreOriginal(){
        editorView.revertAll();
        editorView.invalidate();
        updateBackButton();
    }

    /**
     * Hides the back button when there is nothing to undo; undo and revertAll clear the view's
     * changed flag once its undo stack is empty.
     */
    private void updateBackButton() {
        boolean allow_undo = editorView.hasChanges();
        findViewById(R.id.back_btn).setVisibility(
                allow_undo ? View.VISIBLE : View.GONE
        );
    }

    /**
     * With unsaved edits the user must confirm; declining leaves the activity open with the edits
     * intact.
     */
    private void onAcceptClick(View view) {
        if(editorView.hasChanges()){
            ConfirmDialog.show(
                    this,
                    this::saveChangesAndFinish,
                    PlanEditorActivity::doNothing,
                    R.string.save_changes
            );
        }else{
            saveAndFinish(false);
        }
    }

    private static void doNothing() {
        // do nothing
    }

    private void saveChangesAndFinish(){
        saveAndFinish(true);
    }

    /**
     * Order matters: applyTransform maps the edited points through the view-to-plan matrix and
     * refreshes derived values before the model is written, so the file holds the mapped points.
     * The other two PlanSavedData fields are written as null.
     */
    private void saveAndFinish(boolean changed){
        if(changed) {
            editorView.applyTransform();
            ObjectFileWriter.write(
                    document.getFolderPath() + "saveddata.txt",
                    new PlanSavedData(editorView.getDataModel(), null, null),
                    PlanSavedData.class
            );
        }
        // Lets the caller tell a saved result (13) from an exit without saving (14).
        setResult(changed ? 13 : 14);
        finish();
    }



}
