/*
 * Shows one saved room of a flat in four switchable fragments (plan, walls, 3D scene and info) and
 * lets the user share, rename, delete or edit it. onCreate reads the room and flat paths from the
 * intent, finds the views and fragments and starts billing. It then waits for the first layout
 * pass to measure the plan area before loadRoom reads both archives, fills the fragments and
 * creates the ShareController. The billing and subscription listeners unlock sharing by updating
 * the room and the controller, and updateShareIcon shows the lock state. Closing, back, deleting
 * and load failures all end through finishWithResult, which hands a result code and the folder
 * path to the caller.
 */
package com.alreno.arplan.document;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.i;
import androidx.fragment.app.o;

import com.android.billingclient.api.h;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.ArchiveLoader;
import com.alreno.arplan.archive_custom.entries.ArchiveEntry;
import com.alreno.arplan.archive_custom.entries.FlatArchive;
import com.alreno.arplan.archive_custom.entries.RoomArchive;
import com.alreno.arplan.common.Log;
import com.alreno.arplan.utils.callbacks.ChangeListener;
import com.alreno.arplan.utils.callbacks.TextInputListener;
import com.alreno.arplan.utils.callbacks.TouchUpListener;
import com.alreno.arplan.utils.callbacks.BillingEventListener;
import com.alreno.arplan.utils.FileUtils;
import com.alreno.arplan.utils.TextFileUtils;
import com.alreno.arplan.utils.DialogUtils;
import com.alreno.arplan.utils.MessageUtils;
import com.alreno.arplan.document.fragments.PlanViewFragment;
import com.alreno.arplan.document.fragments.SceneViewFragment;
import com.alreno.arplan.document.fragments.WallsEvolventViewFragment;
import com.alreno.arplan.document.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.document.info_section.InfoFragment;
import com.alreno.arplan.flat.editor.FlatEditorActivity;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.units.UnitConverter;
import com.alreno.arplan.ui.ActivatableImageView;

import java.util.HashMap;
import java.util.Map;

public class ShareRoomActivity extends FullScreenFragmentActivity {
    /**
     * Pixel size of the plan area, measured in the first layout pass and passed to the scene
     * fragment; both stay 0 until that pass.
     */
    private int planWidth = 0, planHeight = 0;

    private String roomPath, flatPath;
    private String folderPath;
    private RoomArchive room;
    private FlatArchive flatArchive;
    private PlanData planData;
    private boolean initialized, hasHeight;
    private float rulerScale;
    private UnitConverter.UnitType units;
    private BillingManager billingManager;
    /**
     * Replaced by every successful loadRoom for the current room; the share button and billing
     * callbacks use it, so they depend on loadRoom having run.
     */
    ShareController shareController;

    public enum ViewMode{FLOOR, WALLS, THREE_D, INFO}
    /**
     * Selected view, set to FLOOR in onCreate and changed by the tab clicks; showViewMode reads
     * it.
     */
    private ViewMode viewMode;

    public RelativeLayout planDataLayout;
    private View floorModeView, wallsModeView, threeDModeView, infoModeView;
    private TextView docNameView;
    private ActivatableImageView shareButton, closeButton, deleteButton;


    private i fragmentManager;
    private PlanViewFragment planViewFragment;
    private WallsEvolventViewFragment wallsFragment;
    private SceneViewFragment sceneFragment;
    private InfoFragment infoFragment;

