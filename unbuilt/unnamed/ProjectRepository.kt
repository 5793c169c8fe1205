/*
 * Bundles several unrelated jobs into one class, and the constructor that runs fixes which job an
 * instance does: building a transport event, delegating timeline conversions, checking and
 * reshaping plan contours, running project and folder storage and sync, managing a chain of
 * modifier nodes with their coordinators, or wiring a provider graph. The ten untyped fields are
 * slots that each constructor fills with different objects. Each method casts the slots it needs
 * to the type its own role expects, so calling a method on an instance built for another role
 * fails with a ClassCastException. The node-chain methods share state: applyDiff edits the chain
 * and recomputes aggregate kinds, runAttachLifecycle flushes pending work, and syncCoordinators
 * and propagateCoordinator keep the current outermost coordinator in syncManager.
 */
package unnamed

import com.alreno.arplan.R
import com.alreno.arplan.data.model.SyncStatus
import com.alreno.arplan.domain.model.ProjectType
import com.alreno.arplan.room.utils.SelectedObject

import java.io.Serializable
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

/**
 * Takes one of several roles, picked by the constructor; [variant] tells which one.
 */
class ProjectRepository : TimelineMapper {

    /**
     * Set to 0 to 5 by the six constructors; only toString reads it, and only to single out the
     * node-chain role (3).
     */
    @JvmField
    val variant: Byte

    /**
     * Holds the timeline processor in role 0, the ProjectStore in role 2, the sentinel head of the
     * node chain in role 3, the overlay view in role 4 and the component in role 5; build reads it
     * as an optional Int.
     */
    @JvmField
    var projectStore: Any? = null

    /**
     * Holds Settings in role 2 and the innermost coordinator in role 3; build requires it as the
     * encoded payload.
     */
    @JvmField
    var settings: Any? = null

    /**
     * In role 3 this is the outermost coordinator, replaced whenever syncCoordinators or
     * propagateCoordinator reaches the head; role 2 keeps the SyncManager here, and build requires
     * a Long here.
     */
    @JvmField
    var syncManager: Any? = null

    /**
     * Holds the tail node of the chain in role 3 and the FolderFactory in role 2; build requires a
     * Long here.
     */
    @JvmField
    var folderFactory: Any? = null

    /**
     * Holds the SampleRoomsProvider in role 2 and the list of other objects in role 4; build reads
     * it as an optional Int.
     */
    @JvmField
    var sampleRooms: Any? = null

    /**
     * Holds the StringProvider in role 2, which may be null even though
     * createSampleProjectIfNeeded casts it to a non-null type.
     */
    @JvmField
    var strings: Any? = null

    /**
     * In role 3 this starts as an empty element vector with room for 16 entries; build reads it as
     * an optional ByteArray.
     */
    @JvmField
    var buffer: Any? = null

    /**
     * In role 3 this starts null and applyDiff creates the NodeDiffer here on first use; role 2
     * puts a state flow starting at "" here.
     */
    @JvmField
    var differ: Any? = null

    /**
     * In role 3 this is the first node after the head, which starts as the tail itself; role 4
     * stores the quad objects list that intersectsOtherObject searches, and build needs a String
     * map here.
     */
    @JvmField
    var projectFactory: Any? = null

    /**
     * Holds the FolderRepository in role 2, the layout TreeNode in role 3 and the processor in
     * role 0; build requires a String here.
     */
    @JvmField
    var folderRepository: Any? = null

    /**
     * Leaves every slot null, so the caller must assign the public fields, including a HashMap in
     * projectFactory before any putMetadata call, before calling build.
     */
    constructor() {
        variant = 1
    }

    constructor(
        processor: TimelineProcessor,
        scheduler: FrameScheduler,
        allocator: FrameAllocator,
        inputTask: FrameTask,
        errorListener: ErrorListener,
        outputTarget: OutputTarget,
        taskFactory: TaskFactory,
        clock: ClockSource,
        outputTask: FrameTask,
    ) {
        variant = 0
        this.projectStore = processor
        this.settings = scheduler
        this.syncManager = allocator
        this.folderFactory = inputTask
        this.sampleRooms = errorListener
        this.strings = outputTarget
        this.buffer = taskFactory
        this.differ = clock
        this.projectFactory = outputTask
        // The processor sits in two slots because convert, revert and enqueue read
        // folderRepository while count reads projectStore.
        folderRepository = processor
    }

    constructor(
        view: PlanView,
        overlay: PlanView,
        walls: WallModel,
        plan: PlanModel,
        selected: SelectedObject,
        quadObjects: List<*>,
        otherObjects: List<*>,
        startCallback: EditCallback,
        updateCallback: EditCallback,
        endCallback: EditCallback,
    ) {
        variant = 4
        this.folderRepository = view
        this.projectStore = overlay
        this.settings = walls
        this.syncManager = plan
        this.folderFactory = selected
        this.projectFactory = quadObjects
        this.sampleRooms = otherObjects
        this.strings = startCallback
        this.buffer = updateCallback
        this.differ = endCallback
    }

