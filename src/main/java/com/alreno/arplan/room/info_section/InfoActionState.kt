package com.alreno.arplan.room.info_section

import com.alreno.arplan.archive.models.ProjectModel
import io.InfoState
import java.io.File

/** What the info tab asks its fragment to do (things that need the activity: camera, dialogs, map). */
sealed class InfoActionState {
    class TakePhoto(val model: ProjectModel, val onPhotoSelected: (File) -> Unit) : InfoActionState()
    class ShowPhotos(val photos: List<File>?, val position: Int) : InfoActionState()
    class EditCoordinates(val info: InfoState, val listener: (InfoState) -> Unit) : InfoActionState()
    class DeletePhoto(val photos: List<File>, val file: File, val onDeleted: () -> Unit) : InfoActionState()
    class OpenMap(val info: InfoState, val callback: (InfoState) -> Unit) : InfoActionState()
    class Rename(val name: String) : InfoActionState()
    class DetectLocation(val info: InfoState, val listener: (InfoState) -> Unit) : InfoActionState()
}
