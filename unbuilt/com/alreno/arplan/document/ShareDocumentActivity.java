/*
 * Shows one saved measurement document from the archive and lets the user switch between
 * floor-plan, walls, 3D and info views, change units, rename, share, delete or open it in the plan
 * editor. onCreate reads the document path from the intent, binds the views and the four
 * fragments, starts the PurchaseManager and then calls loadDocument, which opens the
 * ArchiveDocument, builds a DocumentController and fills the unit label, value rows and active
 * view. Unit toggles and plan-editor saves both go through refreshPlanData, which converts the
 * stored contours, saves the document and redraws every fragment and value row. Purchase and
 * subscription callbacks unlock the document, and the close button, the back key and delete all
 * return through finishWithResult, which hands the folder and document paths back to the caller.
 */
package com.alreno.arplan.document;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.alreno.arplan.ARMainActivity;
import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.ArchiveManager;
import com.alreno.arplan.archive_custom.model.ArchiveDocument;
import com.alreno.arplan.common.AppState;
import com.alreno.arplan.utils.listeners.BillingCallback;
import com.alreno.arplan.utils.listeners.ChangeListener;
import com.alreno.arplan.utils.listeners.NameInputListener;
import com.alreno.arplan.utils.listeners.OnTouchUpListener;
import com.alreno.arplan.utils.ImageUtils;
import com.alreno.arplan.utils.FileUtils;
import com.alreno.arplan.utils.DialogUtils;
import com.alreno.arplan.utils.MessageUtils;
import com.alreno.arplan.document.editor.PlanEditorActivity;
import com.alreno.arplan.document.fragments.PlanViewFragment;
import com.alreno.arplan.document.fragments.SceneViewFragment;
import com.alreno.arplan.document.fragments.WallsEvolventViewFragment;
import com.alreno.arplan.document.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.document.info_section.InfoFragment;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.PurchaseManager;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.measure.MeasurementUtils;
import com.alreno.arplan.realtime.ForRuler.measure.MeasurementUtils.Units;
import com.alreno.arplan.ui.ActivatableImageView;

import java.util.HashMap;
import java.util.Map;

public class ShareDocumentActivity extends FullScreenFragmentActivity {
    /**
     * Set by loadDocument: true only when the plan's stored height is above zero; when false the
     * height-based value rows, the walls and 3D buttons, the view-mode title and the intro scroll
     * animation are all suppressed.
     */
    private boolean hasPlanHeight;

    /**
     * Selects which of the four fragments updateViewMode shows; FLOOR is the starting mode set in
     * onCreate.
     */
    public enum ViewMode {FLOOR, WALLS, THREE_D, INFO}

    /**
     * Read from the "Doc path" intent extra; onCreate finishes the activity if it is missing,
     * since ArchiveManager.open needs it.
     */
    private String docPath;
    /**
     * Not checked for null; it is only passed on to the plan editor and back to the caller in the
     * result intent.
     */
    private String folderPath;

    private InfoFragment infoFragment;
    private PlanViewFragment planViewFragment;
    private WallsEvolventViewFragment wallsViewFragment;
    private SceneViewFragment sceneViewFragment;
    private View floorButton, wallsButton, mode3dButton, infoButton;
    private TextView unitsText;
    private TextView docNameText;
    private ScrollView valuesScroll;
    private LinearLayout valuesContainer;
    /**
     * Every direct child of valuesContainer, in layout order; updateValueRows fills them by fixed
     * index (0 floor area, 1 perimeter, 2 height, 3 walls area, 4 windows, 5 doors, 6 volume).
     */
    private LinearLayout[] valueRows;
    private ActivatableImageView shareButton;
    private ActivatableImageView closeButton;
    private ActivatableImageView deleteButton;

    public RelativeLayout planDataLayout;

    private ViewMode viewMode;

    /**
     * Size of the fragments container, captured once at the first global layout; stays 0 until
     * then, and is what the walls fragment is asked to render at when a bitmap is captured.
     */
    private int viewWidth = 0, viewHeight = 0;

    private FragmentManager fragmentManager;

    private ArchiveDocument document;
    /**
     * Created in loadDocument and used for sharing, unlocking, refreshing and the ads count, so it
     * is null until a document has been opened.
     */
    DocumentController documentController;