    constructor(layoutNode: TreeNode) {
        variant = 3
        this.folderRepository = layoutNode
        // The sentinel's aggregate kind set of -1 has every bit set, and both applyDiff's
        // aggregate loop and propagateCoordinator stop when they reach it.
        val sentinel: ChainNode = SentinelNode()
        sentinel.aggregateKindSet = -1
        projectStore = sentinel
        val inner = InnerCoordinator(layoutNode)
        // A fresh chain has no layout coordinators, so the innermost coordinator (settings) is
        // also the outermost one (syncManager).
        settings = inner
        syncManager = inner
        folderFactory = inner.tail
        // Head and tail start as the same node, so toString on a fresh instance gives "[]".
        projectFactory = folderFactory
        buffer = ElementVector(0, arrayOfNulls<UiModifier>(16))
    }

    constructor(
        folderRepository: FolderRepository,
        projectStore: ProjectStore,
        settings: Settings,
        syncManager: SyncManager,
        folderFactory: FolderFactory,
        projectFactory: ProjectFactory,
        sampleRooms: SampleRoomsProvider,
        strings: StringProvider?,
    ) {
        variant = 2
        this.folderRepository = folderRepository
        this.projectStore = projectStore
        this.settings = settings
        this.syncManager = syncManager
        this.folderFactory = folderFactory
        this.projectFactory = projectFactory
        this.sampleRooms = sampleRooms
        this.strings = strings
        // The settings data flow is wrapped here and the state flow starts empty; neither slot is
        // read by this class's other methods.
        val data = settings.dataStore.data
        buffer = SettingsFlowMapper(data, 8)
        differ = StateFlows.create("")
    }

    constructor(component: ServiceComponent, module: ServiceModule) {
        variant = 5
        this.projectStore = component
        this.folderRepository = module
        // Providers 0 to 5 come from the same module, and several factories below share them
        // together with the component's main, context, settings and clock providers.
        val provider0 = ModuleProvider(module, 0)
        this.settings = WrappingFactory(provider0, 21)
        val mainProvider = component.mainProvider
        val contextProvider = component.contextProvider
        syncManager = PairFactory(mainProvider, contextProvider, 10)
        val provider1 = ModuleProvider(module, 1)
        val provider2 = ModuleProvider(module, 2)
        val provider3 = ModuleProvider(module, 3)
        folderFactory = FiveArgFactory(contextProvider, mainProvider, provider1, provider2, provider3, 15)
        this.projectFactory = SingleFactory(contextProvider, 11)
        val settingsProvider = component.settingsProvider
        sampleRooms = TripleFactory(provider0, settingsProvider, mainProvider, 25)
        val provider5 = ModuleProvider(module, 5)
        strings = FiveArgFactory(settingsProvider, provider3, provider0, mainProvider, provider5, 16)
        val clockProvider = component.clockProvider
        buffer = CachedProvider.of(SingleFactory(clockProvider, 15))
        val provider4 = ModuleProvider(module, 4)
        val gmsSignals = CachedProvider.of(GmsSignalsModule.FACTORY)
        val buildUrl = CachedProvider.of(BuildUrlModule.FACTORY)
        val http = CachedProvider.of(HttpModule.FACTORY)
        val preProcess = CachedProvider.of(SharedHelpers.PRE_PROCESS_FACTORY)
        // Task providers keyed by task type
        val tasks = MapSizing.newLinkedHashMap<TaskType, Any>(4)
        tasks.put(TaskType.GMS_SIGNALS, gmsSignals)
        tasks.put(TaskType.BUILD_URL, buildUrl)
        tasks.put(TaskType.HTTP, http)
        tasks.put(TaskType.PRE_PROCESS, preProcess)
        val taskMap = ProviderMap(tasks)
        val componentContext = component.contextProvider
        val taskRunner = CachedProvider.of(TripleFactory(provider4, componentContext, taskMap, 9))
        // The task runner is the only element of the provider set; the other part of the set is
        // the empty list.
        val providers = ArrayList<Any>(1)
        providers.add(taskRunner)
        val providerSet = ProviderSet(Collections.EMPTY_LIST, providers)
        val setFactory = SetWrappingFactory(providerSet, 24)
        val mainProviderForRunner = component.mainProvider
        // differ ends up holding the wrapped TaskRunnerFactory, built from the main provider and
        // the set factory above.
        differ = CachedProvider.of(TaskRunnerFactory(mainProviderForRunner, setFactory))
    }

    fun putMetadata(key: String?, value: String?) {
        // A later call with the same key overwrites the earlier value; if the slot holds something
        // other than a map, the cast throws before the null check runs.
        val autoMetadata = projectFactory as HashMap<String?, String?>?
        if (autoMetadata != null) {
            autoMetadata[key] = value
            return
        }
        error("Property \"autoMetadata\" has not been set")
    }

