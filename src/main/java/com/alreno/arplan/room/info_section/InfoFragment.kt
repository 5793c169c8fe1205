/*
 * Shows and edits the details of a flat or room (name, date, address, coordinates, notes, photos)
 * through a Compose screen backed by InfoViewModel. showFlatData builds an InfoState from the room
 * model when one is given, otherwise from the flat model, pushes it into the view model and sets
 * the Compose content. onViewCreated collects two view-model streams. Actions are routed to
 * handleAction, which opens the camera, photo gallery, coordinate dialog, map or location lookup.
 * State changes start a SyncService update for synced models. Camera and map results come back
 * through callbacks stored on FullScreenFragmentActivity, so each callback is set before its
 * activity is started.
 */
package com.alreno.arplan.room.info_section

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.KeyboardUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.help_activities.FullScreenFragmentActivity
import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.models.ProjectModel
import com.alreno.arplan.archive.models.RoomDataModel
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.room.utils.ImageGalleryDialog
import com.alreno.arplan.utils.PermissionHelper
import com.alreno.arplan.utils.StorageUtils
import dialogs.StyledDialog
import io.InfoState
import utils.DialogUtils
import utils.SafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callbacks.Callback
import settings.SortSettings
import java.io.File
import java.io.IOException

class InfoFragment : InfoBaseFragment() {
    /**
     * Keys for fieldListeners; in this class only NAME is looked up, when a Rename action arrives.
     */
    enum class InfoField {
        NAME, GEO, NOTE
    }

    /**
     * Created in onViewCreated only when the activity is a FullScreenFragmentActivity and also an
     * InfoHost; while null, DetectLocation actions do nothing.
     */
    private var infoMapController: InfoMapController? = null

    /**
     * Implemented by the hosting activity, which is told when the coordinate dialog opens and
     * closes.
     */
    interface InfoHost {
        fun onDialogHidden()
        fun onDialogShown()
    }

    private var infoHost: InfoHost? = null
    private val flatNameInputRect: Rect = Rect()
    /**
     * Replaced as a whole by showFlatData; it stays empty until then, so a Rename before the first
     * showFlatData fires no listener.
     */
    private var fieldListeners: Map<InfoField, Callback?> = mutableMapOf()

    /**
     * Scoped to this fragment through ViewModelProvider(this); created on first use.
     */
    private val infoViewModel: InfoViewModel by lazy { ViewModelProvider(this)[InfoViewModel::class.java] }
    fun getViewModel(): InfoViewModel{
        return infoViewModel
    }

    /**
     * Kept apart from the state so the name can be applied again after InfoMapController updates
     * the state (see onUpdate).
     */
    private var currentName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A hardware layer keeps the slide-in animation below from redrawing the whole tree each
        // frame.
        val layout = inflater.inflate(R.layout.fragment_info, container, false).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        val composeView = layout.findViewById<ComposeView>(R.id.composeView)

