/*
 * Builds ProjectData from a single Event or from a FlatProject, and all three public paths end in
 * createProject. createProject takes its id from api and falls back to the clock for the date.
 * saveProject asks fileStore for a new path, updateProject uses the event name, and
 * uploadAttachments merges photos, notes and contours across a project's events. Contours come
 * from repository.runOnDispatcher, with null results dropped.
 */
package unnamed

import com.alreno.arplan.domain.model.ProjectType
import java.io.File
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

open class ProjectSaver(
    val api: LabelGenerator,
    val repository: ContourParser,
    val clock: Clock,
    val fileStore: FileStore,
) {
    open suspend fun saveProject(folderName: String, payload: Event): ProjectData {
        val projectPath = fileStore.newProjectPath()
        // listOfNotNull turns a null contour into an empty list rather than a list holding null.
        val contours = listOfNotNull(repository.runOnDispatcher(payload))
        val notes = payload.additionalInfo?.notesText.orEmpty()
        val addressDetails = payload.additionalInfo?.toAddressDetails()
        val photoFiles = payload.photoFiles

        // createdDate is converted through the system default time zone, so the local date depends
        // on the machine's zone setting.
        return createProject(
            folderName = folderName,
            projectPath = projectPath,
            contourDataList = contours,
            notes = notes,
            addressDetails = addressDetails,
            photoFiles = photoFiles,
            createdDate = payload.createdDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
        )
    }

    @Suppress("unused")
    open suspend fun createProject(
        folderName: String,
        projectPath: String,
        contourDataList: List<ContourData>,
        type: ProjectType? = ProjectType.REGULAR,
        notes: String? = "",
        addressDetails: AddressDetails? = null,
        photoFiles: List<File> = emptyList(),
        createdDate: LocalDateTime? = null
    ): ProjectData {
        val id = api.generateLabel()
        // Only a null createdDate falls back to the injected clock, so a fixed Clock gives
        // repeatable dates.
        val date = createdDate ?: LocalDateTime.now(clock)
        return ProjectData(
            id = id,
            path = projectPath,
            name = folderName,
            contours = contourDataList,
            projectType = type,
            date = date,
            notes = notes,
            photoFiles = photoFiles
        )
    }

    @Suppress("unused")
    open suspend fun uploadAttachments(folderName: String, project: FlatProject): ProjectData {
        val events = project.items.filterIsInstance<Event>()
        // Event photos come first, then the project's own. distinctBy keeps the first file for
        // each absolute path, so a photo shared by several events appears once.
        val files = events
            .flatMap { it.photoFiles }
            .plus(project.photoFiles)
            .distinctBy { it.absolutePath }
        val info = project.additionalInfo

        // Project notes first, then each event's notes prefixed with the event name.
        val noteParts = ArrayList<String>()
        // Notes that are empty after trimming are skipped.
        info?.notesText?.trim()?.takeIf { it.isNotEmpty() }?.let { noteParts.add(it) }
        noteParts.addAll(events.mapNotNull { event ->
            val eventNotes = event.additionalInfo?.notesText?.trim()?.takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            val eventName = event.name.trim()
            // For example, an event named "Roof" with notes "leak" gives "Roof:\nleak", while a
            // blank name leaves the notes without a heading.
            if (eventName.isNotEmpty()) "$eventName:\n$eventNotes" else eventNotes
        })
        // Parts are joined with a blank line between them, and when no part remains combinedNotes
        // is null.
        val combinedNotes = noteParts.joinToString("\n\n").takeIf { !it.isBlank() }
        // Without project info, an AdditionalInfo is created only when there are notes. With info,
        // a new one built from it gets the combined notes, even when they are null.
        val mergedInfo = if (info == null) {
            combinedNotes?.let { AdditionalInfo().apply { notesText = it } }
        } else {
            AdditionalInfo(info).apply { notesText = combinedNotes }
        }

        val projectPath = project.name
        // One contour per event, skipping events for which runOnDispatcher returns null.
        val contours = events.mapNotNull { repository.runOnDispatcher(it) }

        return createProject(
            folderName = folderName,
            projectPath = projectPath,
            contourDataList = contours,
            notes = mergedInfo?.notesText.orEmpty(),
            addressDetails = mergedInfo?.toAddressDetails(),
            photoFiles = files,
            createdDate = project.createdDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
        )
    }

    open suspend fun updateProject(folderName: String, payload: Event): ProjectData {
        // Unlike saveProject, the path is the event's name rather than a new one from fileStore.
        val projectPath = payload.name
        val contours = listOfNotNull(repository.runOnDispatcher(payload))
        val notes = payload.additionalInfo?.notesText.orEmpty()
        val addressDetails = payload.additionalInfo?.toAddressDetails()
        
        val photoFiles = payload.photoFiles
        return createProject(
            folderName = folderName,
            projectPath = projectPath,
            contourDataList = contours,
            notes = notes,
            addressDetails = addressDetails,
            photoFiles = photoFiles,
            createdDate = payload.createdDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
        )
    }

    fun AdditionalInfo.toAddressDetails(): AddressDetails? {
        // Address text counts only when some field is non-blank, but coordinates count whenever
        // present, so geoCoords alone still yields details.
        val hasAddressText = listOf(address, country, state, city, postalCode).any { !it.isNullOrBlank() }
        val coords = geoCoords
        val hasCoords = coords != null
        if (!hasAddressText && !hasCoords) return null
        return AddressDetails(
            address = address,
            country = country,
            state = state,
            city = city,
            postalCode = postalCode,
            latitude = coords?.latitude,
            longitude = coords?.longitude
        )
    }
}