    fun build(): TransportEvent {
        // Each step adds a space and a field name when a required slot is null, e.g. settings and
        // projectFactory both null give "Missing required properties: encodedPayload
        // autoMetadata"; the other five slots may stay null.
        val missing = folderRepository
            .let { transportName -> if (transportName == null) " transportName" else "" }
            .let { missingSoFar -> if (settings == null) "$missingSoFar encodedPayload" else missingSoFar }
            .let { missingSoFar -> if (syncManager == null) "$missingSoFar eventMillis" else missingSoFar }
            .let { missingSoFar -> if (folderFactory == null) "$missingSoFar uptimeMillis" else missingSoFar }
            .let { missingSoFar -> if (projectFactory == null) "$missingSoFar autoMetadata" else missingSoFar }
        if (missing.isNotEmpty()) {
            error("Missing required properties:$missing")
        }
        // The casts need exact runtime types: syncManager and folderFactory must hold boxed Longs,
        // not Ints.
        return TransportEvent(
            folderRepository as String,
            projectStore as Int?,
            settings as EncodedPayload,
            syncManager as Long,
            folderFactory as Long,
            projectFactory as HashMap<String, String>,
            sampleRooms as Int?,
            strings as String?,
            buffer as ByteArray?,
            differ as ByteArray?,
        )
    }

    override fun convert(l: Long): Long {
        // Role 0 only: passes the conversion straight to the processor held in folderRepository.
        return (folderRepository as TimelineProcessor).convert(l)
    }

    override fun count(): Int {
        // Role 0 only: the processor is read through projectStore, which holds the same object as
        // folderRepository.
        return (projectStore as TimelineProcessor).count()
    }

    override fun revert(l: Long): Long {
        return (folderRepository as TimelineProcessor).revert(l)
    }

    fun intersectsOtherObject(
        selected: SelectedObject,
        offset: Vector2
    ): Boolean {
        // Shifts the axis-aligned bounds of the unmoved contour by the proposed offset, so the
        // test uses the object's would-be position.
        val curr_bounds = PolygonUtils.calculateBounds(selected.poly.originalContour).apply {
            this.offset(offset.x, offset.y)
        }

        // Only quad objects on the same selected wall edge are compared; the selected object
        // itself is skipped through != (equals), and the first bounds overlap returns true.
        val id = selected.poly.contour2D.seleted_edge_id
        return SelectedObject.getQuadObjectsOnWall(id, projectFactory as List<SelectedObject>).any {
            if (it != selected && curr_bounds.intersect(PolygonUtils.calculateBounds(it.poly.originalContour))) return@any true
            return@any false
        }
    }

    suspend fun createSampleProjectIfNeeded() {
        val preferences = settings as Settings
        // A missing key counts as true, so the first call creates the demo project.
        if (!(readPreference(preferences.dataStore, Settings.CREATE_SAMPLE_KEY, true) as Boolean)) {
            return
        }
        val store = projectStore as ProjectStore
        val factory = projectFactory as ProjectFactory
        val label = (strings as StringProvider).getString(R.string.sample_project_label)
        val rooms = (sampleRooms as SampleRoomsProvider).loadRooms()
        val project = factory.create(null, label, rooms, ProjectType.DEMO)
        // The flag is cleared only after the save returns, so if the save throws, the next call
        // tries again.
        ProjectStore.save(store, project)
        writePreference(preferences.dataStore, Settings.CREATE_SAMPLE_KEY, false)
    }

    suspend fun createFolder(folderId: String, name: String) {
        val repository = folderRepository as FolderRepository
        // The factory takes the name first and the id second, the reverse of this method's
        // parameters.
        val folder = (folderFactory as FolderFactory).create(name, folderId)
        repository.insert(folder)
    }

    suspend fun deleteItems(items: ArrayList<*>) {
        // Items that are neither ProjectItem nor FolderItem are ignored; projects are deleted
        // before folders.
        val projectIds = items.filterIsInstance<ProjectItem>().map { it.id }
        val folderIds = items.filterIsInstance<FolderItem>().map { it.id }
        (projectStore as ProjectStore).deleteProjects(projectIds)
        val repository = folderRepository as FolderRepository
        val dao = repository.database.folderDao()
        val builder = StringBuilder()
        builder.append("DELETE FROM folders WHERE id IN (")
        // One placeholder is added per folder id, and the ids are passed alongside the SQL in
        // FolderDeleteBlock.
        QueryStrings.appendPlaceholders(builder, folderIds.size)
        val sql = builder.append(")").toString()
        performQuery(dao.db, false, true, FolderDeleteBlock(sql, folderIds, 1))
    }

    fun enqueue(task: FrameTask) {
        // Role 0 only: the queued count rises before the task is added, then the processor drains
        // its queue.
        val processor = folderRepository as TimelineProcessor
        processor.queuedCount++
        (processor.queue as ElementVector<FrameTask>).add(task)
        processor.drain()
    }

