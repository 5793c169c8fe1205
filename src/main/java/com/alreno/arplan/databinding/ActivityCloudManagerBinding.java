/*
 * Holds direct references to the views of the cloud manager layout, filled once by bind from the
 * inflated root; inflate creates that root and may add it to a parent, and getRoot hands it back.
 * The layout has four sections named authorization, deletion, information and synchronization,
 * each with a Top and a Container LinearLayout and an arrow ImageView. Beside them are the storage
 * progress view, two project status views, the sync switch and the delete button.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import com.alreno.arplan.cloud.ui.views.AuthMethodsView;
import com.alreno.arplan.cloud.ui.views.CloudStorageSpaceProgress;
import com.alreno.arplan.cloud.ui.views.ProjectStatusView;
import com.alreno.arplan.R;

/**
 * View binding for layout activity_cloud_manager: the views the code uses, looked up by id.
 */
public final class ActivityCloudManagerBinding {
    /**
     * The layout's root, typed as ScrollView; bind casts the given view to this type, so a root of
     * any other type throws ClassCastException.
     */
    private final ScrollView rootView;
    /**
     * Like every looked-up field, this is set from findViewById, which returns null when the id is
     * absent from the inflated tree.
     */
    public final AuthMethodsView activityCloudManagerAmv;
    public final AppCompatButton activityCloudManagerBtnDeleteAccount;
    public final LinearLayout activityCloudManagerClAuthorizationContainer;
    public final LinearLayout activityCloudManagerClAuthorizationTop;
    public final LinearLayout activityCloudManagerClDeletionContainer;
    public final LinearLayout activityCloudManagerClDeletionTop;
    public final LinearLayout activityCloudManagerClInformationContainer;
    public final LinearLayout activityCloudManagerClInformationTop;
    public final LinearLayout activityCloudManagerClSynchronizationContainer;
    public final LinearLayout activityCloudManagerClSynchronizationTop;
    /**
     * Its bindings hold the percent TextView that ProgressUpdateHandler writes the formatted value
     * into.
     */
    public final CloudStorageSpaceProgress activityCloudManagerCssp;
    public final ImageView activityCloudManagerIvAuthorizationArrow;
    public final ImageView activityCloudManagerIvBack;
    public final ImageView activityCloudManagerIvDeletionArrow;
    public final ImageView activityCloudManagerIvInformationArrow;
    public final ImageView activityCloudManagerIvSynchronizationArrow;
    public final ProjectStatusView activityCloudManagerPsvCloud;
    public final ProjectStatusView activityCloudManagerPsvLocal;
    /**
     * This view is not looked up by id: bind passes the root itself here, so this field and
     * getRoot() return the same ScrollView.
     */
    public final ScrollView activityCloudManagerSv;
    public final Switch activityCloudManagerSwitchSync;
    public final TextView activityCloudManagerTvCloudStorage;

