/*
 * Shows a share dialog for a plan with JPEG, DXF and PDF buttons, plus a background area that just
 * closes the dialog. Each export button dismisses the dialog, records an event through
 * activity.firebase_event chosen by the view mode, and starts an intent from ShareUtils. JPEG
 * shares the existing file at path_to_image. DXF first generates a file in Paths.pathToTemp from
 * the room data model, using a generator that depends on the mode. PDF writes the given bitmap to
 * the plans PDF folder in one runnable and shares it from a second runnable handed to TasksUtils.
 */
package com.alreno.arplan.plan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.pdf.PDFUtils;
import com.alreno.arplan.room.ShareRoomActivity;
import com.alreno.arplan.room.utils.PlanDXF_Generator;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.ShareUtils;
import com.alreno.arplan.utils.TasksUtils;

public class PlanUtils {
    // share image of plan
    public static void share_image(final ShareRoomActivity activity, final RoomDataModel current_data_model, final ShareRoomActivity.VIEW_MODE viewMode, final Bitmap image, final String path_to_image, final String plan_name){
        LayoutInflater inflater = activity.getLayoutInflater();
        View login_layout = inflater.inflate(R.layout.share_plan_layout, null);

        final Dialog alertDialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(login_layout);
        alertDialog.setCancelable(true);

        View jpg_btn = login_layout.findViewById(R.id.jpg_btn);
        jpg_btn.setOnClickListener(new DelayedClickListener(view -> {
            // Only FLOOR, WALLS and THREE_D have event names; any other mode records nothing.
            switch (viewMode) {
                case FLOOR:    activity.firebase_event("floor_jpg_share");   break;
                case WALLS:    activity.firebase_event("walls_jpg_share");   break;
                case THREE_D: activity.firebase_event("3D_jpg_share"); break;
            }

            alertDialog.dismiss();
            // The JPEG share uses the file at path_to_image. The image bitmap is used only by the
            // PDF button.
            Intent intent = ShareUtils.createJPEGsentIntent(activity, path_to_image, plan_name);
            activity.startActivity(intent);
        }));


        View dxf_btn = login_layout.findViewById(R.id.dxf_btn);
        dxf_btn.setOnClickListener(new DelayedClickListener(view -> {
            // This stays null if viewMode matches none of the three branches, and the null is then
            // handed to the intent builder.
            String output_path = null;
            // Each generator writes into Paths.pathToTemp, names the file after the room data
            // model's name, and returns the output path that is shared below.
            if (viewMode == ShareRoomActivity.VIEW_MODE.THREE_D) {
                output_path = PlanDXF_Generator.generate_3D_adxf(
                        current_data_model, Paths.pathToTemp, current_data_model.getName());
                activity.firebase_event("3D_dxf_share");
            }
            else if (viewMode == ShareRoomActivity.VIEW_MODE.FLOOR) {
                output_path = PlanDXF_Generator.generate_plan_2D_adxf(
                        current_data_model, Paths.pathToTemp, current_data_model.getName());
                activity.firebase_event("floor_dxf_share");
            }
            else if (viewMode == ShareRoomActivity.VIEW_MODE.WALLS) {
                output_path = PlanDXF_Generator.generate_walls_evolvent_2D_adxf(current_data_model, Paths.pathToTemp, current_data_model.getName());
                activity.firebase_event("walls_dxf_share");
            }

            alertDialog.dismiss();
            Intent intent = ShareUtils.createJPEGsentIntent(activity, output_path, plan_name);
            activity.startActivity(intent);
        }));

        View pdf_btn = login_layout.findViewById(R.id.pdf_btn);
        pdf_btn.setOnClickListener(new DelayedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the PDF work starts, so a double tap cannot queue a
                // second export from it.
                alertDialog.dismiss();

                // The write and the share are passed as two separate runnables. The share rebuilds
                // the path from the same pieces, so both must stay identical; for a plan_name of
                // "Kitchen" the path is Paths.pathToPlansPDF + "Kitchen.pdf".
                TasksUtils.start_new_static_simply_task(activity, new Runnable() {
                    @Override
                    public void run() {
                        PDFUtils.generate_pdf(image, Paths.pathToPlansPDF + plan_name + ".pdf");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        switch (viewMode) {
                            case FLOOR:    activity.firebase_event("floor_pdf_share");   break;
                            case WALLS:    activity.firebase_event("walls_pdf_share");   break;
                            case THREE_D: activity.firebase_event("3D_pdf_share"); break;
                        }

                        Intent intent = ShareUtils.createPDFsentIntent(activity, Paths.pathToPlansPDF + plan_name + ".pdf", plan_name);
                        activity.startActivity(intent);
                    }
                });
            }
        }));

        // Unlike the export buttons, the background uses a plain listener and only dismisses the
        // dialog.
        View quit = login_layout.findViewById(R.id.background_rl);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
    }

}
