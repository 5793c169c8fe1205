/*
 * Runs the floor-plan editor screen. onCreate reads the room and flat paths from the launching
 * intent, loads both models, gives the PlanEditorView a copy of the room plan and wires up the
 * buttons and zoom listeners. Door taps and length-label taps open dialogs. Their results push a
 * snapshot onto the view's undo stack, change editedPlan and set selectionActive, which shows the
 * cancel button. fromMeasureFlow, derived from came_from, decides whether leaving asks for
 * confirmation, whether the editor moves on to the ceiling editor or the share screen, and which
 * result is set. ActiveTimeTracker is paused while a dialog is open and resumed from that dialog's
 * callbacks.
 */
package com.alreno.arplan.room.editor.floorplan

import analytics.Analytics
import analytics.AnalyticsSource
import analytics.ValueBins
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import banner.ActiveTimeTracker
import callbacks.TextInputListener
import com.alreno.arplan.DelayedAction
import com.alreno.arplan.R
import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.models.RoomDataModel
import com.alreno.arplan.archive.structures.PlanSavedData
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.flat.ResumeCallback
import com.alreno.arplan.flat.ShareFlatActivity
import com.alreno.arplan.help_activities.FullScreenActivity
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry
import com.alreno.arplan.room.data_format.PlanData
import com.alreno.arplan.room.door_type.DoorType
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener
import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity
import com.alreno.arplan.ui.Hint
import com.alreno.arplan.ui.views.CancelButton
import com.alreno.math.Vector2f
import compat.DisplayCutoutCompat
import dialogs.StyledDialog
import measure.DoorTypeCode
import measure.DoorTypeListener
import planeditor.AcceptClickListener
import planeditor.BackZoomClickListener
import planeditor.CancelClickListener
import planeditor.CancelLongClickListener
import planeditor.DialogState
import areas.AreaHit
import hittest.PointHit
import settings.SortSettings
import utils.AnimationUtils
import utils.BackKeyHandler
import utils.DataErrorHandler
import utils.DelayedTask
import utils.DialogUtils
import utils.PlanStorage
import utils.SafeClickListener
import utils.TextFileWriter

/**
 * Door types arrive through two routes, DoorTypeListener and OnDoorTypeClickListener, and both end
 * in onDoorTypePicked, which edits the door chosen in openPointEditor.
 */
open class PlanEditorActivity : FullScreenActivity(), DoorTypeListener, OnDoorTypeClickListener {