    /** Ids of the projects in the folder that are not synced yet. */
    suspend fun getUnsyncedProjectIds(folderId: String): Serializable {
        // Local statuses are used when present, and the remote ones are fetched only when the
        // local map is empty.
        val sync = syncManager as SyncManager
        var statuses = sync.loadStatuses()
        if (statuses.isEmpty()) {
            statuses = sync.remote.fetchStatuses()
        }
        val store = projectStore as ProjectStore
        val ids = performQuery(store.database.projectDao().db, true, false, ProjectIdsQueryBlock(folderId, 15)) as List<*>
        val unsynced = ArrayList<Any?>()
        for (id in ids) {
            // An id with no status entry gives null, which is not SYNCED, so it also counts as
            // unsynced; ids keep the query's order.
            if (statuses[id as String] != SyncStatus.SYNCED) {
                unsynced.add(id)
            }
        }
        return unsynced
    }

    fun hasAggregateKind(mask: Int): Boolean {
        // Tests the first node's aggregate bits, which cover that node and every node after it;
        // e.g. aggregate 0b0110 with mask 2 gives true and with mask 1 gives false.
        return ((projectFactory as ChainNode).aggregateKindSet and mask) != 0
    }

    suspend fun refreshDemoProjects() {
        val store = projectStore as ProjectStore
        val preferences = settings as Settings
        // Does nothing unless Settings reports a locale change.
        if (!preferences.localeChanged()) {
            return
        }
        var allRefreshed = true
        val demos = store.getAllProjects().filter { it.type == ProjectType.DEMO }
        for (project in demos) {
            // A null result marks the whole run as incomplete but the loop keeps going; a project
            // is saved only when the refreshed copy is not equal to the old one.
            val refreshed = (sampleRooms as SampleRoomsProvider).refresh(project)
            if (refreshed == null) {
                allRefreshed = false
            } else if (refreshed != project) {
                ProjectStore.save(store, refreshed)
            }
        }
        // The current locale tag is stored only when every demo refreshed, so after a failure the
        // key keeps its old value.
        if (allRefreshed) {
            writePreference(
                preferences.dataStore,
                Settings.SAMPLE_LOCALE_KEY,
                preferences.context.resources.configuration.locales[0].toLanguageTag()
            )
        }
    }

    fun propagateCoordinator(node: ChainNode, coordinator: Coordinator) {
        // Walks from the node's parent toward the head and hands the coordinator to each node on
        // the way.
        var current = node.parent
        while (current != null) {
            // On reaching the head, the coordinator becomes the outermost one: it is wrapped by
            // the parent layout node's inner coordinator (or by nothing at the root) and stored in
            // syncManager.
            if (current === projectStore as SentinelNode) {
                val parentNode = (folderRepository as TreeNode).getParentNode()
                coordinator.wrappedBy = if (parentNode != null) parentNode.nodes.settings as InnerCoordinator else null
                this.syncManager = coordinator
                return
            }
            // Stops below the first node with kind bit 2, which applyDiff treats as owning its own
            // linked coordinator; nodes above it keep theirs.
            if ((current.kindSet and 2) != 0) {
                break
            }
            current.updateCoordinator(coordinator)
            current = current.parent
        }
    }

    suspend fun renameItem(item: ExplorerItem, name: String) {
        val store = projectStore as ProjectStore
        val repository = folderRepository as FolderRepository
        when (item) {
            is FolderItem -> {
                val folder = repository.getFolder(item.id)
                // A missing folder is silently skipped; the entity is rebuilt with the same id,
                // parent and creation time and only the name changed.
                if (folder != null) {
                    val id = folder.id
                    val parentId = folder.parentId
                    val createdAt = folder.createdAt
                    val dao = repository.database.folderDao()
                    val entity = FolderEntity(id, name, parentId, createdAt)
                    performQuery(dao.db, false, true, FolderUpdateBlock(dao, entity, 3))
                }
            }

            is ProjectItem -> {
                // A missing project returns without error; any other kind of ExplorerItem falls
                // through the when and changes nothing.
                val project = store.getProject(item.id) as Project? ?: return
                val renamed = project.copy(name = name)
                ProjectStore.save(store, renamed)
            }
        }
    }

    fun runAttachLifecycle() {
        // Walks the chain from the first node to the tail, attaching each node and then flushing
        // the invalidations that createAndInsertNode and updateNode left pending while the node
        // was unattached.
        var node = projectFactory as ChainNode?
        while (node != null) {
            node.runAttach()
            if (node.insertedPending) {
                check(node.attached) { "autoInvalidateInsertedNode called on unattached node" }
                NodeKinds.invalidate(node, -1, 1)
            }
            if (node.updatedPending) {
                NodeKinds.invalidateUpdated(node)
            }
            // Both flags are cleared on every node, including nodes that had neither set.
            node.insertedPending = false
            node.updatedPending = false
            node = node.child
        }
    }

    override fun toString(): String {
        return when (variant.toInt()) {
            3 -> {
                val builder = StringBuilder("[")
                // Prints each node from the first up to the tail, excluding it: head A, B, tail
                // gives "[A,B]".
                var node = projectFactory as ChainNode?
                val tail = folderFactory as TailNode
                if (node !== tail) {
                    while (node != null && node !== tail) {
                        builder.append(node.toString())
                        if (node.child === tail) {
                            builder.append("]")
                            break
                        }
                        builder.append(",")
                        node = node.child
                    }
                } else {
                    builder.append("]")
                }
                builder.toString()
            }

            else -> super.toString()
        }
    }

