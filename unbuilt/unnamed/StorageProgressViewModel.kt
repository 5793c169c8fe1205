/*
 * Reports how full the project storage is: collectProgress publishes NoProgress, waits for storage
 * info, derives a percentage and formatted sizes, and publishes ProgressReady through statusState.
 * The progress dialog state is a separate flow, changed only by applying actions through
 * addUpdate, and one-shot events go out through _sideEffects. Work starts from two coroutines
 * launched in init.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * ViewModel, показывающий заполненность хранилища проектов.
 */
@HiltViewModel
class StorageProgressViewModel @Inject constructor(
    val firebaseProjectStorage: StorageHolder,
    val projectUploadSizePredictor: WallStorage,
    val firebaseProjectCollection: ProjectSyncRepository,
    val projectRepository: ProjectRepository,
    val logger: ClockSource,
    val errorLogger: PathPointList,
    val resourceProvider: PropertyNodeBase,
    val firebaseAppDataSource: SettingsRepository,
    val errorReporting: ContextUtils,
    val firebaseStorageFactory: FileSizeConfig
): ViewModel() {

    var loadingFilesLists: FilesListLoader? = null

    val statusState = MutableStateFlow<StatusState>(StatusState.NoProgress)

    /**
     * Текущий статус хранилища для UI.
     */
    val statusState2 = statusState.asStateFlow()

    val uiStateMessageBoxStateMutableStateFlow = MutableStateFlow(ProgressDialogState(persistentListOf()))

    /**
     * Состояние диалогов прогресса.
     */
    val messageBoxUi = uiStateMessageBoxStateMutableStateFlow.asStateFlow()

    /** Одноразовые события для UI */
    val _sideEffects = MutableSharedFlow<StatusState>()
    val sideEffects = _sideEffects

    init {
        viewModelScope.launch(block = ProgressCollector(this, null, 8) as suspend CoroutineScope.() -> Unit)
        viewModelScope.launch(block = ProgressStarter(this, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        @JvmStatic
        fun cancel(k: StorageProgressViewModel) {
            // Goes through addUpdate, so the cancel request is applied with the same atomic update
            // as every other dialog change.
            k.addUpdate(CancelRequest())
        }
    }

    fun addUpdate(k: ProgressUpdate) {
        // update reapplies withAction when another thread changed the value first, so concurrent
        // callers do not drop each other's actions.
        uiStateMessageBoxStateMutableStateFlow.update { it.withAction(k) }
    }

    /**
     * Ждёт сведения о хранилище не дольше 5 секунд; без них проверяет статус проекта.
     * Иначе считает заполненность и публикует `StatusState.ProgressReady`.
     */
    suspend fun collectProgress(): StorageInfo? {
        statusState.value = StatusState.NoProgress

        // withTimeoutOrNull also yields null when the block itself returns null, so that case
        // takes the same status-check path.
        val info = withTimeoutOrNull(5000L, ProgressCollector(this, null, 0) as suspend CoroutineScope.() -> StorageInfo?)
        if (info == null) {
            ProgressEmitter()
            return null
        }
        val (usedBytes, projectCount, folderCount, photoCount, fileCount) = runInScope(StatsLoader(this, null, 1))
        // Процент считается от объёма 1000 МиБ
        val progressValue = (usedBytes / 1.048576E09 * 100.0).toInt().coerceIn(0, 100)
        val usedSize = firebaseProjectStorage.formatSize(2, usedBytes)
        // 1048576000 is the same 1000 MiB used as the divisor 1.048576E09 for progressValue, so
        // the shown total matches the percentage: 524288000 used bytes gives 50, and anything
        // above the total is clamped to 100.
        val totalSize = firebaseProjectStorage.formatSize(0, 1048576000L)
        val pointerInfo = ProgressInfo(usedSize, totalSize, progressValue, folderCount, projectCount, photoCount, fileCount)

        val isFlashed = firebaseAppDataSource.isFlashBannerEnabled()

        statusState.value = StatusState.ProgressReady(StorageProgress(info, pointerInfo, isFlashed))
        return info
    }

    fun EmitterStatus() {
        viewModelScope.launch(block = ProgressCollector(this, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Проверяет статус проекта и отправляет событие `StatusState.Ready`.
     */
    suspend fun ProgressEmitter(): Unit = when (errorLogger.fetchStatus()) {
        // All three statuses lead to the same Ready event; because this when is an expression,
        // adding a status type makes it fail to compile until that type is handled here.
        StatusOk,
        is StatusError,
        is StatusWarning -> _sideEffects.emit(StatusState.Ready)
    }
}
