/*
 * Writes the project and each of its lists through a separate transaction on the matching DAO's
 * database. Steps run in a fixed order: a keyed action on the room DAO, the project entity, the
 * name link, rooms, room details, walls, doors, windows, furniture, measurements, extras, file
 * sync, and finally the id entry. A step that throws stops every later step, so earlier
 * transactions stay committed.
 */
package unnamed

/**
 * Rewrites the stored rows of [project], one transaction per table, and then records its row id.
 */
class ProjectSaveRoutine(
    private val projectId: Long?,
    private val repository: ProjectRepository,
    private val project: Project,
    private val projectName: String,
    private val roomsA: List<*>,
    private val roomsB: List<*>,
    private val wallsList: List<*>,
    private val doorsList: List<*>,
    private val windowsList: List<*>,
    private val furnitureList: List<*>,
    private val measurementsList: List<*>,
    private val extras: ProjectExtras?,
    private val callback: SaveCallback
) : suspend () -> Unit {

    override suspend fun invoke() {
        val database = repository.database
        // A non-null projectId is used as given; otherwise the row id is resolved from project.id
        // before anything is written.
        val id = projectId ?: repository.resolveRowId(project.id)

        val clearingDao = database.roomDao()
        // Runs on the room DAO's database before any new rows for this project are written.
        performInTransaction(clearingDao.db, false, true, KeyedDbAction(project.id, 20))

        val projectDao = database.projectDao()
        val entity = ProjectEntity(
            project.id,
            project.title,
            project.folder,
            project.modifiedAt,
            project.type,
            project.notes,
            project.coverPath
        )
        // The entity carries project.id, title, folder, modifiedAt, type, notes and coverPath; the
        // remaining parts go to their own tables below.
        performInTransaction(projectDao.db, false, true, DaoWriteAction(projectDao, entity, 4))

        val namingDao = database.projectDao()
        // This is the only step that uses the blocking transaction helper; it pairs projectName
        // with project.id.
        performInTransactionBlocking(namingDao.db, false, true, KeyPairDbAction(projectName, project.id, 1))
        val roomDao = database.roomDao()
        // roomsA goes to the room DAO, while roomsB goes to the room details DAO in the next step.
        performInTransaction(roomDao.db, false, true, DaoWriteAction(roomDao, roomsA, 13))

        val roomDetailsDao = database.roomDetailsDao()
        performInTransaction(roomDetailsDao.db, false, true, DaoListAction(roomDetailsDao, roomsB, 0))

        val wallDao = database.wallDao()
        performInTransaction(wallDao.db, false, true, DaoBatchAction(wallDao, wallsList, 9))

        val doorDao = database.doorDao()
        performInTransaction(doorDao.db, false, true, DaoListAction(doorDao, doorsList, 1))

        val windowDao = database.windowDao()
        performInTransaction(windowDao.db, false, true, DaoInsertAction(windowDao, windowsList, 18))

        val furnitureDao = database.furnitureDao()
        performInTransaction(furnitureDao.db, false, true, DaoBatchAction(furnitureDao, furnitureList, 8))

        val measurementDao = database.measurementDao()
        performInTransaction(measurementDao.db, false, true, DaoListAction(measurementDao, measurementsList, 27))

        // When extras is null, a keyed action on project.id runs on the extras DAO's database
        // instead of a write.
        if (extras != null) {
            val extrasDao = database.extrasDao()
            performInTransaction(extrasDao.db, false, true, DaoWriteAction(extrasDao, extras, 3))
        } else {
            val extrasDao = database.extrasDao()
            performInTransaction(extrasDao.db, false, true, KeyedDbAction(project.id, 13))
        }

        // File sync runs after every table write, so the id entry below is written only if the
        // sync returns without throwing.
        repository.files.sync(project.id, callback)

        val idDao = database.projectIdDao()
        val entry = ProjectIdEntry(project.id, id)
        // The id entry is written last and links project.id to the row id resolved at the start.
        performInTransaction(idDao.db, false, true, DaoWriteAction(idDao, entry, 10))
    }
}