    /**
     * Diffs the old and new element lists (Myers) and applies the removals,
     * insertions and updates to the node chain.
     */
    fun applyDiff(
        offset: Int,
        before: ElementVector<ModifierElement>,
        after: ElementVector<ModifierElement>,
        start: ChainNode,
        shouldAttach: Boolean
    ) {
        // A single NodeDiffer is kept in differ and reused, with its inputs reset on each call.
        var nodeDiffer = differ as NodeDiffer?
        if (nodeDiffer == null) {
            nodeDiffer = NodeDiffer(this, start, offset, before, after, shouldAttach)
            differ = nodeDiffer
        } else {
            nodeDiffer.node = start
            nodeDiffer.offset = offset
            nodeDiffer.before = before
            nodeDiffer.after = after
            nodeDiffer.shouldAttach = shouldAttach
        }
        val chain = nodeDiffer.chain
        // The first offset elements are shared by both lists and left out, so diff indices are
        // relative and offset is added back when content is read.
        val oldSize = before.size - offset
        val newSize = after.size - offset
        // Half the largest possible edit distance, rounded up, sizes the search arrays; e.g. old 3
        // and new 4 give max 4 and arrays of 9 entries.
        val max = (oldSize + newSize + 1) / 2
        // diagonals holds triples (x, y, length) of matched runs; ranges holds quadruples
        // (oldStart, oldEnd, newStart, newEnd) still to search.
        val diagonals = IntStack(max * 3)
        val ranges = IntStack(max * 4)
        ranges.pushRange(0, oldSize, 0, newSize)
        val arraySize = max * 2 + 1
        val forward = IntArray(arraySize)
        val backward = IntArray(arraySize)
        // Holds the middle snake as startX, startY, endX, endY and a flag set to 1 when the
        // backward pass found it.
        val snake = IntArray(5)
        while (true) {
            var stackSize = ranges.size
            if (stackSize == 0) {
                break
            }
            val stack = ranges.array
            ranges.size = stackSize - 1
            // Pops the four range values in the reverse order of pushRange.
            val newEnd = stack[stackSize - 1]
            ranges.size = stackSize - 2
            val newStart = stack[stackSize - 2]
            ranges.size = stackSize - 3
            val oldEnd = stack[stackSize - 3]
            stackSize -= 4
            ranges.size = stackSize
            val oldStart = stack[stackSize]
            val oldLength = oldEnd - oldStart
            val newLength = newEnd - newStart
            // A range with one empty side needs no search; the apply phase below turns its
            // elements into plain removals or insertions.
            if (oldLength >= 1 && newLength >= 1) {
                val maxD = (oldLength + newLength + 1) / 2
                // forward[mid + k] and backward[mid + k] hold the furthest x reached on diagonal
                // k, where k is x minus y relative to the range start.
                val mid = arraySize / 2
                val origin = mid + 1
                // Seeding the slot for k = 1 lets the d = 0 step start from oldStart (forward) and
                // oldEnd (backward).
                forward[origin] = oldStart
                backward[origin] = oldEnd
                var d = 0
                search@ while (d < maxD) {
                    val delta = oldLength - newLength
                    val absDelta = abs(delta)
                    val low = -d
                    // When the length difference is odd, the two paths can only meet during the
                    // forward pass; when it is even, they can only meet during the backward pass
                    // (checkBackward).
                    val checkForward = (absDelta and 1) == 1
                    var k = low
                    while (true) {
                        if (k <= d) {
                            var x: Int
                            val startX: Int
                            // Chooses whether diagonal k is reached from k - 1 (one step in x, x +
                            // 1) or from k + 1 (one step in y, same x), taking the
                            // further-reaching neighbour.
                            if (k != low && (k == d || forward[k + 1 + mid] <= forward[k - 1 + mid])) {
                                startX = forward[k - 1 + mid]
                                x = startX + 1
                            } else {
                                startX = forward[k + 1 + mid]
                                x = startX
                            }
                            var y = x - oldStart + newStart - k
                            // startY steps back one when the move was in y, so the snake includes
                            // that non-diagonal step; at d = 0 there is no step.
                            val startY = y - ((if (d != 0) 1 else 0) and (if (x == startX) 1 else 0))
                            // Follows the run of elements that sameAt reports as equal.
                            while (x < oldEnd && y < newEnd && nodeDiffer.sameAt(x, y)) {
                                x++
                                y++
                            }
                            forward[mid + k] = x
                            if (checkForward) {
                                val backwardK = delta - k
                                // If the backward path on the matching diagonal has already
                                // reached this x or less, the paths overlap and this forward snake
                                // is the middle snake.
                                if (backwardK >= low + 1 && backwardK <= d - 1 && backward[mid + backwardK] <= x) {
                                    snake[0] = startX
                                    snake[1] = startY
                                    snake[2] = x
                                    snake[3] = y
                                    snake[4] = 0
                                    // Leaves the k loop; the search then continues at the snake
                                    // handling below.
                                    break
                                }
                            }
                            k += 2
                            continue
                        }
                        val checkBackward = (delta and 1) == 0
                        var backK = low
                        while (true) {
                            if (backK <= d) {
                                var x: Int
                                val startX: Int
                                if (backK != low && (backK == d || backward[backK + 1 + mid] >= backward[backK - 1 + mid])) {
                                    startX = backward[backK - 1 + mid]
                                    x = startX - 1
                                } else {
                                    startX = backward[backK + 1 + mid]
                                    x = startX
                                }
                                // Backward diagonals are measured from the range's end corner, so
                                // y is derived from oldEnd and newEnd.
                                var y = newEnd - (oldEnd - x - backK)
                                val startY = y + ((if (d != 0) 1 else 0) and (if (x == startX) 1 else 0))
                                while (x > oldStart && y > newStart && nodeDiffer.sameAt(x - 1, y - 1)) {
                                    x--
                                    y--
                                }
                                backward[mid + backK] = x
                                if (checkBackward) {
                                    val forwardK = delta - backK
                                    if (forwardK >= low && forwardK <= d && forward[mid + forwardK] >= x) {
                                        snake[0] = x
                                        snake[1] = y
                                        snake[2] = startX
                                        snake[3] = startY
                                        snake[4] = 1
                                        break
                                    }
                                }
                                backK += 2
                                continue
                            }
                            // Neither pass met, so the search widens by one edit.
                            d++
                            continue@search
                        }
                        break
                    }
                    // Records the snake's diagonal part only if it has one; when its x and y spans
                    // differ, the single extra step is trimmed off the start (forward) or end
                    // (backward). E.g. forward (2,1) to (5,3) gives a diagonal from (3,1) of
                    // length 2.
                    if (min(snake[2] - snake[0], snake[3] - snake[1]) > 0) {
                        var diagonalX = snake[0]
                        var diagonalY = snake[1]
                        val yLength = snake[3] - diagonalY
                        var length = snake[2] - diagonalX
                        if (yLength != length) {
                            length = min(length, yLength)
                            val reverse = snake[4]
                            val reverseFlag = if (reverse != 0) 1 else 0
                            val endY = snake[3]
                            val beginY = snake[1]
                            val endX = snake[2]
                            val beginX = snake[0]
                            diagonalY += ((if (endY - beginY > endX - beginX) 1 else 0) xor 1 or (if (reverse != 0) 1 else 0)) xor 1
                            diagonalX += ((if (endY - beginY > endX - beginX) 1 else 0) or reverseFlag) xor 1
                        }
                        diagonals.pushTriple(diagonalX, diagonalY, length)
                    }
                    // Both sides of the snake go back on the stack as new ranges; the order they
                    // are processed in does not matter because the diagonals are sorted
                    // afterwards.
                    ranges.pushRange(oldStart, snake[0], newStart, snake[1])
                    ranges.pushRange(snake[2], oldEnd, snake[3], newEnd)
                    break
                }
            }
        }
        val diagonalCount = diagonals.size
        check(diagonalCount % 3 == 0) { "Array size not a multiple of 3" }
        if (diagonalCount > 3) {
            // Sorted so that the apply loop, which only moves forward through both lists, meets
            // the diagonals in list order.
            diagonals.sortTriples(0, diagonalCount - 3)
        }
        // A zero-length end diagonal at (oldSize, newSize) makes the last pass flush any trailing
        // removals and insertions.
        diagonals.pushTriple(oldSize, newSize, 0)
        var index = 0
        var oldIndex = 0
        var newIndex = 0
        while (index < diagonals.size) {
            val data = diagonals.array
            val startX = data[index]
            var length = data[index + 2]
            val startY = data[index + 1]
            index += 3
            // Each old element before the diagonal removes the node after the current one;
            // detachNode returns the parent, so the current position stays put.
            while (oldIndex < startX) {
                val child = nodeDiffer.node.child!!
                // A removed node that owns a coordinator is unlinked from the wrapper chain, and
                // the coordinator it wrapped is handed to the nodes above it.
                if ((child.kindSet and 2) != 0) {
                    val coordinator = child.coordinator!!
                    val wrappedBy = coordinator.wrappedBy
                    val wrapped = coordinator.wrapped!!
                    if (wrappedBy != null) {
                        wrappedBy.wrapped = wrapped
                    }
                    wrapped.wrappedBy = wrappedBy
                    chain.propagateCoordinator(nodeDiffer.node, wrapped)
                }
                nodeDiffer.node = detachNode(child)
                oldIndex++
            }
            // Each new element before the diagonal is inserted after the current node and becomes
            // the new current node.
            while (newIndex < startY) {
                val position = nodeDiffer.offset + newIndex
                val previous = nodeDiffer.node
                val inserted = createAndInsertNode(nodeDiffer.after.content[position] as ModifierElement, previous)
                nodeDiffer.node = inserted
                if (nodeDiffer.shouldAttach) {
                    val child = inserted.child!!
                    val childCoordinator = child.coordinator!!
                    val layoutModifier = SharedHelpers.layoutModifierOf(nodeDiffer.node)
                    // A layout node gets its own LayoutCoordinator, placed between the next node's
                    // coordinator and that coordinator's wrapper; any other node shares the next
                    // node's coordinator.
                    if (layoutModifier != null) {
                        val coordinator: Coordinator = LayoutCoordinator(chain.folderRepository as TreeNode, layoutModifier)
                        nodeDiffer.node.updateCoordinator(coordinator)
                        chain.propagateCoordinator(nodeDiffer.node, coordinator)
                        coordinator.wrappedBy = childCoordinator.wrappedBy
                        coordinator.wrapped = childCoordinator
                        childCoordinator.wrappedBy = coordinator
                    } else {
                        nodeDiffer.node.updateCoordinator(childCoordinator)
                    }
                    nodeDiffer.node.markAttached()
                    nodeDiffer.node.runAttach()
                    val attachedNode = nodeDiffer.node
                    check(attachedNode.attached) { "autoInvalidateInsertedNode called on unattached node" }
                    NodeKinds.invalidate(attachedNode, -1, 1)
                } else {
                    // Without attaching, the insert stays pending until runAttachLifecycle handles
                    // it.
                    inserted.insertedPending = true
                }
                newIndex++
            }
            while (true) {
                val remaining = length - 1
                if (length <= 0) {
                    break
                }
                // Matched elements move forward in step, and a node is updated only when its old
                // and new elements are not equal.
                val child = nodeDiffer.node.child!!
                nodeDiffer.node = child
                val beforeElements = nodeDiffer.before
                val base = nodeDiffer.offset
                val previousElement = beforeElements.content[base + oldIndex] as ModifierElement
                val nextElement = nodeDiffer.after.content[base + newIndex] as ModifierElement
                if (previousElement != nextElement) {
                    updateNode(previousElement, nextElement, nodeDiffer.node)
                }
                oldIndex++
                newIndex++
                length = remaining
            }
        }
        // Rebuilds the aggregate kinds from the tail upward, each node taking the OR of its own
        // kinds and those below it; e.g. kinds 1, 4, 2 from the bottom give aggregates 1, 5, 7.
        var node = (folderFactory as TailNode).parent
        var aggregate = 0
        while (node != null && node !== projectStore as SentinelNode) {
            aggregate = aggregate or node.kindSet
            node.aggregateKindSet = aggregate
            node = node.parent
        }
    }

