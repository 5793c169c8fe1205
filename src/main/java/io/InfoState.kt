package io

import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.models.ProjectModel
import com.alreno.arplan.archive.models.RoomDataModel
import com.google.android.gms.maps.model.LatLng
import java.io.File

/** What the info tab shows of a room (or of a flat when no room is given). */
data class InfoState(
    val name: String = "",
    val date: String = "",
    val city: String? = null,
    val address: String? = null,
    val state: String? = null,
    val zipCode: String? = null,
    val notes: String? = null,
    val country: String? = null,
    val coords: LatLng? = null,
    val hasAccuracy: Boolean = true,
    val flatDataModel: FlatDataModel? = null,
    val roomDataModel: RoomDataModel? = null,
    /** The photos last listed; a new list makes the tab list the model's photos again. */
    val photos: List<File> = emptyList(),
) {
    /** The model the info belongs to: the room when there is one, else the flat. */
    fun dataModel(): ProjectModel? = roomDataModel ?: flatDataModel
}