    /**
     * Callbacks here use room and shareController, which are first assigned in loadRoom.
     */
    private final BillingManager.BillingListener billingListener = new BillingManager.BillingListener(){

        @Override
        public void onPurchase(BillingManager.PurchaseResult result) {
            // A BOUGHT result unlocks at once. Any other result steps the room's internal code
            // instead: a code read as DEFAULT moves to the ads2 code, ADS_2_CODE moves to the ads1
            // code, both returning after the ad count is updated, and only ADS_1_CODE falls
            // through to unlock; any other decoded value returns with nothing changed.
            if(result!=BillingManager.PurchaseResult.BOUGHT){
                // each watched ad moves the document one step closer to being unlocked
                switch (AdditionalDocumentInfo.encode(room.getAdditionalInfo().internal_code)){
                    case ADS_2_CODE:
                        room.setInternalCode(AdditionalDocumentInfo.generate_internal_code_ads1());
                        shareController.setAdsCount(AdditionalDocumentInfo.get_ads_count_by_code(room.getAdditionalInfo().internal_code));
                        return;
                    case ADS_1_CODE:
                        break;
                    case DEFAULT:
                        room.setInternalCode(AdditionalDocumentInfo.generate_internal_code_ads2());
                        shareController.setAdsCount(AdditionalDocumentInfo.get_ads_count_by_code(room.getAdditionalInfo().internal_code));
                        return;
                    default:
                        return;
                }
            }
            // Unlock path: the ad requirement is cleared, the controller is unlocked and
            // refreshed, and the icon is redrawn.
            room.setAdsRequired(false);
            shareController.unlock();
            shareController.refresh();
            updateShareIcon();
        }
    };

    private final BillingEventListener purchaseListener = new BillingEventListener() {
        @Override
        public void onEvent(h purchase) {
            // A null purchase skips the switch and shows the generic error. Codes in the first
            // group show the connection message and return, codes in the second fall through to
            // the generic error, and any other code returns with no message.
            if(purchase!=null)
                switch (purchase.a()){
                    // connection related response codes
                    case -3:
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        MessageUtils.showMessage(ShareRoomActivity.this, getString(R.string.check_internet_connection));
                        return;
                    case -2:
                    case 5:
                    case 7:
                    case 8:
                        break;
                    default:
                        return;
                }
            MessageUtils.showMessage(ShareRoomActivity.this, R.string.error);
        }
    };

    private final BillingManager.SubscriptionListener subscriptionListener = new BillingManager.SubscriptionListener() {
        @Override
        public void onSubscriptionChanged(BillingManager.SubscriptionType type, boolean isInitialUpdate) {
            // The license becomes ADFREE on every call; only the pro flag depends on the
            // subscription type, true just for the monthly pro one.
            Log.proSubscribed = type== BillingManager.SubscriptionType.SUBS_PRO_MONTH;
            Log.license = Log.LicenseType.ADFREE;
            // For a non-pro subscription the room's purchase requirement and the controller's lock
            // are left as they are.
            if(!Log.proSubscribed)return;
            room.setPurchaseRequired(false);
            shareController.unlock();
            updateShareIcon();
            // On the initial update the refresh is deferred until runWhenReady calls back; later
            // changes refresh at once.
            if(isInitialUpdate)
                billingManager.runWhenReady(ShareRoomActivity.this, this::refreshPlan);
            else
                shareController.refresh();
        }

        private void refreshPlan() {
            shareController.refresh();
        }
    };