    // public constants:
    companion object {
        const val NO_RESULT = 0

        /**
         * Throws away every edit made in this session by putting back the snapshot at index 0 of
         * the undo stack and then emptying the stack. The view is re-initialised for that plan,
         * zoom is reset and selectionActive is cleared. updateBackButtons then hides the cancel
         * button, because nothing is left to undo.
         */
        fun restoreOriginalPlan(a : PlanEditorActivity) {
            val view = a.planEditorView
            val stack = view.undoStack
            // With an empty stack there are no edits to revert, so only the zoom, the selection
            // flag and the cancel button are reset.
            if (stack.size > 0) {
                view.editedPlan = stack[0]
                view.initEditor()
                stack.clear()
            }
            if (view.is_zoomed()) view.zoom_back()
            view.selectionActive = false
            a.planEditorView.invalidate()
            a.updateBackButtons()

            // This balances the pause in askRestoreOriginal, since the confirm callback ends up
            // here.
            ActiveTimeTracker.resume()
        }

        fun askRestoreOriginal(activity: PlanEditorActivity) {
            // The tracker stays paused while the dialog is open. The confirm and last callbacks
            // resume it, and the middle one is handed to ResumeCallback.
            ActiveTimeTracker.pause()

            DialogUtils.showConfirmDialog(
                activity,
                { restoreOriginalPlan(activity) }, ResumeCallback(activity, 1), { ActiveTimeTracker.resume() },
                activity.getString((R.string.restore_original_message))
            )
        }


        /**
         * Runs when a measured room is accepted. It marks every contour of every room in the flat
         * as metres and rewrites each room's saved data. If the activity has intent extras, it
         * logs analytics about the current room's shape, size and tracking. It then either asks
         * whether to save or finishes without saving, depending on selectionActive.
         */
        fun onAcceptMeasure(activity: PlanEditorActivity) {
            // set meters as units of all room contours:
            val unit = MeasurementUnit.METERS
            for (room in activity.flatModel!!.rooms) {
                for (contour in room.planData.contours) {
                    contour.units = unit
                }
                room.rewrite_saveddata()
            }

            val contour = activity.roomModel!!.planData.floor.contour

            var isConvex = true
            // The last point repeats the first, so indices run from 0 to size - 2 and the previous
            // neighbour wraps past it: for 5 points i = 0 uses contour[3], contour[0] and
            // contour[1]. An empty contour gives an empty range and counts as convex.
            for (i in 0..<contour.size - 1) {
                val a = contour[(i - 1 + contour.size - 1) % (contour.size - 1)]
                val b = contour[i % contour.size]
                val c = contour[(i + 1) % contour.size]

                // A corner whose angle from angle2Pi exceeds 180 is reflex, so a single such
                // corner marks the room concave and ends the loop.
                val angle = Vector2f.angle2Pi(a, b, c)

                if(angle > 180f) {
                    isConvex = false
                    break
                }
            }
            // The closing point duplicates the first, so 5 stored points describe 4 corners.
            val corners = contour.size - 1

            val intent = activity.intent.extras

            // All the analytics below need the launch extras. When they are absent, only the save
            // or finish step at the end runs.
            if (intent != null) {
                val mode = intent.getString("measure_mode", "")
                val dist = intent.getFloat("movement_distance", -1f)
                val resets = intent.getInt("tracking_reset_count", -1)
                val distManual = intent.getFloat("whole_movement_distance", -1f)

                // A value of -1 means the extra was missing. Counts from 0 to 10 are logged as
                // their own text, so 3 becomes "3", and any other count is logged as ">10".
                if (resets != -1) {
                    val resetsBin = if (resets >= 0 && resets < 11) {
                        resets.toString()
                    } else {
                        ">10"
                    }

                    val args = bundleOf("value" to resetsBin)
                    Analytics.firebase.logEvent(args, "current_tracking_reset_amount")
                }
                // Both distances must be present. dist is counted in half-unit steps and
                // truncated. For example, 1.3 gives 2, logged as "2x". 0.4 gives 0, logged as "0".
                // From 6 steps up, for example 3.4 giving 6, the label comes from ValueBins with
                // the listed thresholds plus an "x" suffix. The raw whole distance goes out
                // unbinned as "variant".
                if (dist != -1f && distManual != -1f) {
                    val bins = arrayOf(7, 9, 12, 15, 20, 25)
                    val distBin = (dist / 0.5f).toInt()
                    val valueBin = if (distBin == 0) {
                        "0"
                    } else if (distBin in 1..<6) {
                        "${distBin}x"
                    } else {
                        "${ValueBins.label(distBin, bins, ">25")}x"
                    }
                    val args = bundleOf("value" to valueBin, "variant" to distManual)
                    Analytics.firebase.logEvent(args, "user_movement_during_measure")
                }

                val bundle = bundleOf("source" to mode)
                if (isConvex) {
                    bundle.putString("variant", "convex")
                } else {
                    bundle.putString("variant", "concave")
                }
                Analytics.firebase.logEvent(bundle, "measured_room_convexity")

                run {
                    // Corner counts from 4 to 10 are logged exactly. Fewer than 4 becomes "<4" and
                    // more than 10 becomes ">10".
                    val concaveValueBin = if (corners < 4) {
                        "<4"
                    } else if (corners in 4..<11) {
                        "${corners}"
                    } else {
                        ">10"
                    }

                    val args = bundleOf("value" to concaveValueBin, "source" to mode)
                    Analytics.firebase.logEvent(args, "measured_corners_in_room")
                }
                run {
                    // Volume and floor area are truncated to whole numbers before binning, so 19.9
                    // is binned as 19.
                    val volume = activity.roomModel!!.planData.volume.toInt()
                    val bins = arrayOf(10, 20, 40, 60, 80, 100, 120, 160, 200, 300, 400, 500, 600, 800, 1_000)
                    val valueBin = ValueBins.label(volume, bins, ">1000")
                    val args = bundleOf("value" to valueBin, "source" to mode)
                    Analytics.firebase.logEvent(args, "measured_room_volume")
                }
                run {
                    val area = activity.roomModel!!.planData.floorArea.toInt()
                    val bins = arrayOf(5, 10, 20, 30, 40, 50, 60, 80, 100, 150, 200, 250, 300, 400, 500)
                    val value = ValueBins.label(area, bins, ">500")
                    val args = bundleOf("value" to value, "source" to mode)
                    Analytics.firebase.logEvent(args, "measured_room_area")
                }
            }



            // selectionActive means the plan was edited here, so the user is asked before saving.
            // Otherwise the editor finishes without an explicit save, although needsSave can still
            // force one inside finishEditing.
            if (activity.planEditorView.selectionActive) {
                ActiveTimeTracker.pause()
                DialogUtils.showConfirmDialog(
                    activity,
                    { activity.finishEditing(save = true) }, { ActiveTimeTracker.resume() }, { ActiveTimeTracker.resume() },
                    activity.getString(R.string.save_changes)
                )
            } else activity.finishEditing(save = false)
        }


        /**
         * Shows the door-type help dialog. All three ways of closing it (cancel, the close button
         * and a tap on the background) resume the paused tracker before the dialog is dismissed.
         */
        fun showDoorTypesHelp(activity: PlanEditorActivity) {
            ActiveTimeTracker.pause()

            val onClose = { ActiveTimeTracker.resume() }
            val dialog = StyledDialog(activity, R.style.AlertDialogFlamingo)
            val viewInflated: View = LayoutInflater.from(activity)
                .inflate(R.layout.help_door_types_dialog_layout, null)
            dialog.setContentView(viewInflated)
            dialog.setCancelable(true)
            dialog.setOnCancelListener { onClose() }

            val closeBtn = viewInflated.findViewById<View>(R.id.dialogHelpDoorTypesRvClose)
            closeBtn.setOnClickListener(SafeClickListener { onClose(); dialog.dismiss() })

            val backgroundRl = viewInflated.findViewById<View>(R.id.background_rl)
            backgroundRl.setOnClickListener { onClose(); dialog.dismiss() }

            DialogUtils.showDialog(dialog)
        }
    }