        activity?.let { activity ->
            val sortRight = !SortSettings.Left
            // Sign of the start offset: with Left set it is -50 dp, otherwise +60 dp. For example,
            // at density 2 that is -100 px or +120 px.
            val key = if (SortSettings.Left) { -1 } else { 1 }
            val unit = TypedValue.COMPLEX_UNIT_DIP
            val value = if (SortSettings.Left) 50f else 60f
            val padding = (key * TypedValue.applyDimension(unit, value, resources.getDisplayMetrics())).toInt()

            // Slides the compose content in from the side once it is ready
            var offsetApplied = false
            // Runs the offset on the UI thread; the check re-reads SortSettings.Left so nothing
            // moves if the side changed since padding was computed, and offsetApplied limits it to
            // one run.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                activity.runOnUiThread {
                    if (!offsetApplied && sortRight == !SortSettings.Left) {
                        offsetApplied = true
                        composeView.translationX = padding.toFloat()
                        composeView.animate().translationX(0f).start()
                    }
                }
            }
        }

        // keyboardShowing comes from the base class; if the keyboard is already up, the
        // clear-focus button appears at once.
        if (keyboardShowing) showClearFocusButton()

        // Null when the activity is not an InfoHost, and then onViewCreated returns before
        // creating the map controller.
        infoHost = activity as? InfoHost ?: null

        return layout
    }

    /**
     * Entry point for loading a model. It must run after the view exists, because the Compose
     * content is only set when view is non-null.
     */
    fun showFlatData(
        flatDataModel: FlatDataModel
        , roomDataModel: RoomDataModel?
        , listeners: HashMap<InfoField, Callback?>
    ) {
        this.fieldListeners = listeners

        // The room wins: when roomDataModel is non-null every field comes from it, and the flat
        // model is only carried along in the state.
        val info = (roomDataModel ?: flatDataModel).run{
            InfoState(
                name = name,
                date = creationDate.toString(),
                city = add_info.city,
                address = add_info.address,
                state = add_info.state,
                zipCode = add_info.postalCode,
                notes = add_info.notesText,
                country = add_info.country,
                coords = add_info.geoCoords,
                hasAccuracy = add_info.isAccurateGeoMode,
                flatDataModel = flatDataModel,
                roomDataModel = roomDataModel
            )
        }
        // Stores the name in currentName first; the setState that follows then replaces the whole
        // state with info, which carries the same name.
        setCurrentName(info.name)
        getViewModel().setState(info)

        val composeView = view?.findViewById<ComposeView>(R.id.composeView)
        // Each call replaces the compose content (InfoContent.kt) with the current view model.
        composeView?.setContent { content(getViewModel()) }
    }
    /**
     * Copies the view model's current state with only the name changed, so all other fields are
     * kept.
     */
    fun setCurrentName(value: String) {
        currentName = value
        with(getViewModel()){
            val info = state.value.copy(name = currentName)
            setState(info)
        }
    }

    /**
     * The target file is added to model.photos before the camera starts, so resultCallback can
     * take it as the last photo. The permission callback removes it again before retrying, so a
     * retry leaves no extra entry.
     */
    fun takePhoto(model: ProjectModel, onPhotoSelected: (File) -> Unit) {
        val intentToTakePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = try {
            val newPath = model.path_to_photodir
            // createUniqueFileName gets the directory and base name; ".jpg" is appended here, and
            // the directory string is joined to the name with no separator added.
            val photoFileName = StorageUtils.createUniqueFileName(newPath, "photo", "jpg") + ".jpg"
            File(newPath + photoFileName)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        // If building the file threw IOException, the camera is not started and model.photos is
        // left unchanged.
        if (file == null) return
        model.photos?.add(file)

        context?.let { context ->
            val photoUri = FileProvider.getUriForFile(
                context,
                "com.alreno.arplan.provider",
                file
            )
            intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

            (activity as? FullScreenFragmentActivity)
                ?.permissionCallback = {
                    model.photos?.remove(file)
                    takePhoto(model, onPhotoSelected)
                }
            (activity as? FullScreenFragmentActivity)
                ?.resultCallback = {
                    (model.photos?.lastOrNull() as? File)?.let(onPhotoSelected)
                }
            activity?.let {
                // Without camera permission, CAMERA is requested with code 5; the
                // permissionCallback set above is what retries takePhoto.
                if (PermissionHelper.hasCameraPermission(it)) {
                    try {
                        activity?.startActivityForResult(
                            intentToTakePhoto,
                            103
                        )
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    activity?.let {
                        ActivityCompat.requestPermissions(
                            it,
                            arrayOf(Manifest.permission.CAMERA),
                            5
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles one action emitted by the view model; it runs on the view lifecycle's main
     * coroutine.
     */
    private fun handleAction(action: InfoActionState) {
        when (action) {
            is InfoActionState.TakePhoto -> {
                takePhoto(action.model, action.onPhotoSelected)
            }
            is InfoActionState.ShowPhotos -> {
                val photos = action.photos
                val position = action.position
                val photoViewer = ImageGalleryDialog()
                // With null photos no gallery is shown.
                if (photos != null) {
                    photoViewer.init(photos, position)
                    photoViewer.show(childFragmentManager, "TAG")
                }
            }
            is InfoActionState.EditCoordinates -> {
                val info = action.info
                val listener = action.listener
                // Every way of closing the dialog calls this, so the host gets one onDialogHidden
                // for each onDialogShown.
                val onDialogClosed: () -> Unit = { infoHost?.onDialogHidden() }
                val dialogView = layoutInflater.inflate(R.layout.modify_coords_layout, null)
                val dialog = StyledDialog(dialogView.context, R.style.AlertDialogFlamingo)
                dialog.setContentView(dialogView)
                dialog.setCancelable(true)
                dialog.setOnCancelListener { onDialogClosed() }
                val latitudeEt = dialogView.findViewById<EditText>(R.id.latitude_et)
                val longitudeEt = dialogView.findViewById<EditText>(R.id.longitude_et)
                // The dialog is only built and shown when latLngCutStrings is non-null; index 0
                // fills latitude and index 1 fills longitude.
                info.dataModel()?.add_info?.latLngCutStrings?.let { latLngStrings ->
                    latitudeEt.setText(latLngStrings[0])
                    longitudeEt.setText(latLngStrings[1])
                    dialogView.findViewById<View>(R.id.select_from_map_btn)
                        .setOnClickListener(SafeClickListener {
                            dialog.dismiss()
                            onDialogClosed()
                            // The dialog is dismissed before the map opens; the map result goes
                            // straight into the view-model state.
                            openMap(info) { getViewModel().setState(it) }
                        })
                    dialogView.findViewById<View>(R.id.cancel_btn)
                        .setOnClickListener(SafeClickListener {
                            onDialogClosed()
                            dialog.dismiss()
                        })
                    dialogView.findViewById<View>(R.id.yes_btn)
                        .setOnClickListener(SafeClickListener {
                            KeyboardUtils.hideKeyboard(dialogView)
                            // Both values must parse. For example, "45.5" and "abc" give a null
                            // longitude, so nothing is saved, but the dialog still closes.
                            val latitude = latitudeEt.text.toString().toDoubleOrNull()
                            val longitude = longitudeEt.text.toString().toDoubleOrNull()
                            if (latitude != null && longitude != null) getViewModel().setCoordinates(latitude, longitude)
                            onDialogClosed()
                            dialog.dismiss()
                        })
                    dialogView.findViewById<View>(R.id.background_rl).setOnClickListener {
                        onDialogClosed()
                        dialog.dismiss()
                    }
                    infoHost?.onDialogShown()
                    DialogUtils.showDialog(dialog)
                }
            }
            is InfoActionState.DeletePhoto -> {
                val photos = action.photos
                val file = action.file
                val onDeleted = action.onDeleted
                // The file is deleted, and onDeleted called, only when the user confirms.
                DialogUtils.showConfirmDialog(
                    activity,
                    {
                        file.delete()
                        onDeleted()
                    },
                    null,
                    null,
                    getString(R.string.action_delete) + " ?"
                )
            }
            is InfoActionState.OpenMap -> {
                openMap(action.info, action.callback)
            }
            is InfoActionState.Rename -> {
                setCurrentName(action.name)
                // The state is updated first, so the NAME listener sees the new name.
                fieldListeners[InfoField.NAME]?.event()
            }
            is InfoActionState.DetectLocation -> {
                val info = action.info
                val listener = action.listener
                // When a location arrives, the state is set back to the info carried by the
                // action.
                infoMapController?.requestLocation {
                    getViewModel().setState(info)
                }
            }
        }
    }

    /**
     * Clears any leftover focus and keyboard when the screen returns, for example after the camera
     * or the map.
     */
    override fun onResume() {
        super.onResume()
        view?.findFocus()?.let {
            KeyboardUtils.hideKeyboard(it)
            it.clearFocus()
        }
    }

    /**
     * The result callback hands back the same info object that was passed in. Coordinates are sent
     * as Float extras, and both extras are left out when there are no geoCoords.
     */
    fun openMap(info: InfoState, callback: (InfoState) -> Unit){
        (activity as? FullScreenFragmentActivity)
            ?.resultCallback = {
                callback(info)
            }
        Intent(activity, MapActivity::class.java).apply {
            info.dataModel()?.add_info?.geoCoords?.let {
                putExtra("latitude", it.latitude.toFloat())
                putExtra("longitude", it.longitude.toFloat())
            }
            activity?.startActivityForResult(this, 2001)
        }
    }

    /**
     * Needs infoHost from onCreateView; without a FullScreenFragmentActivity or a host, neither
     * the controller nor the collectors are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = activity as? FullScreenFragmentActivity ?: return
        val host = infoHost ?: return

        // After each controller update the stored name is applied again to the new state.
        infoMapController = InfoMapController(root, host).apply {
            onUpdate = {
                setCurrentName(currentName)
            }
        }

        // Both collectors are children of the view lifecycle scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                getViewModel().actions.collect { action ->
                    handleAction(action)
                }
            }
            launch {
                getViewModel().state.collect { info ->
                    if (info.dataModel()?.isChanged != true) return@collect
                    val model = info.dataModel() ?: return@collect
                    val cxt = context ?: return@collect
                    if (model.syncStatus == SyncStatus.SYNCED) {
                        cxt.startService(
                            SyncService.SyncServiceIntents.createIntentWithFolderPath(
                                cxt, SyncService.SyncType.UPDATE, model.pathToFolder
                            )
                        )
                    }
                    model.isChanged = false
                }
            }
        }
    }

}
