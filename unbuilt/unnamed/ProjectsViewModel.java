/*
 * Holds the projects screen's state and publishes it as uiState. uiState combines the mutable
 * HomeUiChanges cell, the pro status, the sort order, the item list and the search results. The
 * item list joins the local, remote and status sources for the folder in projectArgs with
 * preferences, pro status and selections, and runs on the background dispatcher. User actions
 * either rewrite the state or selectedIds cell through compare-and-set retry loops or launch tasks
 * in the view model's scope; upload uses the injected scope instead. Construction launches three
 * tasks.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.domain.logging.ProjectsLogger$DeleteProjectVariant;
import com.alreno.arplan.domain.logging.ProjectsLogger$ShareProjectVariant;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProjectsViewModel extends BaseViewModel {
  public final ProjectRepository dependencies;
  public final ProjectManager projectRepository;
  public final ProjectsAnalytics analytics;
  public final SettingsStore settingsStore;
  public final AvailabilityChecker subscription;
  public final ProjectStore projectStore;
  public final EventChannel eventChannel;
  public final CoroutineScope3 scope;
  public final StateCell state;
  public final StateCell selectedIds;
  public final StateCell searchQuery;
  public final ProjectsArgs projectArgs;
  public final zd8 effectFlow;
  public final zd8 effectChannel;
  public final CacheStore isProState;
  public final CacheStore uiState;

  public ProjectsViewModel(
          StateHandle handle,
          ProjectRepository dependencies,
          ProjectManager projectRepository,
          ProjectsAnalytics analytics,
          SettingsStore settingsStore,
          AvailabilityChecker subscription,
          ProjectStore projectStore,
          EventChannel eventChannel,
          ProStatus config,
          CoroutineScope3 scope
  ) {
    // These getClass calls fail fast with a NullPointerException on null arguments. dependencies
    // and eventChannel are not checked here.
    handle.getClass();
    projectRepository.getClass();
    analytics.getClass();
    settingsStore.getClass();
    subscription.getClass();
    projectStore.getClass();
    config.getClass();
    scope.getClass();

    this.dependencies = dependencies;
    this.projectRepository = projectRepository;
    this.analytics = analytics;
    this.settingsStore = settingsStore;
    this.subscription = subscription;
    this.projectStore = projectStore;
    this.eventChannel = eventChannel;
    this.scope = scope;
    // Reads the screen arguments from the handle; their id selects the folder whose projects are
    // listed.
    this.projectArgs = (ProjectsArgs)OverscrollPadding.readArgs(handle, ClassRefs.of(ProjectsArgs.class));

    // The initial state has an empty query, nothing selected, no open item and LoadState.IDLE.
    final var projectsStateImpl = new HomeUiChanges("", false, null, false, EmptySelection.INSTANCE, false, false, LoadState.IDLE);
    this.state = StateCells.create(projectsStateImpl);
    this.selectedIds = StateCells.create(EmptySelection.INSTANCE);
    this.searchQuery = StateCells.create("");
    // effectChannel and effectFlow refer to one shared flow object.
    final var emissionFlow = SharedFlows.create(0, 0, null, 7);
    this.effectChannel = emissionFlow;
    this.effectFlow = emissionFlow;
    // Pro status is seeded with config.isPro() so that it has a value before proFlow emits.
    this.isProState = MatrixUtils.stateIn(
            new FlowAdapter(config.proFlow, (byte) 14),
            ViewModelScopes.scopeOf(this),
            SharingPolicies.standard(),
            config.isPro()
    );

    var preferences = (FlowAdapter) dependencies.preferences;
    var sortOrder = MatrixUtils.stateIn(
            new FlowTransform(preferences, (byte) 4),
            ViewModelScopes.scopeOf(this),
            SharingPolicies.standard(),
            SortOrder.OLDEST_TO_NEWEST
    );

    String folderId = this.projectArgs.id;
    // Any emission from the local, remote or status source rebuilds the project list through
    // ProjectsCombineStep, which is given folderId.
    var projectsFlow = FlowCombiner.combine(
            ((LocalProjectSource) dependencies.localSource).observe(),
            ((RemoteProjectSource) dependencies.remoteSource).observe(),
            ((ProjectStatusSource) dependencies.statusSource).updates,
            new ProjectsCombineStep(folderId, null)
    );
    var withPreferences = new PairedFlow(projectsFlow, preferences, new PairStep(3, null, (byte) 1));
    ValueFlow selectionFlow = FlowOps.distinct(new StateSelector(this.state, (byte) 0));
    var listStep = new ListCombineStep(this, null);
    // The list is recomputed when the projects and preferences, pro status, selectedIds or the
    // distinct value selected from state changes.
    ValueFlow[] listSources = {withPreferences, this.isProState, this.selectedIds, selectionFlow};
    var listFlow = new CombinedFlow(listSources, listStep, (byte) 6);
    // Errors in the list pipeline go to ErrorStep. The pipeline runs on the background dispatcher
    // and reports LOADING until its first value.
    var guardedList = new CatchingFlow(new ErrorStep(2, null, (byte) 0), listFlow);
    ContextDispatcher background = Dispatching.background;
    var listState = MatrixUtils.stateIn(
            FlowContexts.flowOn(guardedList, background),
            ViewModelScopes.scopeOf(this),
            SharingPolicies.standard(),
            ListState.LOADING
    );

    ValueFlow queryFlow = FlowOps.distinct(new StateSelector(this.searchQuery, (byte) 1));
    var searchStep = new SearchStep(null, this, (byte) 2);
    int bufferSize = BufferDefaults.SIZE;
    // Search results follow the distinct search query through LatestFlow on the background
    // dispatcher, starting at IDLE.
    var searchResults = MatrixUtils.stateIn(
            FlowContexts.flowOn(new LatestFlow(searchStep, queryFlow, EmptyContext.INSTANCE, -2, OverflowMode.SUSPEND), background),
            ViewModelScopes.scopeOf(this),
            SharingPolicies.standard(),
            LoadState.IDLE
    );

    var uiStep = new UiStateStep(null);
    ValueFlow[] uiSources = {this.state, this.isProState, sortOrder, listState, searchResults};
    var uiFlow = new CombinedFlow(uiSources, uiStep, (byte) 7);
    // The seeded value mirrors the defaults above, so the screen can render before any source
    // emits.
    this.uiState = MatrixUtils.stateIn(
            uiFlow,
            ViewModelScopes.scopeOf(this),
            SharingPolicies.standard(),
            new ProjectsUiState("", false, config.isPro(), ListState.LOADING, LoadState.IDLE, null, false, false, false, SortOrder.OLDEST_TO_NEWEST, LoadState.IDLE)
    );

    CoroutineLaunch.launch(ViewModelScopes.scopeOf(this), null, null, new EventsTask(this, null), 3);
    CoroutineLaunch.launch(ViewModelScopes.scopeOf(this), null, null, new ProjectsTask(this, null, (byte) 0), 3);
    // The last task runs on IoDispatcher; the other two use the scope's default context.
    CoroutineLaunch.launch(ViewModelScopes.scopeOf(this), IoDispatcher.INSTANCE, null, new ProjectsTask(this, null, (byte) 1), 2);
  }

  /**
   * Maps each record to an item by its concrete type. locked only affects a ScanItem, whose
   * editable flag is its negation.
   */
  public static ItemList toItems(List list, boolean locked) {
    ArrayList items = new ArrayList<>(CollectionUtils.sizeOrDefault(list, 10));
    for (ProjectRecord record : (List<ProjectRecord>) list) {
      boolean editable = !locked;
      ProjectItem item;
      if (record instanceof PlanRecord) {
        PlanRecord plan = (PlanRecord) record;
        String id = plan.id;
        String name = plan.name;
        int count = plan.count;
        SyncStatus status = ComposeUtils.toSyncStatus(plan.syncState);
        LocalDateTime modifiedAt = record.modifiedAt;
        item = new PlanItem(id, name, count, modifiedAt, status, false);
      } else if (record instanceof FolderRecord) {
        FolderRecord folder = (FolderRecord) record;
        item = new FolderItem(folder.id, folder.name, folder.count, ComposeUtils.toSyncStatus(folder.syncState), false);
      } else {
        if (!(record instanceof ScanRecord)) {
          // A record of any other type reaches Errors.noWhenBranch, and the method returns null if
          // that call returns.
          Errors.noWhenBranch();
          return null;
        }
        ScanRecord scan = (ScanRecord) record;
        item = new ScanItem(scan.id, scan.name, scan.count, record.modifiedAt, ComposeUtils.toSyncStatus(scan.syncState), editable, false);
      }
      items.add(item);
    }
    return EqualityUtilsKt.toItemList(items);
  }

  /**
   * Keeps item order. Items whose id is in ids become copies with one boolean cleared, and the
   * others pass through unchanged.
   */
  public static ArrayList disableItems(ItemList items, Set ids) {
    ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(items, 10));
    Iterator iterator = items.listIterator(0);
    while (iterator.hasNext()) {
      ProjectItem item = (ProjectItem) iterator.next();
      if (ids.contains(item.id)) {
        if (item instanceof PlanItem) {
          item = PlanItem.copy((PlanItem) item, false, 47);
        } else if (item instanceof ScanItem) {
          item = ScanItem.copy((ScanItem) item, false, 111);
        } else {
          if (!(item instanceof FolderItem)) {
            Errors.noWhenBranch();
            return null;
          }
          item = FolderItem.copy((FolderItem) item, false, 23);
        }
      }
      list.add(item);
    }
    return list;
  }

  /**
   * Reads the state, applies the event and retries if another writer changed the cell in between.
   * Because of this, withEvent may run more than once for one event.
   */
  public final void emitEvent(ProjectsEvent event) {
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(), (HomeUiChanges) CommonFunctions.withEvent((HomeUiChanges) value, event)));
  }

  /**
   * Same retry pattern on selectedIds: removes every id in ids, and ids not present are ignored.
   */
  public final void removeSelectedIds(List ids) {
    StateCell cell;
    Object value;
    do {
      cell = this.selectedIds;
    } while (!cell.compareAndSet(value = cell.getValue(), SetOps.minusAll((Set) value, (Iterable) ListUtils.toSet(ids))));
  }

  public final void applyChange(StateChange change) {
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(), (HomeUiChanges) CommonFunctions.withChange((HomeUiChanges) value, change)));
  }

  /**
   * Adds ids to selectedIds with the same retry loop; duplicates have no effect on a set.
   */
  public final void addSelectedIds(List ids) {
    StateCell cell;
    Object value;
    do {
      cell = this.selectedIds;
    } while (!cell.compareAndSet(value = cell.getValue(), SetOps.plusAll((Set) value, ids)));
  }

  public final void openPaywall(PaywallInvocationSource source) {
    CoroutineLaunch.launch(ViewModelScopes.scopeOf(this), null, null, new PaywallTask(this, source, null, (byte) 12), 3);
  }

  /**
   * Logs the swipe variant first, then deletes through the single-item path of requestDelete.
   */
  public final void deleteBySwipe(ProjectItem item) {
    analytics.logDelete(ProjectsLogger$DeleteProjectVariant.SWIPE);
    requestDelete(EqualityUtilsKt.listOf(new ProjectItem[]{item}));
  }

  public final void closeOptions() {
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(),
            HomeUiChanges.copy((HomeUiChanges) value, null, false, null, false, null, false, false, null, 223)));
  }

  /**
   * Uses the same copy mask as openItem but passes null, clearing the id that openItem sets.
   */
  public final void clearOpenItem() {
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(),
            HomeUiChanges.copy((HomeUiChanges) value, null, false, null, false, null, false, false, null, 251)));
  }

  /**
   * Launches task 4 and also resets the selection in state to EmptySelection.
   */
  public final void exitSelection() {
    CoroutineLaunch.launch(ViewModelScopes.scopeOf(this), null, null, new ProjectsTask(this, null, (byte) 4), 3);
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(),
            HomeUiChanges.copy((HomeUiChanges) value, null, false, null, false, EmptySelection.INSTANCE, false, false, null, 231)));
  }

  /**
   * The selection is read again on every retry, so the toggle applies to the latest set: it
   * removes the id if present and adds it otherwise.
   */
  public final void toggleSelection(ProjectItem item) {
    String id = item.id;
    StateCell cell;
    Object current;
    HomeUiChanges changes;
    boolean contains;
    Set selection;
    do {
      cell = this.state;
      current = cell.getValue();
      changes = (HomeUiChanges) current;
      contains = changes.selection.contains(id);
      selection = changes.selection;
    } while (!cell.compareAndSet(current,
            HomeUiChanges.copy(changes, null, false, null, false,
                    contains ? SetOps.minusElement(selection, id) : SetOps.plusElement(selection, id), false, false, null, 239)));
  }

  public final void openItem(String id) {
    StateCell cell;
    Object value;
    do {
      cell = this.state;
    } while (!cell.compareAndSet(value = cell.getValue(),
            HomeUiChanges.copy((HomeUiChanges) value, null, false, id, false, null, false, false, null, 251)));
  }

  public final void requestDelete(ItemList items) {
    // Exactly one item closes the open item and emits DeleteOneEvent. Any other count, including
    // zero, emits DeleteManyEvent.
    if (items.count() == 1) {
      ProjectItem item = (ProjectItem) ListUtils.first(items);
      clearOpenItem();
      emitEvent(new DeleteOneEvent(item));
      return;
    }
    emitEvent(new DeleteManyEvent(items));
  }

  /**
   * The checks run in order: a non-pro user gets the paywall, an unavailable subscription gets
   * OfflineEvent, and an item already in selectedIds is skipped. Only after these does the upload
   * task start.
   */
  public final void upload(ProjectItem item) {
    if (!(Boolean) this.isProState.source.getValue()) {
      openPaywall(PaywallInvocationSource.AFTER_CLOUD);
      return;
    }
    if (!this.subscription.isAvailable()) {
      emitEvent(OfflineEvent.INSTANCE);
      return;
    }
    if (((Set) this.selectedIds.getValue()).contains(item.id)) {
      return;
    }
    ContextDispatcher background = Dispatching.background;
    IoDispatcher io = IoDispatcher.INSTANCE;
    ProjectTask task = new ProjectTask(item, this, null, (byte) 10);
    // The upload runs in the injected scope rather than the view model's scope, on IoDispatcher.
    CoroutineLaunch.launch(this.scope, io, null, task, 2);
  }

  public final void share(ProjectItem item, ProjectsLogger$ShareProjectVariant variant) {
    // The open item is cleared even when the item is locked and nothing else happens.
    clearOpenItem();
    if (item.isLocked()) {
      return;
    }
    var ui = this.uiState;
    boolean isPro = ((ProjectsUiState) ui.source.getValue()).isPro;
    AnalyticsLogger logger = this.analytics;
    FirebaseAnalytics firebase = (FirebaseAnalytics) logger.firebaseAnalytics;
    Bundle bundle = new Bundle();
    String value = variant.getValue();
    bundle.putString("variant", value);
    bundle.putString("source", "projects");
    bundle.putString("pro_user", isPro ? "yes" : "no");
    // Logs share_button_click with the variant, a fixed source of projects, and pro_user set to
    // yes or no.
    firebase.logEvent("share_button_click", bundle);
    // Pro users get a ShareEvent for the item's id; everyone else gets the paywall.
    if (((ProjectsUiState) ui.source.getValue()).isPro) {
      emitEvent(new ShareEvent(item.id));
      return;
    }
    openPaywall(PaywallInvocationSource.AFTER_SHARE);
  }
}