    // views
    lateinit var backButton : ImageView
    lateinit var cancelButton : CancelButton
    lateinit var backZoomButton : ImageView
    lateinit var planEditorView : PlanEditorView
    lateinit var hint : Hint

    // room-data fields
    val dialogState = DialogState()
    /**
     * Both models are set in onCreate once the paths check out, and later code dereferences them
     * with !!.
     */
    var roomModel : RoomDataModel? = null
    var flatModel : FlatDataModel?  = null

    /**
     * Set when the ceiling editor comes back cancelled after edits were made here. finishEditing
     * then saves even when called with save = false.
     */
    var needsSave = false

    /**
     * The door picked in openPointEditor, and the one onDoorTypePicked resizes.
     */
    var doorIndex = 0
    var curvedCeiling = false
    var creatingNewFlat = false
    var roomPath: String? = null
    var flatPath: String?  = null
    var folderPath: String?  = null
    /**
     * True only when came_from names one of the three measuring screens checked in onCreate.
     */
    var fromMeasureFlow = false





    /**
     * Builds the intent for the share screen from the flat and folder paths. It is used both to
     * forward onward and as a plain result in onActivityResult.
     */
    fun createShareIntent() : Intent {
        val intent = Intent(this, ShareFlatActivity::class.java)
        intent.putExtra("Flat path", flatPath)
        intent.putExtra("Folder path", folderPath)
        intent.putExtra("came from", came_from)
        intent.putExtra("floormeasured", true)
        return intent
    }
    /**
     * When opened from a measure flow, the caller still gets RESULT_OK carrying the room path
     * before the activity closes.
     */
    fun finishWithError(error: String) {
        Log.e("||||PlanEditorActivity", "interruptedFinish :: error = $error")

        DataErrorHandler.handle(this)
        if (fromMeasureFlow) returnRoomResult()
        finish()
    }
    /**
     * Sets RESULT_OK with the room path and marks the result as coming from this editor. It does
     * not finish the activity.
     */
    fun returnRoomResult() {
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            putExtra("came from", "PlanEditorActivity")
            putExtra("Room path", roomPath)
        }
        setResult(RESULT_OK, intent)
    }
    /**
     * Leaves the editor. It saves when asked to or when needsSave is set. In a measure flow, a
     * curved ceiling hands off to the ceiling editor and keeps this activity open for its result.
     * A new flat goes on to the share screen. Anything else returns the room path. Outside a
     * measure flow only result code 13 (saved) or 14 (not saved) is set, and the activity is not
     * finished here.
     */
    fun finishEditing(save: Boolean) {
        firebase_event("plan_editor_finish")

        if (save) saveRoomData()
        else if(needsSave) saveRoomData()

        if (fromMeasureFlow) {
            when {
                curvedCeiling -> {
                    val intent2 = Intent(this, CeilingEditorActivity::class.java).apply {
                        putExtra("Room path", roomPath)
                        putExtra("Flat path", flatPath)
                        putExtra("Folder path", folderPath)
                        putExtra("came from", came_from)
                        putExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", curvedCeiling)
                        putExtra("creating new flat", creatingNewFlat)
                        putExtra("floormeasured", true)
                    }
                    // The early return skips finish(), so onActivityResult can handle request 9583
                    // when the ceiling editor returns.
                    startActivityForResult(intent2, 9583)
                    return
                }

                creatingNewFlat -> {
                    val intent = Intent(this, ShareFlatActivity::class.java).apply {
                        putExtra("Flat path", flatPath)
                        putExtra("Folder path", folderPath)
                        putExtra("came from", came_from)
                        putExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", curvedCeiling)
                        putExtra("floormeasured", true)
                        addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    }
                    startActivity(intent)
                }

                else -> returnRoomResult()
            }
            finish()
        } else {
            if (save) setResult(13)
            else setResult(14)
        }
    }


    /**
     * Writes the edited room plan to saveddata.txt in the room folder. The file name is appended
     * directly to pathToFolder, so that path must already end with a separator.
     */
    fun saveRoomData() {
        // transform a copy of the edited plan before saving: the plan on screen stays as it is
        val plan = PlanData(planEditorView.editedPlan).apply {
            // The copy is mapped by invertedPlanMatrix and its integral parameters are
            // recomputed before the write.
            transform(planEditorView.invertedPlanMatrix)
            update_integral_pars()
        }

        // save (overwrite) room data
        PlanStorage.save("${roomModel!!.pathToFolder}saveddata.txt", PlanSavedData(plan))

        // The flat's sync state is checked only for edits made outside a measure flow.
        if(!fromMeasureFlow) flatModel!!.checkForUpdateSyncState(this)
    }

    /**
     * Pushes a copy of the current plan before resizing the chosen door, so undo or
     * restoreOriginalPlan can return to it. The door's lengths are updated in place from the
     * picked code. startChangeListener then runs updateBackButtons, which shows the cancel button.
     */
    final override fun onDoorTypePicked(result: DoorTypeCode) {
        val edge = result.value()

        val planData = planEditorView.apply { undoStack.push(PlanData(editedPlan)) }.editedPlan
        DoorGeometry.applyLength(edge, planData.doors[doorIndex].lengths)

        planEditorView.invalidate()

        planEditorView.selectionActive = true
        planEditorView.startChangeListener?.event()

        ActiveTimeTracker.resume()
    }
    final override fun onEditDismissed() {
        ActiveTimeTracker.resume()
    }

    /** The door type (and orientation) picked in the door-type dialog, for the door tapped. */
    override fun onDoorTypeClicked(doorType: DoorType) {
        // The picked DoorType is turned into a DoorTypeCode from its float form and goes through
        // the same path as a dialog pick.
        onDoorTypePicked(DoorTypeCode(doorType.doorFloatRepresentation))
    }

    /** A tap on a plan point: on a door, its type and orientation are picked. */
    fun openPointEditor(hit: PointHit) {
        // Hits that carry no door indices are ignored. When several doors share the point, the
        // first one is edited.
        val doorIndices = hit.selection.doorIndices ?: return
        doorIndex = doorIndices[0]
        ActiveTimeTracker.pause()
        ContainerDialogFragment.newInstance(PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.DOOR_TYPE))
            .show(supportFragmentManager, "ContainerDialogFragment")
    }

    /** A tap on a length label: the new length is typed in and applied to the plan. */
    fun openAreaEditor(hit: AreaHit) {
        ActiveTimeTracker.pause()
        // The current length of the label is pre-filled as the dialog's starting text.
        val current = planEditorView.labelLength(hit.label)
        DialogUtils.showInputDialog(
            this, R.string.room_enter_length, current.toString(), getString(R.string.ok),
            object : TextInputListener {
                override fun onTextEntered(text: String) {
                    ActiveTimeTracker.resume()
                    // A comma is accepted as the decimal mark, so "2,5" becomes 2.5. Text that
                    // does not parse, and values of zero or less, leave the plan unchanged.
                    val value = text.trim().replace(',', '.').toFloatOrNull()
                    if (value == null || value <= 0f) return
                    // The snapshot is pushed before the change is tried and popped again if
                    // applyLabelLength refuses it. That way a rejected length leaves no undo entry
                    // behind.
                    planEditorView.undoStack.push(PlanData(planEditorView.editedPlan))
                    if (planEditorView.applyLabelLength(hit.label, value)) {
                        planEditorView.selectionActive = true
                        planEditorView.startChangeListener?.event()
                    } else planEditorView.undoStack.pop()
                    planEditorView.invalidate()
                }
            },
            { ActiveTimeTracker.resume() }
        )
    }

    /**
     * The cancel button is shown only while there are unsaved edits (selectionActive). It fades in
     * or out over the platform's short animation time.
     */
    fun updateBackButtons(){
        val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
        if (planEditorView.selectionActive) AnimationUtils.fadeIn(cancelButton, duration, null)
        else AnimationUtils.fadeOut(duration, cancelButton)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without a data intent are ignored. 9583 is the request code finishEditing uses
        // when it starts the ceiling editor.
        if (data != null) when (requestCode){
            9583 -> {
                when (resultCode){
                    // Coming back from the ceiling editor reloads the plan. If edits had been made
                    // here, needsSave is set so they are saved when the user finishes.
                    RESULT_CANCELED -> {
                        if (planEditorView.selectionActive){
                            needsSave = true
                            planEditorView.reloadPlan()
                        } else if(needsSave) planEditorView.reloadPlan()
                    }
                    // 54523 from the ceiling editor means go on to sharing. The share screen is
                    // started with result forwarding, and this editor closes.
                    54523 -> {
                        val shareIntent = createShareIntent()
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(shareIntent)
                        finish()
                    }
                    RESULT_OK -> {
                        setResult(resultCode, createShareIntent())
                        finish()
                    }
                }
            }
        }

        // The tracker is re-attached whatever the result was, including results that carried no
        // data.
        ActiveTimeTracker.attach(this)
    }

    final override fun onBackPressed() {
        // In a measure flow, back asks for confirmation and then finishes without an explicit
        // save. Elsewhere the normal back behaviour applies.
        if (fromMeasureFlow) {
            ActiveTimeTracker.pause()
            DialogUtils.showConfirmDialog(
                this, { finishEditing(save = false) }, { ActiveTimeTracker.resume() }, { ActiveTimeTracker.resume() },
                getString(R.string.exit_confirmation)
            )
        } else super.onBackPressed()
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebase_event("plan_editor_start")

        // Only these three callers count as the measure flow. Every other caller gets the plain
        // editing behaviour.
        fromMeasureFlow = came_from.contentEquals("ARMainActivity") ||
            came_from.contentEquals("PlanByDrawingActivity") ||
                came_from.contentEquals("ArActivity")
        // Display cutout handling needs API 28 and is applied only outside the measure flow.
        if (!fromMeasureFlow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) DisplayCutoutCompat.apply(window.attributes)

        val extras = intent
        if (extras != null) {
            roomPath = extras.getStringExtra("Room path")
            creatingNewFlat = extras.getBooleanExtra("creating new flat", false)

            if (came_from.contentEquals("ArActivity")) {
                val source = if (creatingNewFlat) AnalyticsSource.ARCHIVE else AnalyticsSource.FLAT
                val bundle = Bundle()
                bundle.putString("source", source.toString().lowercase())
                Analytics.firebase.logEvent(bundle, "autoscan_finish")
            }
            curvedCeiling = extras.getBooleanExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", false)

            flatPath = extras.getStringExtra("Flat path")
            folderPath = extras.getStringExtra("Folder path")

            // init data
            if (roomPath == null) return finishWithError("onCreate :: roomPath == null")
            if (flatPath == null) return finishWithError("onCreate :: flatPath == null")
            roomModel = RoomDataModel(roomPath!!)
            flatModel = FlatDataModel(flatPath!!)

            if (roomModel == null) return finishWithError("onCreate :: roomDataModel == null")
            if (flatModel == null) return finishWithError("onCreate :: flatDataModel == null")

            if (!roomModel!!.isComplete) return finishWithError("onCreate :: !roomDataModel.isComplete()")
            if (!flatModel!!.isComplete) return finishWithError("onCreate :: !flatDataModel.isComplete()")

            setContentView(R.layout.activity_plan_editor)

            backButton = findViewById(R.id.activity_plan_editor_back_button)
            cancelButton = findViewById(R.id.back_btn)
            backZoomButton = findViewById(R.id.back_zoom_btn)
            planEditorView = findViewById(R.id.plan_editor_view)
            planEditorView.setActivity(this)
            // The view is given a copy, so edits change only the copy until saveRoomData writes
            // it.
            planEditorView.setData(PlanData(roomModel!!.planData))
            hint = findViewById(R.id.hint_markup_checking)
            hint.setTouchableViewBelow(planEditorView)

            // ask for the room name
            if(fromMeasureFlow) {
                ActiveTimeTracker.pause()
                DialogUtils.showInputDialog(
                    this, R.string.enter_name, roomModel!!.name, getString(R.string.ok),
                    object : TextInputListener {
                        override fun onTextEntered(text: String) {
                            ActiveTimeTracker.resume()

                            //rename, and update flat folder:
                            roomModel!!.name = text
                            TextFileWriter.write("${roomModel!!.pathToFolder}name.txt", roomModel!!.name)

                            if(!fromMeasureFlow) flatModel!!.checkForUpdateSyncState(this@PlanEditorActivity)

                            if (!SortSettings.hintsDisabled) DelayedTask.run(300, DelayedAction(this@PlanEditorActivity, 1))
                        }
                    },
                    { ActiveTimeTracker.resume() }
                )
            }


            /** buttons **/
            // back button:
            backButton.setOnClickListener(SafeClickListener { finish() })
            planEditorView.setStartChangeListener {
                updateBackButtons()
            }
            // A negative distance shows the back-zoom button; any other value hides it.
            planEditorView.setOnStartZoomListener { dist: Float ->
                if(dist < 0) backZoomButton.visibility = View.VISIBLE
                else backZoomButton.visibility = View.INVISIBLE
            }

            planEditorView.setOnResetZoomListener {
                backZoomButton.visibility = View.INVISIBLE
            }

            findViewById<View>(R.id.plus_btn).setOnClickListener { view: View? ->
                planEditorView.zoom_in()
            }

            findViewById<View>(R.id.minus_btn).setOnClickListener { view: View? ->
                planEditorView.zoom_out()
            }

            backZoomButton.setOnClickListener(BackZoomClickListener(this))

            // A click and a long click on the cancel button go to separate handlers.
            cancelButton.setOnClickListener(CancelClickListener(this))
            cancelButton.setOnLongClickListener(CancelLongClickListener(this))

            // accept-button:
            findViewById<View>(R.id.accept_btn).setOnClickListener(AcceptClickListener(this))

            // door types help:
            findViewById<View>(R.id.help_door_type_btn).setOnClickListener(SafeClickListener { showDoorTypesHelp(this) })

            // The tracker is attached only after setup succeeds. The early error paths never reach
            // this line.
            ActiveTimeTracker.attach(this)
        } else finishWithError("onCreate :: extras == null, interrupted")
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In a measure flow the room path goes to BackKeyHandler before the normal key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) if (fromMeasureFlow) BackKeyHandler.handle(roomPath)
        return super.onKeyDown(keyCode, event)
    }
}