    fun syncCoordinators() {
        val layoutNode = folderRepository as TreeNode
        // Starts at the innermost coordinator and walks from the tail up to the head; each layout
        // node wraps the coordinator built so far, and every other node shares it.
        var coordinator: Coordinator = settings as InnerCoordinator
        var node = (folderFactory as TailNode).parent
        while (node != null) {
            val layoutModifier = SharedHelpers.layoutModifierOf(node)
            if (layoutModifier != null) {
                val existing = node.coordinator
                val layoutCoordinator: LayoutCoordinator
                if (existing != null) {
                    layoutCoordinator = existing as LayoutCoordinator
                    val previousModifier = layoutCoordinator.layoutModifier
                    layoutCoordinator.setLayoutModifier(layoutModifier)
                    // The layer is invalidated when the coordinator's previous layout modifier was
                    // not this node.
                    if (previousModifier !== node) {
                        val layer = layoutCoordinator.layer
                        if (layer != null) {
                            (layer as DrawLayer).invalidate()
                        }
                    }
                } else {
                    layoutCoordinator = LayoutCoordinator(layoutNode, layoutModifier)
                    node.updateCoordinator(layoutCoordinator)
                }
                coordinator.wrappedBy = layoutCoordinator
                layoutCoordinator.wrapped = coordinator
                coordinator = layoutCoordinator
            } else {
                node.updateCoordinator(coordinator)
            }
            node = node.parent
        }
        val parentNode = layoutNode.getParentNode()
        // The final outermost coordinator is wrapped by the parent layout node's inner
        // coordinator, or by nothing at the root, and is recorded in syncManager.
        coordinator.wrappedBy = if (parentNode != null) parentNode.nodes.settings as InnerCoordinator else null
        this.syncManager = coordinator
    }