    /**
     * Private, so bind is the only way to build one; the arguments are positional and must come in
     * the order that bind passes them.
     */
    private ActivityCloudManagerBinding(ScrollView rootView, AuthMethodsView activityCloudManagerAmv, AppCompatButton activityCloudManagerBtnDeleteAccount, LinearLayout activityCloudManagerClAuthorizationContainer, LinearLayout activityCloudManagerClAuthorizationTop, LinearLayout activityCloudManagerClDeletionContainer, LinearLayout activityCloudManagerClDeletionTop, LinearLayout activityCloudManagerClInformationContainer, LinearLayout activityCloudManagerClInformationTop, LinearLayout activityCloudManagerClSynchronizationContainer, LinearLayout activityCloudManagerClSynchronizationTop, CloudStorageSpaceProgress activityCloudManagerCssp, ImageView activityCloudManagerIvAuthorizationArrow, ImageView activityCloudManagerIvBack, ImageView activityCloudManagerIvDeletionArrow, ImageView activityCloudManagerIvInformationArrow, ImageView activityCloudManagerIvSynchronizationArrow, ProjectStatusView activityCloudManagerPsvCloud, ProjectStatusView activityCloudManagerPsvLocal, ScrollView activityCloudManagerSv, Switch activityCloudManagerSwitchSync, TextView activityCloudManagerTvCloudStorage) {
        // Each view is kept under the field of the same name. Swapping two arguments of one type,
        // such as the LinearLayouts, would still compile but would bind the wrong views.
        this.rootView = rootView;
        this.activityCloudManagerAmv = activityCloudManagerAmv;
        this.activityCloudManagerBtnDeleteAccount = activityCloudManagerBtnDeleteAccount;
        this.activityCloudManagerClAuthorizationContainer = activityCloudManagerClAuthorizationContainer;
        this.activityCloudManagerClAuthorizationTop = activityCloudManagerClAuthorizationTop;
        this.activityCloudManagerClDeletionContainer = activityCloudManagerClDeletionContainer;
        this.activityCloudManagerClDeletionTop = activityCloudManagerClDeletionTop;
        this.activityCloudManagerClInformationContainer = activityCloudManagerClInformationContainer;
        this.activityCloudManagerClInformationTop = activityCloudManagerClInformationTop;
        this.activityCloudManagerClSynchronizationContainer = activityCloudManagerClSynchronizationContainer;
        this.activityCloudManagerClSynchronizationTop = activityCloudManagerClSynchronizationTop;
        this.activityCloudManagerCssp = activityCloudManagerCssp;
        this.activityCloudManagerIvAuthorizationArrow = activityCloudManagerIvAuthorizationArrow;
        this.activityCloudManagerIvBack = activityCloudManagerIvBack;
        this.activityCloudManagerIvDeletionArrow = activityCloudManagerIvDeletionArrow;
        this.activityCloudManagerIvInformationArrow = activityCloudManagerIvInformationArrow;
        this.activityCloudManagerIvSynchronizationArrow = activityCloudManagerIvSynchronizationArrow;
        this.activityCloudManagerPsvCloud = activityCloudManagerPsvCloud;
        this.activityCloudManagerPsvLocal = activityCloudManagerPsvLocal;
        this.activityCloudManagerSv = activityCloudManagerSv;
        this.activityCloudManagerSwitchSync = activityCloudManagerSwitchSync;
        this.activityCloudManagerTvCloudStorage = activityCloudManagerTvCloudStorage;
    }

    /**
     * Returns the view given to bind, not a freshly inflated one.
     */
    public ScrollView getRoot() { return rootView; }

    /**
     * Shorthand for inflating without a parent, so the root gets no layout params from a parent
     * and is attached nowhere.
     */
    public static ActivityCloudManagerBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityCloudManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs; a
        // given parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_cloud_manager, parent, false);
        // Attaching here, after inflation, is the only step that puts the root into the parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids, including a root that was inflated elsewhere.
     */
    public static ActivityCloudManagerBinding bind(View rootView) {
        // Each lookup searches the whole tree under rootView by id, and each cast must match the
        // view class declared in the layout.
        return new ActivityCloudManagerBinding((ScrollView) rootView,
                (AuthMethodsView) rootView.findViewById(R.id.activityCloudManagerAmv),
                (AppCompatButton) rootView.findViewById(R.id.activityCloudManagerBtnDeleteAccount),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClAuthorizationContainer),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClAuthorizationTop),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClDeletionContainer),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClDeletionTop),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClInformationContainer),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClInformationTop),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClSynchronizationContainer),
                (LinearLayout) rootView.findViewById(R.id.activityCloudManagerClSynchronizationTop),
                (CloudStorageSpaceProgress) rootView.findViewById(R.id.activityCloudManagerCssp),
                (ImageView) rootView.findViewById(R.id.activityCloudManagerIvAuthorizationArrow),
                (ImageView) rootView.findViewById(R.id.activityCloudManagerIvBack),
                (ImageView) rootView.findViewById(R.id.activityCloudManagerIvDeletionArrow),
                (ImageView) rootView.findViewById(R.id.activityCloudManagerIvInformationArrow),
                (ImageView) rootView.findViewById(R.id.activityCloudManagerIvSynchronizationArrow),
                (ProjectStatusView) rootView.findViewById(R.id.activityCloudManagerPsvCloud),
                (ProjectStatusView) rootView.findViewById(R.id.activityCloudManagerPsvLocal),
                (ScrollView) rootView,
                (Switch) rootView.findViewById(R.id.activityCloudManagerSwitchSync),
                (TextView) rootView.findViewById(R.id.activityCloudManagerTvCloudStorage));
    }
}
