/*
 * Coordinates room sharing through two export paths, a custom export and a PDF export, each
 * handled by its own manager built from the same activity, billing manager, room data and error
 * listener. show opens a choice dialog whose two buttons open one manager's dialog each, handing
 * that manager a callback that dismisses the choice dialog. create_and_share and unlock_plan_ui
 * are passed on only to a manager that reports its dialog as showing, so the host can call them
 * without tracking which export is open.
 */
package com.alreno.arplan.room;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.Animations;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnErrorMessageListener;

public class SharingRoomManager {

    // fields -------------------------------------------------------------------------------------
    private final Activity activity; // host
    private final ShareRoom_Custom_Manager shareCustomManager;
    private final ShareRoom_PDF_Manager sharePDFManager;
    // --------------------------------------------------------------------------------------------

    // INTERNAL constants
    private static final int dialog_duration_animation = 500;

    // enum_s -------------------------------------------------------------------------------------
    public enum UNLOCK_FROM_WHERE{INTERNAL, EXTERNAL}
    // --------------------------------------------------------------------------------------------

    // methods ------------------------------------------------------------------------------------
    public SharingRoomManager(FullScreenFragmentActivity activity, BillingManager billingManager, RoomDataModel dataModel, OnErrorMessageListener error_listener){
        // constructor
        this.activity = activity;

        shareCustomManager = new ShareRoom_Custom_Manager(activity, billingManager, dataModel, error_listener);
        sharePDFManager = new ShareRoom_PDF_Manager(activity, billingManager, dataModel, error_listener);
    }

    public void create_and_share(){
        // The two checks are independent, so if both dialogs report showing, both exports run.
        if(shareCustomManager.is_dialog_showing()) shareCustomManager.create_zip_and_share();
        if(sharePDFManager.is_dialog_showing()) sharePDFManager.create_pdf_and_share();
    }

    public void show(FlatDataModel model){
        // A null model only shows an error toast; no dialog opens and the managers keep whatever
        // flat data they had before.
        if(model==null){
            AlrenoToast.showErrorToast(activity);
        }
        else{
            // Both managers get the same model before either can be opened from the choice dialog.
            shareCustomManager.setFlatDataModel(model);
            sharePDFManager.setFlatDataModel(model);

            View dialog1_v = activity.getLayoutInflater().inflate(R.layout.share_choice_layout, null);
            {
                // prepare Views
                Animations.down_up_translate_animation(dialog1_v.findViewById(R.id.background_rl), dialog_duration_animation);
            }

            final Dialog dialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
            dialog.setContentView(dialog1_v);
            dialog.setCancelable(true);
            //------------------------------------------------------------------------------------------------//
            dialog1_v.findViewById(R.id.custom_export_btn).setOnClickListener(new DelayedClickListener(v -> {

                // The same duration used for the choice dialog's entry animation is passed on, and
                // the lambda lets the manager dismiss this choice dialog at a moment it decides.
                shareCustomManager.show(dialog_duration_animation, () -> AlrenoAlertDialog.dismissDialog(dialog));
            }));
            dialog1_v.findViewById(R.id.pdf_export_btn).setOnClickListener(new DelayedClickListener(v -> {

                sharePDFManager.show(dialog_duration_animation, () -> AlrenoAlertDialog.dismissDialog(dialog));
            }));
            // Tapping the background area dismisses the dialog; back also dismisses it because the
            // dialog is cancelable.
            dialog1_v.findViewById(R.id.background_rl).setOnClickListener(v -> dialog.dismiss());
            //------------------------------------------------------------------------------------------------//
            AlrenoAlertDialog.show_with_prevention_of_navigation_bar(dialog);
        }
    }

    public void unlock_plan_ui(){
        if(shareCustomManager.is_dialog_showing()) shareCustomManager.unlock_plan_ui();
        // The PDF manager is told the unlock came from outside via EXTERNAL, while the custom
        // manager takes no source.
        if(sharePDFManager.is_dialog_showing()) sharePDFManager.unlock_plan_ui(UNLOCK_FROM_WHERE.EXTERNAL);
    }
    // --------------------------------------------------------------------------------------------
}
