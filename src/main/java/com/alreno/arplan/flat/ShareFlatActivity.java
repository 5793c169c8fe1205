package com.alreno.arplan.flat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.fragments.FlatPlanViewFragment;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.views.FlatView;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.room.ShareRoomActivity;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.StorageUtils;

import java.util.List;

import utils.DataErrorHandler;
import utils.DialogUtils;

/**
 * The flat screen: the plan of every room of the flat ("Flat path"), where a room is selected for
 * its details, deleted, attached to another room through a door (MergeActivity) or detached, and
 * the flat is shared as a PDF report or a custom ZIP.
 */
public class ShareFlatActivity extends FullScreenFragmentActivity {
    public String flatPath, folderPath;
    public FlatDataModel flatDataModel;
    public FlatPlanViewFragment planViewFragment;
    public ActivityResultLauncher<Intent> mergeLauncher;

    private final BillingManager billingManager = new BillingManager();
    private ShareFlat_PDF_Manager pdfManager;
    private ShareFlat_Custom_Manager customManager;

    private static final int dialog_duration_animation = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        flatPath = intent == null ? null : intent.getStringExtra("Flat path");
        folderPath = intent == null ? null : intent.getStringExtra("Folder path");
        if (flatPath == null) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        flatDataModel = new FlatDataModel(flatPath);
        if (!flatDataModel.isComplete()) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_share_flat);
        // The merge screen's result needs no handling here: MergeHost reloads the flat when this
        // screen is back in front.
        mergeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

        planViewFragment = new FlatPlanViewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flat_fragment_container, planViewFragment).commitNow();

        ((TextView) findViewById(R.id.project_name_tv)).setText(flatDataModel.getName());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.share_btn).setOnClickListener(v -> showShareChoice());

        billingManager.init(this, result -> unlockShareUi(), (type, isInitialUpdate) -> unlockShareUi());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the plan fragment's view exists once the activity has started
        if (planViewFragment != null && planViewFragment.flatView.getFlatData() == null) showFlat();
    }

    private void showFlat() {
        FlatView flatView = planViewFragment.flatView;
        flatView.setOnMergeListener(new MergeHost(this));
        flatView.setOnSelectedRoomDetailsClickListener(this::openRoom);
        flatView.setOnSelectedRoomDeleteClickListener(this::askDeleteRoom);
        // the detached room's connections left the flat's graph: keep it so
        flatView.setOnDetachedListener(flatDataModel::storeConnectionsGraph);
        planViewFragment.setData(this, flatDataModel, new FlatPlanViewFragment.SelectionCallback() {
            @Override
            public void onSelectionStarted() { }

            @Override
            public void onSelectionCleared() { }
        });
    }

    /** Reads the flat again from its folder and shows it anew (after a merge, a deletion). */
    public void reloadFlat() {
        flatDataModel = new FlatDataModel(flatPath);
        // The rooms' menus and help animations were added beside the plan view: drop them.
        ViewGroup parent = (ViewGroup) planViewFragment.flatView.getParent();
        for (int i = parent.getChildCount() - 1; i >= 0; i--)
            if (parent.getChildAt(i) != planViewFragment.flatView) parent.removeViewAt(i);
        showFlat();
    }

    /** Position of the room (by its folder name) among the flat's rooms, -1 if none. */
    public int getRoomIndex(String folderName) {
        List<RoomDataModel> rooms = flatDataModel.getRooms();
        for (int i = 0; i < rooms.size(); i++)
            if (rooms.get(i).getFolder_name().equals(folderName)) return i;
        return -1;
    }

    private void openRoom(PlanOnCanvas room) {
        Intent intent = new Intent(this, ShareRoomActivity.class);
        intent.putExtra("Room path", room.getRoomDataModel().getPathToFolder());
        intent.putExtra("Flat path", flatPath);
        intent.putExtra("Folder path", folderPath);
        intent.putExtra("came from", "ShareFlatActivity");
        startActivity(intent);
        addOnResumeListener(this::reloadFlat);
    }

    private void askDeleteRoom(PlanOnCanvas room) {
        RoomDataModel model = room.getRoomDataModel();
        DialogUtils.showConfirmDialog(this, () -> {
            flatDataModel.clearConnectionsFor(model.getFolder_name());
            StorageUtils.deleteRecursive(model.getPathToFolder());
            flatDataModel.checkForUpdateSyncState(this);
            reloadFlat();
        }, null, null, getString(R.string.continue_to_delete));
    }

    /** The flat's share action: PDF report or custom export, as the room screen offers them. */
    private void showShareChoice() {
        pdfManager = new ShareFlat_PDF_Manager(this, billingManager, flatDataModel, r -> AlrenoToast.showErrorToast(this));
        customManager = new ShareFlat_Custom_Manager(this, billingManager, flatDataModel, r -> AlrenoToast.showErrorToast(this));
        View choice = getLayoutInflater().inflate(R.layout.share_choice_layout, null);
        final Dialog dialog = new ImmersiveDialog(this, R.style.AlertDialogFlamingo);
        dialog.setContentView(choice);
        dialog.setCancelable(true);
        choice.findViewById(R.id.custom_export_btn).setOnClickListener(v -> customManager.show(dialog_duration_animation, dialog::dismiss));
        choice.findViewById(R.id.pdf_export_btn).setOnClickListener(v -> pdfManager.show(dialog_duration_animation, dialog::dismiss));
        choice.findViewById(R.id.background_rl).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** A purchase or a subscription came in: the open export dialog may share now. */
    private void unlockShareUi() {
        if (customManager != null && customManager.is_dialog_showing()) customManager.unlock_plan_ui();
        if (pdfManager != null && pdfManager.is_dialog_showing()) pdfManager.unlock_plan_ui();
    }
}