    private PurchaseManager purchaseManager;

    /**
     * Units of the first contour of the plan; all displayed values are formatted in these units.
     */
    private Units units;
    /**
     * Factor from MeasurementUtils.getScale for the current units, applied once for lengths,
     * squared for areas and cubed for volume.
     */
    private float scaleFactor;

    /**
     * Set true in onCreate and cleared by scrollValuesOnce, so the values strip animates at most
     * once per activity instance.
     */
    private boolean needsScrollAnimation;

    /**
     * Packs the folder and document paths plus the original "floormeasured" flag (false if it was
     * absent) into the result, so the caller can locate the document whatever the result code.
     */
    private void finishWithResult(int resultCode) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Folder path", folderPath);
        resultIntent.putExtra("Doc path", docPath);
        resultIntent.putExtra("floormeasured", getIntent().getBooleanExtra("floormeasured", false));
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * The parameter is not read here; refreshIfNeeded is always called with true, so each load
     * also converts units, saves and rebuilds the fragments through refreshPlanData.
     */
    private void loadDocument(boolean fromPlanEditorSave) {
        // A null return (document not found or unreadable) shows an error and finishes; onCreate
        // still goes on to set up click listeners after this returns.
        document = ArchiveManager.open(docPath);
        if (document == null) {
            MessageUtils.showError((Context) this);
            finish();
            return;
        }

        documentController = new DocumentController(this, purchaseManager, document, billingCallback);

        // init document units
        units = document.getDocumentData().getPlanData().contours.get(0).units;
        AppState.log("TEST", " init_plandata (metric_system) = " + units.name());
        scaleFactor = MeasurementUtils.getScale(units);
        unitsText.setText(AppData.getUnitsName(units));

        // determine the availability of height values
        hasPlanHeight = document.getDocumentData().getPlanData().height > 0;
        if (!hasPlanHeight)
            findViewById(R.id.view_mode_title_tv).setVisibility(View.GONE);

        docNameText.setText(document.getName());
        // Shows the fragment for the current viewMode before the fragments have been given plan
        // data; refreshIfNeeded below rebuilds them and calls updateViewMode again.
        updateViewMode();

        updateLockVisibility();
        updateValueRows();
        refreshIfNeeded(true);
    }

    /**
     * Request code 12 is matched in onActivityResult, where result code 13 from the editor
     * triggers a reload and a new thumbnail.
     */
    private void openPlanEditor(View v) {
        Intent intent = new Intent(ShareDocumentActivity.this, PlanEditorActivity.class);
        intent.putExtra("Doc path", docPath);
        intent.putExtra("Folder path", folderPath);
        startActivityForResult(intent, 12);
    }

    /**
     * Keeps four places in step: the header text, the in-memory document, the info fragment's name
     * field and the name.txt file in the document folder. No check is made for an empty or
     * duplicate name.
     */
    private void renameDocument(String newName) {
        docNameText.setText(newName);
        document.setName(newName);
        infoFragment.getNameView().setText(newName);
        FileUtils.writeText(document.getFolderPath() + "name.txt", newName);
    }

    /**
     * Currently the only entry point to refreshPlanData from loading; a false argument skips the
     * conversion and rebuild.
     */
    private void refreshIfNeeded(boolean fromPlanEditorSave) {
        if (fromPlanEditorSave) refreshPlanData();
    }

