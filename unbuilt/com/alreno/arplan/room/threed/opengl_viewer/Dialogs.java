/*
 * Builds the viewer's dialogs and declares the callbacks they report to. Each callback type
 * extends DialogCallback, so every dialog can report its dismissal. showDeleteDialog inflates the
 * delete layout, wires its buttons to the callback and returns the dialog unshown, so the caller
 * must call show().
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alreno.arplan.R;

import java.lang.ref.WeakReference;

public final class Dialogs {
    public static final String TAG = new StringBuilder().append("||||").append("Dialogs").append(" :").toString();

    private Dialogs() {}

    public interface DialogCallback {
        void onDismissDialog();
    }
    public interface WallSelectionDialogCallback extends DialogCallback {
        void onDoorAddClick();
        void onWindowAddClick();
    }
    public interface WindowSelectionDialogCallback extends DialogCallback {
        void onWindowEditClick();
        void onWindowDeleteClick();
    }
    public interface DoorSelectionDialogCallback extends DialogCallback {
        void onDoorEditClick();
        void onDoorDeleteClick();
    }
    public interface DeleteDialogCallback extends DialogCallback {
        void onCancel();
        void onDelete();
    }

    //region delete dialog
    public static AlertDialog showDeleteDialog(WeakReference<Context> context, DeleteDialogCallback deleteDialogCallback) {

        View dialog_view = LayoutInflater.from(context.get()).inflate(R.layout.delete_dialog_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context.get())
                .setView(dialog_view)
                .setCancelable(true)
                .create();

        // Shared by both buttons: any id other than the cancel button counts as delete. The
        // callback runs before dismiss(), so onCancel or onDelete always comes before
        // onDismissDialog.
        final View.OnClickListener dialogButtons_clickListener = view -> {
            if(deleteDialogCallback!=null){
                final int id = view.getId();
                if(id == R.id.delete_dialog_button_cancel)  deleteDialogCallback.onCancel();
                else                                        deleteDialogCallback.onDelete();
            }
            alertDialog.dismiss();
        };
        dialog_view.findViewById(R.id.delete_dialog_button_cancel).setOnClickListener(dialogButtons_clickListener);
        dialog_view.findViewById(R.id.delete_dialog_button_yes).setOnClickListener(dialogButtons_clickListener);
        // Tapping the background dismisses the dialog without onCancel or onDelete; only
        // onDismissDialog is reported.
        dialog_view.findViewById(R.id.delete_dialog_background).setOnClickListener(view -> alertDialog.dismiss());
        // Fires on every dismissal path: the button and background taps, and also the back button,
        // since the dialog is cancelable.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(deleteDialogCallback!=null) {
                    deleteDialogCallback.onDismissDialog();
                }
            }
        });


        Window window = alertDialog.getWindow();
        // Done before show(), while requestFeature is still allowed on the window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View decorView = window.getDecorView();
        // Hides the navigation bar in sticky immersive mode while the dialog is up; the
        // transparent background above lets the layout draw its own backdrop.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return alertDialog;
    }
    //endregion
}
