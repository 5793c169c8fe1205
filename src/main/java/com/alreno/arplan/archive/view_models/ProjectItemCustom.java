/*
 * Base item for project rows. It stores the ProjectModel, the shared selection mode, the per-row
 * selected flag and the search text that subclasses read during bind. Setting a new model or new
 * search text calls notifyChanged so the row rebinds. Turning the mode OFF clears the selection.
 */
package com.alreno.arplan.archive.view_models;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity;
import com.alreno.arplan.archive.models.ProjectModel;
import com.xwray.groupie.databinding.BindableItem;

public class ProjectItemCustom<T extends ViewDataBinding> extends BindableItem<T> {

    private ProjectModel project_model;
    /**
     * Starts as OFF. Subclasses read it directly in their own isSelectionMode tests.
     */
    protected ArchiveBaseActivity.SELECTION_MODE selected_mode;
    private boolean selected;
    private String search_text;

    public ProjectItemCustom(ProjectModel dataModel){
        this.project_model = dataModel;
        selected = false;
        selected_mode = ArchiveBaseActivity.SELECTION_MODE.OFF;
    }

    public ProjectModel getProjectModel() {
        return project_model;
    }
    public void setProjectModelData(ProjectModel dataModel) {
        this.project_model = dataModel;
        // Notifies Groupie so the row is drawn again with the new data.
        this.notifyChanged();
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
        // Subclasses highlight this text in the name on their next bind.
        this.notifyChanged();
    }
    public void updateCheckbox(ImageView checkboxIv){

        // Picks the active or empty checkbox image from the current flag.
        int resId = (isSelected())
                ?R.drawable.check_box_active_72
                :R.drawable.check_box_72;

        checkboxIv.setImageResource(resId);
    }

    public boolean isSelected() {
        return selected;
    }
    /**
     * Sends no change notification; callers redraw the checkbox themselves.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public ArchiveBaseActivity.SELECTION_MODE getSelectedMode() {
        return selected_mode;
    }

    public boolean isSelectionMode(){
        return (selected_mode != ArchiveBaseActivity.SELECTION_MODE.OFF);
    }

    public void setSelectionMode(ArchiveBaseActivity.SELECTION_MODE selected_mode){
        this.selected_mode = selected_mode;
        // Leaving selection mode drops any selection; switching between other modes keeps it.
        if(selected_mode == ArchiveBaseActivity.SELECTION_MODE.OFF) setSelected( false );
    }

    public String getSearch_text() {
        return search_text;
    }

    @Override
    public void bind(@NonNull T viewBinding, int position) {

    }

    @Override
    public int getLayout() {
        // Returns 0, so subclasses must supply a real layout.
        return 0;
    }

    @Override
    public int getSwipeDirs(){
        // Rows can be swiped both left and right.
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    public void switchSelection() { setSelected(!isSelected()); }
}