    private void updateShareIcon(){
        // The locked icon appears only when both the room and its flat are locked; if either is
        // unlocked the plain share icon is used.
        if (room.isLocked() && flatArchive.isLocked()) ((ImageView) findViewById(R.id.share_iv)).setImageResource(R.drawable.share_room_locked_196);
        else ((ImageView) findViewById(R.id.share_iv)).setImageResource(R.drawable.share_196);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent("ShareDocumentActivity_onCreate");

        // Room path and Flat path are both required, or the activity ends before any layout is
        // set; Folder path may be missing and is only passed back in finishWithResult.
        Intent intent = getIntent();
        if (intent != null) {
            roomPath = intent.getStringExtra("Room path");
            flatPath = intent.getStringExtra("Flat path");
            if (roomPath == null || flatPath == null) {
                MessageUtils.showError(this);
                finish();
                return;
            }

            folderPath = intent.getStringExtra("Folder path");
            initialized = true;
        } else {
            MessageUtils.showError(this);
            Log.print("TEST", "Intent is null " + getClass().getSimpleName());
            finish();
            return;
        }

        setContentView(R.layout.share_doc_layout);

        // FLOOR is the first view shown, once loadRoom(true, true) runs after the first layout
        // pass.
        viewMode = ViewMode.FLOOR;

        planDataLayout = findViewById(R.id.plan_data_rl);

        floorModeView = findViewById(R.id.floor_ll);
        wallsModeView = findViewById(R.id.walls_ll);
        threeDModeView = findViewById(R.id.mode_3d_ll);
        infoModeView = findViewById(R.id.info);
        findViewById(R.id.split_line).setVisibility(hasHeight ? View.VISIBLE : View.INVISIBLE);

        docNameView = findViewById(R.id.doc_name_tv);
        shareButton = findViewById(R.id.share_aiv);
        closeButton = findViewById(R.id.close_aiv);
        deleteButton = findViewById(R.id.delete_aiv);

        fragmentManager = getSupportFragmentManager();
        // Each fragment field is filled from fragmentManager.a with its layout id and cast to its
        // type, so the layout must hold fragments of these classes.
        infoFragment = (InfoFragment)fragmentManager.a(R.id.info_fragment);
        planViewFragment = (PlanViewFragment)fragmentManager.a(R.id.planview_fragment);
        wallsFragment = (WallsEvolventViewFragment)fragmentManager.a(R.id.wallsevolvent_fragment);
        sceneFragment = (SceneViewFragment)fragmentManager.a(R.id.threeD_fragment);

        billingManager = new BillingManager();
        // The listener fields defined above are handed to the billing manager here.
        billingManager.init(this, billingListener, subscriptionListener);

        setupListeners();
    }