    /**
     * INVISIBLE rather than GONE keeps the lock overlay's space in the layout when the document is
     * unlocked.
     */
    private void updateLockVisibility() {
        if (document.isLocked())
            findViewById(R.id.lock_rl).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.lock_rl).setVisibility(View.INVISIBLE);
    }

    /**
     * Registers renaming as the only field action, so edits to the name in the info fragment call
     * renameFromInfo; notes and geo actions are declared but not passed here.
     */
    private void updatePlanFragments() {
        Map<InfoFragment.Field, ChangeListener> updateActions = new HashMap<>();
        updateActions.put(InfoFragment.Field.NAME, nameChangedAction);
        infoFragment.setup(document, new InfoFragment.InfoData(document.getInfo(), document.getMetadata(), document.getDate(), document.getName()),
                updateActions);
        // Each of the three drawing fragments gets its own new PlanData built from the document's
        // plan data rather than sharing one instance.
        planViewFragment.setPlanData(new PlanData(document.getDocumentData().getPlanData()));
        wallsViewFragment.setPlanData(new PlanData(document.getDocumentData().getPlanData()));
        sceneViewFragment.setPlanData(new PlanData(document.getDocumentData().getPlanData()));
    }

    /**
     * Converts the stored contours to the globally selected units and saves before anything is
     * redrawn, so the file on disk and the display always use the same units.
     */
    private void refreshPlanData() {
        AppState.log("TEST", "update_plan_images (RulerType.meas_values) = "+
                MeasurementUtils.currentUnits.name());
        document.getDocumentData().getPlanData().changeContoursMetricSystem(MeasurementUtils.currentUnits);
        document.saveChanges();     // save all changes to the document
        // Units are read back after the conversion so that scaleFactor matches the converted
        // contours; reading them earlier would scale by the old units.
        units = document.getDocumentData().getPlanData().contours.get(0).units;
        scaleFactor = MeasurementUtils.getScale(units);
        updatePlanFragments();
        unitsText.setText(AppData.getUnitsName(units));
        updateValueRows();
        updateViewMode();
        // Only has an effect on the first refresh of this activity, because scrollValuesOnce
        // clears its flag.
        scrollValuesOnce();
    }

    /**
     * Each raw plan value is multiplied by scaleFactor to the power of its dimension before
     * formatting; for example with a scaleFactor of 2 a floor_area of 10 shows as 40, a perimeter
     * of 10 as 20 and a volume of 10 as 80.
     */
    private void updateValueRows() {
        TextView titleTV = valueRows[0].findViewById(R.id.value_title_tv);
        TextView valueTV = valueRows[0].findViewById(R.id.value_tv);
        titleTV.setText(AppData.floorAreaLabel + ":");
        valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().floor_area * scaleFactor * scaleFactor, units) +
                MeasurementUtils.AREA(units));
        titleTV = valueRows[1].findViewById(R.id.value_title_tv);
        valueTV = valueRows[1].findViewById(R.id.value_tv);
        titleTV.setText(AppData.perimeterLabel + ":");
        valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().perimeter * scaleFactor, units) + MeasurementUtils.LINE(units));
        // Without a height only floor area and perimeter make sense, so every row from index 2 on
        // is hidden; with a height at least seven rows must exist for the fixed indexes below.
        if (!hasPlanHeight) {
            for (int i = 2; i < valueRows.length; i++)
                valueRows[i].setVisibility(View.GONE);
        } else {
            titleTV = valueRows[2].findViewById(R.id.value_title_tv);
            valueTV = valueRows[2].findViewById(R.id.value_tv);
            titleTV.setText(AppData.heightLabel + ":");
            valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().height * scaleFactor, units) + MeasurementUtils.LINE(units));
            titleTV = valueRows[3].findViewById(R.id.value_title_tv);
            valueTV = valueRows[3].findViewById(R.id.value_tv);
            titleTV.setText(AppData.wallsAreaLabel + ":");
            valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().side_area * scaleFactor * scaleFactor, units) + MeasurementUtils.AREA(units));
            titleTV = valueRows[4].findViewById(R.id.value_title_tv);
            valueTV = valueRows[4].findViewById(R.id.value_tv);
            titleTV.setText(AppData.windowsAreaLabel + ":");
            valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().windows_area * scaleFactor * scaleFactor, units) + MeasurementUtils.AREA(units));
            titleTV = valueRows[5].findViewById(R.id.value_title_tv);
            valueTV = valueRows[5].findViewById(R.id.value_tv);
            titleTV.setText(AppData.doorsAreaLabel + ":");
            valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().doors_area * scaleFactor * scaleFactor, units)
                    + MeasurementUtils.AREA(units));
            titleTV = valueRows[6].findViewById(R.id.value_title_tv);
            valueTV = valueRows[6].findViewById(R.id.value_tv);
            titleTV.setText(AppData.volumeLabel + ":");
            valueTV.setText(MeasurementUtils.formatValue(document.getDocumentData().getPlanData().volume * scaleFactor * scaleFactor * scaleFactor, units) + MeasurementUtils.VOLUME(units));
            // hide windows & doors values if in plandata it is not specified (value below threshold value)
            valueRows[4].setVisibility(document.getDocumentData().getPlanData().windows_area < 1e-4f
                    ? View.GONE : View.VISIBLE);
            valueRows[5].setVisibility(document.getDocumentData().getPlanData().doors_area < 1e-4f
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Scrolls the values strip to its last row, then after 500 ms animates it back to the top over
     * one second, hinting that more values are below; the flag is also persisted and stored in
     * AppState.
     */
    private void scrollValuesOnce() {
        if (!needsScrollAnimation)
            return;
        needsScrollAnimation = false;

        // Only worth doing when the height rows exist; without them the strip is short, and the
        // once-only flag is still consumed.
        if (hasPlanHeight) {
            AppState.scrollingShown = true;
            AppState.saveFlag("values scrolling showed", true);
            valuesContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so the jump runs only on the first layout after this
                            // call and not on every later relayout.
                            valuesContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            View lastValue = valueRows[valueRows.length - 1];
                            valuesScroll.scrollTo((int) lastValue.getX(), (int) lastValue.getY());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed runnable can outlive the activity; animating a
                                    // destroyed activity's view is skipped.
                                    if (isFinishing() || isDestroyed())
                                        return;
                                    ObjectAnimator verticalScrollAnimation = ObjectAnimator.ofInt(valuesScroll, "scrollY", 0);
                                    verticalScrollAnimation.setDuration(1000);
                                    verticalScrollAnimation.start();
                                }
                            }, 500);
                        }
                    });
        }
    }

    /**
     * Rebuilds the visible fragment from scratch: the first transaction is built over all four
     * fragments, the second over only the one matching viewMode. The chosen mode's button card
     * turns white and the other three take the toolbar colour.
     */
    private void updateViewMode() {
        FragmentTransaction transaction = fragmentManager.a();
        transaction.b(infoFragment);
        transaction.b(sceneViewFragment);
        transaction.b(wallsViewFragment);
        transaction.b(planViewFragment);
        transaction.b();
        transaction = fragmentManager.a();
        switch (viewMode) {
            case FLOOR:
                transaction.c(planViewFragment);
                ((CardView) floorButton).setCardBackgroundColor(Color.WHITE);
                ((CardView) wallsButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) mode3dButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) infoButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                findViewById(R.id.values_section_ll).setVisibility(View.VISIBLE);
                break;
            case WALLS:
                transaction.c(wallsViewFragment);
                // The walls view is asked to update each time it becomes the chosen mode, in
                // addition to any plan data it already holds.
                wallsViewFragment.updateView();
                ((CardView) wallsButton).setCardBackgroundColor(Color.WHITE);
                ((CardView) floorButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) mode3dButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) infoButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                findViewById(R.id.values_section_ll).setVisibility(View.VISIBLE);
                break;
            case THREE_D:
                transaction.c(sceneViewFragment);
                ((CardView) wallsButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) floorButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) infoButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) mode3dButton).setCardBackgroundColor(Color.WHITE);
                findViewById(R.id.values_section_ll).setVisibility(View.VISIBLE);
                break;
            case INFO:
                transaction.c(infoFragment);
                ((CardView) infoButton).setCardBackgroundColor(Color.WHITE);
                ((CardView) wallsButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) floorButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                ((CardView) mode3dButton).setCardBackgroundColor(getColor(R.color.toolbar_archive_bcg));
                // INVISIBLE keeps the values strip's space so the layout does not jump when
                // leaving INFO.
                findViewById(R.id.values_section_ll).setVisibility(View.INVISIBLE);
                break;
        }
        transaction.b();
        // Runs after every mode change, so walls and 3D stay hidden for height-less plans even if
        // the mode was chosen before height was known.
        if (!hasPlanHeight) {
            mode3dButton.setVisibility(View.GONE);
            wallsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every control; the view-mode buttons only set viewMode and call updateViewMode, while
     * share, close and delete act on the document through DocumentController or the result flow.
     */
    private void setupClickListeners() {
        planViewFragment.setOnEditClickListener(this::openPlanEditor);
        unitsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the global units first; refreshPlanData then converts and saves the
                // document in the new units and redraws everything.
                MeasurementUtils.toggleUnits();
                unitsText.setText(AppData.getUnitsName(MeasurementUtils.currentUnits));
                refreshPlanData();
            }
        });
        mode3dButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("VIEW_MODE.THREE_D");
                viewMode = ViewMode.THREE_D;
                updateViewMode();
            }
        });
        floorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("VIEW_MODE.FLOOR");
                viewMode = ViewMode.FLOOR;
                updateViewMode();
            }
        });
        wallsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("VIEW_MODE.WALLS");
                viewMode = ViewMode.WALLS;
                updateViewMode();
            }
        });
        infoButton.setOnClickListener(this::onInfoClicked);
        findViewById(R.id.share_doc_name_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's second argument to onFinish is ignored; only the entered name is
                // applied.
                DialogUtils.showNameDialog(
                        ShareDocumentActivity.this,
                        document.getName(),
                        new NameInputListener() {
                            @Override public void onFinish(String filename, String uri) {
                                renameDocument(filename);
                            }
                        });
            }
        });
        shareButton.setOnTouchUpListener(new OnTouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                trackEvent("share_btn");
                documentController.share();
            }
        });
        closeButton.setOnTouchUpListener(new OnTouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                // Result code 66 when the inherited callerActivityName equals ARMainActivity's
                // simple name, 67 for any other caller; the back key uses the same rule.
                finishWithResult(callerActivityName.contentEquals(ARMainActivity.class.getSimpleName())
                        ? 66 : 67);
            }
        });
        deleteButton.setOnTouchUpListener(new OnTouchUpListener() {
            @Override
            public void onTouchUp(View v) {
                confirmDelete();
            }
        });
    }

    /**
     * Confirming runs deleteDocument; cancelling runs doNothing, so the dialog always has two
     * actions.
     */
    private void confirmDelete() {
        DialogUtils.showConfirmDialog(
                this,
                this::deleteDocument,
                ShareDocumentActivity::doNothing,
                getString(R.string.action_delete) + " " + document.getName() + " ?");
    }

    /**
     * Renders the plan fragment's bitmap with argument -1 and stores a thumbnail made from it as
     * th.jpg in the document folder, replacing any previous one.
     */
    private void saveThumbnail() {
        Bitmap lastPlanImg = planViewFragment.getBitmap(-1);
        String thumbnailPath = document.getFolderPath() + "th.jpg";
        ImageUtils.saveBitmap(ArchiveDocument.createThumbnail(lastPlanImg), thumbnailPath);
    }

    private void onInfoClicked(View v) {
        trackEvent("VIEW_MODE.INFO");
        viewMode = ViewMode.INFO;
        updateViewMode();
    }

    /**
     * Empty cancel action for the delete dialog.
     */
    private static void doNothing() {}

    /**
     * Result code 55 tells the caller the document was removed; the paths in the result still
     * point at the deleted location.
     */
    private void deleteDocument() {
        document.delete();
        finishWithResult(55);
    }

    /**
     * Any state other than BOUGHT advances the document's internal code one step: DEFAULT becomes
     * ADS_2, ADS_2 becomes ADS_1, and ADS_1 falls through to the same unlock as a purchase. For
     * example a fresh document needs three non-bought callbacks to unlock; other codes change
     * nothing.
     */
    private PurchaseManager.PurchaseListener purchaseListener = new PurchaseManager.PurchaseListener() {
        @Override
        public void onPurchaseStateChanged(PurchaseManager.PurchaseState purchaseState) {
            if (purchaseState != PurchaseManager.PurchaseState.BOUGHT) {
                AdditionalDocumentInfo.CODE_TYPE code = AdditionalDocumentInfo.encode(document.getInfo().internal_code);
                switch (code) {
                    case DEFAULT:
                        document.setInternalCode(AdditionalDocumentInfo.generate_internal_code_ads2());
                        // The controller's ads count is taken from the freshly written code, so it
                        // must be set after setInternalCode.
                        documentController.setAdsCount(AdditionalDocumentInfo.get_ads_count_by_code(document.getInfo().internal_code));
                        return;
                    case ADS_2_CODE:
                        document.setInternalCode(AdditionalDocumentInfo.generate_internal_code_ads1());
                        documentController.setAdsCount(AdditionalDocumentInfo.get_ads_count_by_code(document.getInfo().internal_code));
                        return;
                    case ADS_1_CODE:
                        // last step unlocks the document like a purchase
                        break;
                    default:
                        return;
                }
            }
            // Shared unlock path for BOUGHT and the final ads step: persist the unlock, then
            // update the controller, then the lock overlay.
            document.setLocked(ShareDocumentActivity.this, false);
            documentController.unlock();
            documentController.refresh();
            updateLockVisibility();
        }
    };

    /**
     * A null result shows the generic error. The six codes in the first group show the connection
     * message, the four in the second the generic error, and any other code, such as 0, shows
     * nothing.
     */
    private BillingCallback billingCallback = new BillingCallback() {
        @Override
        public void onBillingResult(BillingResult billingResult) {
            if (billingResult != null) {
                switch (billingResult.getResponseCode()) {
                    // connection-related response codes
                    case -3:
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        MessageUtils.showMessage(ShareDocumentActivity.this, getString(R.string.check_internet_connection));
                        break;
                    case -2:
                    case 5:
                    case 7:
                    case 8:
                        MessageUtils.showMessage(ShareDocumentActivity.this, R.string.error);
                        break;
                }
            }
            else {
                MessageUtils.showMessage(ShareDocumentActivity.this, R.string.error);
            }
        }
    };

    /**
     * Only the monthly pro subscription counts as pro; AppState.licenseMode is set to ADFREE
     * before the check, so it changes for every subscription callback.
     */
    private PurchaseManager.SubscriptionListener subscriptionListener = new PurchaseManager.SubscriptionListener() {
        @Override
        public void onSubscriptionChanged(PurchaseManager.SubscriptionType subscriptionType, boolean forced) {
            AppState.isProSubscribed = subscriptionType == PurchaseManager.SubscriptionType.SUBS_PRO_MONTH;
            AppState.licenseMode = AppState.LicenseMode.ADFREE;
            if (!AppState.isProSubscribed)
                return;

            document.setLocked(false);
            documentController.unlock();
            updateLockVisibility();
            if (forced) {
                // A forced change first lets the PurchaseManager run its post-subscribe step and
                // refreshes the controller only in its callback; otherwise the refresh is
                // immediate.
                purchaseManager.afterSubscribe(ShareDocumentActivity.this, this::refreshState);
            } else {
                refreshState();
            }
        }

        private void refreshState() {
            documentController.refresh();
        }
    };

    /**
     * Takes the name already typed in the info fragment; renameDocument writes it back to that
     * same view along with the header and name.txt.
     */
    private void renameFromInfo() {
        String newName = infoFragment.getNameView().getText().toString();
        renameDocument(newName);
    }

    /**
     * Not passed to the info fragment by updatePlanFragments, which registers only the name
     * action.
     */
    private ChangeListener notesChangedAction = this::onNotesChanged;

    private ChangeListener geoChangedAction = this::onGeoChanged;

    private ChangeListener nameChangedAction = this::renameFromInfo;

    private void onGeoChanged() {
        MessageUtils.showMessage(this, "geo change registered");
    }

    private void onNotesChanged() {
        MessageUtils.showMessage(this, "notes change registered");
    }

    /**
     * Only FLOOR uses the plan fragment; WALLS, THREE_D and INFO all return the walls rendering at
     * the captured container size.
     */
    public Bitmap getFragmentBitmap(ViewMode mode) {
        if (mode == ViewMode.FLOOR)
            return planViewFragment.getBitmap();
        else
            return wallsViewFragment.getBitmap(viewWidth, viewHeight);
    }

    /**
     * One-shot action run by onResume and then cleared; a second setPendingResumeAction before
     * resuming replaces the first.
     */
    ChangeListener pendingResumeAction = null;

    @Override
    public void setPendingResumeAction(ChangeListener listener) {
        pendingResumeAction = listener;
    }

    /**
     * One-shot: onActivityResult calls it for any request code and then clears it, so each caller
     * must register again.
     */
    private ActivityResultListener activityResultListener = null;

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    /**
     * Used once by onRequestPermissionsResult and then cleared.
     */
    public interface PermissionResultListener {
        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }
    ShareDocumentActivity.PermissionResultListener permissionListener;
    public void setPermissionListener(PermissionResultListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Stacks the current top rendering above a snapshot of the whole values strip on a white
     * background; the result is as wide as the wider of the two and as tall as both together.
     * Returns null if either bitmap cannot be allocated.
     */
    public Bitmap captureFullView(ViewMode viewMode) {
        Bitmap topView;
        if (viewMode == ViewMode.FLOOR)
            topView = planViewFragment.getBitmap();
        else
            topView = wallsViewFragment.getBitmap(viewWidth, viewHeight);
        // The ScrollView's child is measured instead of the ScrollView itself so the snapshot
        // includes rows scrolled out of view.
        int scrollWidth = valuesScroll.getChildAt(0).getWidth();
        int scrollHeight = valuesScroll.getChildAt(0).getHeight();
        int resultWidth = topView.getWidth() > scrollWidth ? topView.getWidth() : scrollWidth;
        int resultHeight = topView.getHeight() + scrollHeight;
        Bitmap result, scrollBitmap;
        try {
            result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            scrollBitmap = Bitmap.createBitmap(scrollWidth, scrollHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            MessageUtils.showError(this);
            return null;
        }
        // hide scroll bar to prevent it from being drawn
        valuesScroll.setVerticalScrollBarEnabled(false);
        Canvas fullCanvas = new Canvas(result);
        Canvas scrollCanvas = new Canvas(scrollBitmap);
        scrollCanvas.drawColor(Color.WHITE);
        valuesScroll.draw(scrollCanvas);
        fullCanvas.drawColor(Color.WHITE);
        fullCanvas.drawBitmap(topView, 0, 0, null);
        // The values strip goes directly under the top image and is centred horizontally in the
        // result. For example, a 1080x800 top image and a 1000x600 strip give a
        // 1080x1400 result, with the strip drawn at x=40, y=800.
        fullCanvas.drawBitmap(scrollBitmap, (resultWidth - scrollWidth) / 2, topView.getHeight(), null);
        // Restored after drawing so the on-screen strip keeps its scroll bar.
        valuesScroll.setVerticalScrollBarEnabled(true);
        return result;
    }

    /**
     * Name and date are always written, so data.date must be non-null; each address, geolocation
     * and notes field is added only when non-null, and the notes line, if present, is the only one
     * with no trailing newline.
     */
    public String buildDocumentInfoText() {
        InfoFragment.InfoData data = infoFragment.getInfoData();
        String result = "";
        result += getString(R.string.name) + ": " + data.name + "\n";
        result += getString(R.string.date) + ": " + data.date.toString() + "\n";
        if (data.details.address1 != null)
            result += getString(R.string.address) + ": " + data.details.address1 + "\n";
        if (data.details.city != null)
            result += getString(R.string.city) + ": " + data.details.city + "\n";
        if (data.details.state != null)
            result += getString(R.string.state_region_province) + ": " + data.details.state + "\n";
        if (data.details.postal_code != null)
            result += getString(R.string.postal_code) + ": " + data.details.postal_code + "\n";
        if (data.details.country != null)
            result += getString(R.string.country) + ": " + data.details.country + "\n";
        if (data.details.geo_coords != null) {
            result += getString(R.string.geolocation) + ": " + data.details.geo_coords.latitude + " , " +
                    data.details.geo_coords.longitude + "\n";
        }
        if (data.details.notes_text != null) {
            result += getString(R.string.note) + ": " + data.details.notes_text;
        }
        return result;
    }

    /**
     * Same snapshot of the whole values strip as in captureFullView, without the top image and
     * without an out-of-memory fallback.
     */
    public Bitmap captureScrollContent() {
        Bitmap scrollBitmap = Bitmap.createBitmap(valuesScroll.getChildAt(0).getWidth(),
                valuesScroll.getChildAt(0).getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas scrollCanvas = new Canvas(scrollBitmap);
        // hide scroll bar to prevent it from being drawn
        valuesScroll.setVerticalScrollBarEnabled(false);
        scrollCanvas.drawColor(Color.WHITE);
        valuesScroll.draw(scrollCanvas);
        valuesScroll.setVerticalScrollBarEnabled(true);
        return scrollBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 with result 13 reloads the document from disk and regenerates the
        // thumbnail; thumbnail creation must come after the reload so it renders the edited plan.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12: {
                switch (resultCode) {
                    case 13:
                        loadDocument(true);
                        saveThumbnail();
                        break;
                }
                break;
            }
        }
        if (activityResultListener != null) {
            activityResultListener.onResult(requestCode, resultCode, data);
            activityResultListener = null;
        }
    }

    /**
     * Order matters: the layout must be set before views are looked up, and the fragments and
     * PurchaseManager must exist before loadDocument, which builds the controller and refreshes
     * the fragments; listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("ShareDocumentActivity_onCreate");

        Intent intent = getIntent();
        if (intent == null) {
            MessageUtils.showError((Context) this);
            AppState.log("TEST", "Intent is null " + getClass().getSimpleName());
            finish();
            return;
        }
        docPath = intent.getStringExtra("Doc path");
        if (docPath == null) {
            MessageUtils.showError((Context) this);
            finish();
            return;
        }
        folderPath = intent.getStringExtra("Folder path");

        needsScrollAnimation = true;

        setContentView(R.layout.share_doc_layout);

        final View fragmentsContainer = findViewById(R.id.fragments_container_rl);
        fragmentsContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Captures the container size once after its first layout, since it is 0
                        // before layout completes.
                        fragmentsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        viewWidth = fragmentsContainer.getWidth();
                        viewHeight = fragmentsContainer.getHeight();
                    }
                });

        viewMode = ViewMode.FLOOR;

        valuesContainer = (LinearLayout) findViewById(R.id.values_container_ll);
        // The array's length follows the layout's child count, so adding or removing rows in the
        // layout changes which indexes updateValueRows may use.
        valueRows = new LinearLayout[valuesContainer.getChildCount()];
        for (int i = 0; i < valuesContainer.getChildCount(); i++)
            valueRows[i] = (LinearLayout) valuesContainer.getChildAt(i);
        valuesScroll = findViewById(R.id.values_section_sv);
        planDataLayout = findViewById(R.id.plan_data_rl);
        floorButton = findViewById(R.id.floor_ll);
        wallsButton = findViewById(R.id.walls_ll);
        mode3dButton = findViewById(R.id.mode_3d_ll);
        infoButton = findViewById(R.id.info);
        // hasPlanHeight has not been set by loadDocument yet at this point, so this uses its
        // default value.
        findViewById(R.id.split_line).setVisibility(hasPlanHeight ? View.VISIBLE : View.INVISIBLE);
        unitsText = findViewById(R.id.units_tv);
        docNameText = findViewById(R.id.doc_name_tv);
        shareButton = findViewById(R.id.share_aiv);
        closeButton = findViewById(R.id.close_aiv);
        deleteButton = findViewById(R.id.delete_aiv);

        fragmentManager = getSupportFragmentManager();
        infoFragment = (InfoFragment) fragmentManager.a(R.id.info_fragment);
        planViewFragment = (PlanViewFragment) fragmentManager.a(R.id.planview_fragment);
        wallsViewFragment = (WallsEvolventViewFragment) fragmentManager.a(R.id.wallsevolvent_fragment);
        sceneViewFragment = (SceneViewFragment) fragmentManager.a(R.id.threeD_fragment);

        purchaseManager = new PurchaseManager();
        // The listeners are instance fields initialised before onCreate runs, so they are ready to
        // pass here.
        purchaseManager.init(this, purchaseListener, subscriptionListener);

        loadDocument(false);
        setupClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppState.log("TEST", "onKeyDown (ShareDocumentActivity)");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(callerActivityName.contentEquals(ARMainActivity.class.getSimpleName())
                        ? 66 : 67);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppState.log("TEST", ShareDocumentActivity.class.getSimpleName()+"(onPause)");
    }

    /**
     * Only the registered listener sees the result, and it is cleared after one call; results
     * arriving with no listener are dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListener == null)
            return;
        permissionListener.onResult(requestCode, permissions, grantResults);
        permissionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingResumeAction != null) {
            pendingResumeAction.event();
            pendingResumeAction = null;
        }
    }
}