    suspend fun syncProjects(ids: List<*>): Enum<*> {
        // Duplicates are dropped, keeping first-seen order; the first UNAUTHORIZED or FAILURE
        // result stops the loop and skips the remaining ids, and an empty list gives SUCCESS.
        for (id in ids.distinct()) {
            val result = (syncManager as SyncManager).syncProject(id as String)
            if (result == SyncResult.UNAUTHORIZED) {
                return SyncOutcome.UNAUTHORIZED
            }
            if (result == SyncResult.FAILURE) {
                return SyncOutcome.FAILURE
            }
        }
        return SyncOutcome.SUCCESS
    }

    companion object {

        @JvmStatic
        fun moveContourVertex(
            src: List<Vector2>,
            moving_src: Vector2,
            vertId: Int,
        ): ArrayList<Vector2> {
            // Works on copies, so src is never changed.
            val res = ArrayList<Vector2>()
            for (v in src) res.add(Vector2(v))

            res[vertId].set(moving_src)
            // prev_ind is the index after vertId and next_ind the index before it, both wrapping
            // around the ends of the list.
            val prev_ind = if (vertId == src.size - 1) 0 else vertId + 1
            val next_ind = if (vertId == 0) src.size - 1 else vertId - 1
            // The direction uses the original position, not the moved one, to decide whether the
            // edge to prev_ind is mostly vertical or mostly horizontal.
            val dir = (src[vertId] - src[prev_ind]).normalize(1f)

            // Both edges next to the vertex stay axis-aligned: e.g. square (0,0),(1,0),(1,1),(0,1)
            // with vertex 2 moved to (1.5,1.2) gives (0,0),(1.5,0),(1.5,1.2),(0,1.2).
            if (abs(dir.x) < abs(dir.y)) {
                res[prev_ind].x = res[vertId].x
                res[next_ind].y = res[vertId].y
            } else {
                res[prev_ind].y = res[vertId].y
                res[next_ind].x = res[vertId].x
            }

            return res
        }

        @JvmStatic
        fun clampVertexOffset(pos: Vector2, clampVal: Float, originalOffset: Float): Float {
            // Keeps pos.y + offset within 0 to clampVal with a 0.0025 margin. An offset that would
            // leave the range is cancelled to 0, unless it points back inward. E.g. pos.y -0.1
            // with offset 0.05 returns 0.1025, landing at 0.0025.
            val new_offset_y = pos.y + originalOffset
            return if (new_offset_y < 0) {
                if (originalOffset > 0f) (0 + 0.0025f) - pos.y else 0f
            } else if (new_offset_y > clampVal) {
                if (originalOffset < 0f) (clampVal - 0.0025f) - pos.y else 0f
            } else originalOffset
        }

        @JvmStatic
        fun createAndInsertNode(element: ModifierElement, parent: ChainNode): ChainNode {
            val nextNode: ChainNode
            // Node elements create their own node; any other element is wrapped in a LegacyNode
            // with an empty key set.
            if (element is NodeElement<*>) {
                nextNode = element.create()
                nextNode.kindSet = NodeKinds.ofNode(nextNode)
            } else {
                val legacy = LegacyNode()
                legacy.kindSet = NodeKinds.ofElement(element)
                legacy.element = element
                legacy.observedKeys = HashSet()
                nextNode = legacy
            }
            check(!nextNode.attached) {
                "A ModifierNodeElement cannot return an already attached node from create() "
            }
            // The node is always marked as pending insertion; applyDiff clears or handles that,
            // and otherwise runAttachLifecycle does.
            nextNode.insertedPending = true

            // Splices the new node between parent and parent's old child, so it ends up directly
            // after parent.
            val nextNext = parent.child
            if (nextNext != null) {
                nextNext.parent = nextNode
                nextNode.child = nextNext
            }
            parent.child = nextNode
            nextNode.parent = parent
            return nextNode
        }

        @JvmStatic
        fun detachNode(node: ChainNode): ChainNode {
            val attached = node.attached
            // An attached node is invalidated, detached and marked before it is unlinked.
            if (attached) {
                check(attached) { "autoInvalidateRemovedNode called on unattached node" }
                NodeKinds.invalidate(node, -1, 2)
                node.runDetach()
                node.markDetached()
            }
            val child = node.child
            val parent = node.parent
            if (child != null) {
                child.parent = parent
                node.child = null
            }
            if (parent != null) {
                parent.child = child
                node.parent = null
            }
            // Returns the parent so the caller's position stays before the gap; a node without a
            // parent makes this throw.
            return parent!!
        }

        @JvmStatic
        fun updateNode(
            current: ModifierElement,
            element: ModifierElement,
            node: ChainNode
        ) {
            // When both elements are node elements, the element updates the node in place;
            // invalidation then happens now if the node is attached, or is left pending for later.
            if (current is NodeElement<*> && element is NodeElement<*>) {
                (element as NodeElement<ChainNode>).update(node)
                if (node.attached) {
                    NodeKinds.invalidateUpdated(node)
                    return
                }
                node.updatedPending = true
                return
            }
            // A legacy node is uninitialized if attached, notifying its owner when kind bit 8 is
            // set; it then takes the new element and its kinds and is initialized again.
            if (node is LegacyNode) {
                val attached = node.attached
                if (attached) {
                    check(attached) { "unInitializeModifier called on unattached node" }
                    if ((node.kindSet and 8) != 0) {
                        (SharedHelpers.requireOwner(node) as NodeOwner).onNodeRemoved()
                    }
                }
                node.element = element
                node.kindSet = NodeKinds.ofElement(element)
                if (node.attached) {
                    node.initialize(false)
                }
                if (node.attached) {
                    NodeKinds.invalidateUpdated(node)
                    return
                }
                node.updatedPending = true
                return
            }
            // Reached when a node element replaces a legacy element or the reverse and the node is
            // not a LegacyNode.
            error("Unknown Modifier.Node type")
        }
    }
}