    private void setupListeners(){
        final View planDataRl = findViewById(R.id.plan_data_rl);
        // the room is loaded once the plan area has been measured
        planDataRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the room load only once, on the first layout
                // pass, rather than on every later layout.
                planDataRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                planWidth = planDataRl.getWidth();
                planHeight = planDataRl.getHeight();
                // Loading waits until here because updateFragments passes planWidth and planHeight
                // to the scene fragment.
                loadRoom(true, true);
            }
        });

        // Tapping the plan opens the flat editor; its result is handled in onActivityResult.
        planViewFragment.setOnPlanClickListener(this::openFlatEditor);

        threeDModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("VIEW_MODE.THREE_D");
                viewMode = ViewMode.THREE_D;
                showViewMode();
            }
        });
        floorModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("VIEW_MODE.FLOOR");
                viewMode = ViewMode.FLOOR;
                showViewMode();
            }
        });
        wallsModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("VIEW_MODE.WALLS");
                viewMode = ViewMode.WALLS;
                showViewMode();
            }
        });
        infoModeView.setOnClickListener(this::showInfo);


        findViewById(R.id.share_doc_name_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showRenameDialog(ShareRoomActivity.this, room.getName(), new TextInputListener() {
                    @Override
                    public void onFinish(String result, String path) {
                        renameDocument(result);
                    }
                });
            }
        });

        shareButton.setOnTouchUpListener(new TouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                logEvent("share_btn");
                shareController.share(flatArchive);
            }
        });

        closeButton.setOnTouchUpListener(new TouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                // isSaveNeeded returns true, so closing always finishes with 67; the back key
                // takes the same path.
                finishWithResult(isSaveNeeded()?67:0);
            }
        });

        deleteButton.setOnTouchUpListener(new TouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                confirmDelete();
            }
        });
    }

    private boolean isSaveNeeded(){
        return true;
    }

    private void confirmDelete(){
        // Confirming runs deleteRoom; cancelling runs noOp, so nothing in this activity changes.
        DialogUtils.showConfirmDialog(ShareRoomActivity.this, ShareRoomActivity.this::deleteRoom, ShareRoomActivity::noOp, getString(R.string.action_delete)+" "+room.getName()+" ?");
    }

    private static void noOp(){};

    private void deleteRoom(){
        // After deleting, the caller gets 55, the same code closeWithError returns.
        room.delete();
        finishWithResult(55);
    }

    /**
     * Set through setPendingCallback and run at most once, on the next onResume.
     */
    ChangeListener pendingCallback = null;
    @Override
    public void setPendingCallback(ChangeListener callback) {
        this.pendingCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the editor reports a changed room with result code 13
        if(requestCode == FlatEditorActivity.REQUEST_CODE && resultCode == 13){
            // The reload reads both archives again and refreshes the fragments, but passes false
            // for isShowViewMode, so showViewMode is not run again and viewMode stays as selected.
            loadRoom(false,true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showInfo(View v) {
        logEvent("VIEW_MODE.INFO");
        viewMode = ViewMode.INFO;
        showViewMode();
    }

    private void loadRoom(boolean isShowViewMode, boolean generateBitmap) {
        // Each failed load or validity check ends the activity through closeWithError. room is
        // assigned before the flat is checked, so a failing flat still replaces the previous room
        // field.
        room = (RoomArchive)ArchiveLoader.load(roomPath, ArchiveEntry.Type.ROOM);
        if(room==null) {
            closeWithError();
            return;
        }
        if(!room.isValid()) {
            closeWithError();
            return;
        }
        flatArchive = (FlatArchive)ArchiveLoader.load(flatPath, ArchiveEntry.Type.FLAT);
        if(flatArchive==null) {
            closeWithError();
            return;
        }
        if(!flatArchive.isValid()){
            closeWithError();
            return;
        }
        planData = room.getPlanData();
        // A new ShareController is built for the freshly loaded room on every load.
        shareController = new ShareController(this, billingManager, room, purchaseListener);
        // The units come from the first contour, so the plan must hold at least one contour.
        units = planData.contours.get(0).units;
        Log.print("TEST", " init_plandata (metric_system) = " + units.name());
        rulerScale = UnitConverter.getScale(units);
        // hasHeight decides in showViewMode whether the 3D and walls tabs stay visible.
        hasHeight = planData.height > 0;

        docNameView.setText(room.getName());


        if(generateBitmap) {
            Log.print("TEST", "update_plan_images (RulerType.meas_values) = " + UnitConverter.measValues.name());
            // Contours are converted to the system in UnitConverter.measValues before the images
            // are rebuilt, so units and rulerScale are read again afterwards; with generateBitmap
            // false they keep the values of the first contour as loaded.
            planData.changeContoursMetricSystem(UnitConverter.measValues);
            room.updatePlanImages();

            units = planData.contours.get(0).units;
            rulerScale = UnitConverter.getScale(units);

            updateFragments();
        }

        // onActivityResult passes false here; only the first load after layout shows the view
        // mode.
        if(isShowViewMode)
            showViewMode();

        // Redrawn after every successful load, since the lock state comes from the newly loaded
        // archives.
        updateShareIcon();
    }

    private void openFlatEditor(View v){
        Intent intent = new Intent(ShareRoomActivity.this, FlatEditorActivity.class);
        intent.putExtra("Flat path", flatPath);
        intent.putExtra("Room path", roomPath);
        intent.putExtra("came from", ShareRoomActivity.class.getSimpleName());
        startActivityForResult(intent, FlatEditorActivity.REQUEST_CODE);
    }


    /**
     * Updates the header, the room and the info fragment's name field, then writes the name to
     * name.txt. The file name is appended to room.getPath() with no separator, so that path must
     * end with one.
     */
    private void renameDocument(String name) {
        docNameView.setText(name);
        room.setName(name);
        infoFragment.getNameView().setText(name);

        TextFileUtils.writeText(room.getPath()+"name.txt", name);
    }

    private void updateFragments(){
        Map<InfoFragment.Field, ChangeListener> listeners = new HashMap<>();
        listeners.put(InfoFragment.Field.NAME, nameCallback);
        // Only the NAME field gets a listener, which feeds edits back through onNameChanged.
        infoFragment.setData(room, new InfoFragment.Details(room.getAdditionalInfo(), room.getNotes(), room.getLocation(), room.getName()), listeners);
        // Each view fragment receives its own PlanData built from planData, and the scene its own
        // RoomArchive built from room, along with the measured plan size.
        planViewFragment.setPlanData(new PlanData(planData));
        wallsFragment.setPlanData(new PlanData(planData));
        sceneFragment.setRoom(new RoomArchive(room), planWidth, planHeight);
    }

    private final ChangeListener notesCallback = this::onNotesChanged;

    private final ChangeListener geoCallback = this::onGeoChanged;

    private final ChangeListener nameCallback = this::onNameChanged;

    private void onNameChanged(){
        // Reads the edited text back from the info fragment; renameDocument then writes the same
        // text into that view again.
        renameDocument(infoFragment.getNameView().getText().toString());
    }

    private void onGeoChanged() {
        MessageUtils.showMessage(ShareRoomActivity.this, "geo change registered");
    }
    private void onNotesChanged(){
        MessageUtils.showMessage(ShareRoomActivity.this, "notes change registered");
    }

    private void closeWithError(){
        // With Log.debugEnabled set, the room folder at roomPath is deleted before the error
        // message is shown; the caller then gets 55.
        if(Log.debugEnabled) FileUtils.deleteFolder(roomPath);
        MessageUtils.showError(this);
        finishWithResult(55);
    }

    private void showViewMode() {
        // The four fragments are each passed to b on one object from fragmentManager.a and b is
        // then called on it; a second object from fragmentManager.a gets c with only the fragment
        // for viewMode.
        o tx = fragmentManager.a();

        tx.b(infoFragment);
        tx.b(sceneFragment);
        tx.b(wallsFragment);
        tx.b(planViewFragment);
        tx.b();

        tx = fragmentManager.a();

        // Each branch paints the selected tab card white and the other three in the toolbar
        // colour; the casts need all four tab views to be CardViews.
        switch (viewMode) {
            case THREE_D: {
                tx.c(sceneFragment);
                ((CardView)wallsModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)floorModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)infoModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)threeDModeView).setCardBackgroundColor(Color.WHITE);
                break;
            }
            case FLOOR: {
                tx.c(planViewFragment);
                ((CardView)floorModeView).setCardBackgroundColor(Color.WHITE);
                ((CardView)wallsModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)threeDModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)infoModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                break;
            }
            case WALLS: {
                tx.c(wallsFragment);
                // Only the walls view is refreshed each time it is selected.
                wallsFragment.refresh();
                ((CardView)wallsModeView).setCardBackgroundColor(Color.WHITE);
                ((CardView)floorModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)threeDModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)infoModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                break;
            }
            case INFO: {
                tx.c(infoFragment);
                ((CardView)infoModeView).setCardBackgroundColor(Color.WHITE);
                ((CardView)wallsModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)floorModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView)threeDModeView).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                break;
            }
        }
        tx.b();

        // Without a height the 3D and walls tabs are hidden; no code here makes them visible
        // again.
        if(!hasHeight) {
            threeDModeView.setVisibility(View.GONE);
            wallsModeView.setVisibility(View.GONE);
        }
    }




    /**
     * Passes folderPath and the floormeasured flag from the starting intent (false if absent) back
     * to the caller with the given code, then finishes.
     */
    private void finishWithResult(int result){
        Intent intent = new Intent();
        intent.putExtra("Folder path", folderPath);
        intent.putExtra("Flat path", roomPath);
        intent.putExtra("floormeasured", getIntent().getBooleanExtra("floormeasured" , false));
        setResult(result, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.print("TEST", "onKeyDown (ShareRoomActivity)");
        // Back behaves like the close button and finishes with 67; other keys go to the default
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finishWithResult(isSaveNeeded()?67:0);
            return false;
        }else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.print("TEST", ShareRoomActivity.class.getSimpleName()+"(onPause)");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the callback after running it keeps it from firing again on the next resume.
        if(pendingCallback!=null){
            pendingCallback.event();
            pendingCallback = null;
        }
    }


}
