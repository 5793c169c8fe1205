/*
 * Holds the info tab's current InfoState and a stream of one-off requests for the fragment.
 * setState must first supply a state whose dataModel() is non-null; until then saves, renames,
 * taking photos and deleting photos return without effect. Edits pass through save, which copies
 * the fields into the model's additional info, writes it to file, flags the model changed and only
 * then publishes the new state. Actions carry callbacks that the fragment calls when it is done,
 * and those callbacks publish the resulting state.
 */
package com.alreno.arplan.room.info_section

import androidx.lifecycle.ViewModel
import io.InfoState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File

/**
 * The info tab's state and the user's edits. Text edits go straight into the model's additional
 * info (additional_info.txt) and mark the model changed; actions that need the activity are sent
 * to the fragment.
 */
class InfoViewModel : ViewModel() {
    private val _state = MutableStateFlow(InfoState())
    val state: StateFlow<InfoState> = _state

    /**
     * Replay is zero, so actions sent while nobody collects are dropped; with a slow collector,
     * once eight are buffered the oldest is discarded, so tryEmit never fails.
     */
    private val _actions = MutableSharedFlow<InfoActionState>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val actions: SharedFlow<InfoActionState> = _actions

    fun setState(info: InfoState) {
        _state.value = info
    }

    private fun send(action: InfoActionState) {
        _actions.tryEmit(action)
    }

    /** Writes the address and note fields into the model's additional info and saves it. */
    private fun save(info: InfoState) {
        val model = info.dataModel() ?: return
        model.add_info.address = info.address
        model.add_info.city = info.city
        model.add_info.state = info.state
        model.add_info.postalCode = info.zipCode
        model.add_info.country = info.country
        model.add_info.notesText = info.notes
        // Every save also writes the state's coordinates and accuracy flag, replacing whatever the
        // model held.
        model.add_info.geoCoords = info.coords
        model.add_info.isAccurateGeoMode = info.hasAccuracy
        model.writeInfoToFile()
        model.isChanged = true
        setState(info)
    }

    fun rename(name: String) {
        val model = _state.value.dataModel() ?: return
        // Blank names are ignored after the model check; a valid name also goes to the fragment as
        // a Rename action.
        if (name.isBlank()) return
        model.changeProjectName(name)
        model.isChanged = true
        send(InfoActionState.Rename(name))
    }

    fun editAddress(address: String?, city: String?, region: String?, zipCode: String?, country: String?) =
        save(_state.value.copy(address = address, city = city, state = region, zipCode = zipCode, country = country))

    fun editNotes(notes: String?) = save(_state.value.copy(notes = notes))

    fun setCoordinates(latitude: Double, longitude: Double) =
        save(_state.value.copy(coords = com.google.android.gms.maps.model.LatLng(latitude, longitude), hasAccuracy = true))

    fun takePhoto() {
        val info = _state.value
        val model = info.dataModel() ?: return
        // The callback copies model.photos into a new list, so the published state does not share
        // the model's mutable list.
        send(InfoActionState.TakePhoto(model) { setState(_state.value.copy(photos = model.photos.toList())) })
    }

    fun showPhotos(position: Int) = send(InfoActionState.ShowPhotos(_state.value.dataModel()?.photos, position))

    fun deletePhoto(file: File) {
        val model = _state.value.dataModel() ?: return
        send(InfoActionState.DeletePhoto(model.photos, file) {
            // The file leaves the model's list only when the fragment calls onDeleted.
            model.photos.remove(file)
            setState(_state.value.copy(photos = model.photos.toList()))
        })
    }

    /**
     * The returned state is published as it is, without being saved to the model here.
     */
    fun editCoordinates() = send(InfoActionState.EditCoordinates(_state.value) { setState(it) })

    /** Opens the map; when it returns, the model's new coordinates are shown. */
    fun openMap() = send(InfoActionState.OpenMap(_state.value) { info ->
        setState(info.copy(coords = info.dataModel()?.add_info?.geoCoords ?: info.coords))
    })

    fun detectLocation() = send(InfoActionState.DetectLocation(_state.value) { setState(it) })
}
