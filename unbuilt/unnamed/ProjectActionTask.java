/*
 * Runs one project action chosen by a byte code against the projects view model, and always
 * returns Unit. Codes 0 to 8 repeat open, delete and search-by-label for three item layouts. The
 * higher codes rename, run an action coroutine on a one-item list, share, or log and delete
 * through the bulk path.
 */
package unnamed;

import com.alreno.arplan.domain.logging.ProjectsLogger$DeleteProjectVariant;
import com.alreno.arplan.domain.logging.ProjectsLogger$ShareProjectVariant;

import java.util.List;

public final class ProjectActionTask implements Action {
  public final byte actionType;

  public final ProjectsViewModel presenter;
  public final ProjectItem item;

  public ProjectActionTask(ProjectsViewModel presenter, ProjectItem item, byte actionType) {
    this.actionType = actionType;
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public final Object invoke() {
    byte actionType = this.actionType;
    Unit unit = Unit.INSTANCE;
    ProjectItem item = this.item;
    ProjectsViewModel presenter = this.presenter;
    // Codes 2, 5 and 8 cast the item to the card, row or tile type respectively, so the item must
    // be of that type or a ClassCastException follows.
    switch (actionType) {
      case 0:
        presenter.openProject(item);
        return unit;
      case 1:
        presenter.deleteProject(item);
        return unit;
      case 2:
        presenter.setSearchQuery(((ProjectCardItem) item).label);
        return unit;
      case 3:
        presenter.openProject(item);
        return unit;
      case 4:
        presenter.deleteProject(item);
        return unit;
      case 5:
        presenter.setSearchQuery(((ProjectRowItem) item).label);
        return unit;
      case 6:
        presenter.openProject(item);
        return unit;
      case 7:
        presenter.deleteProject(item);
        return unit;
      case 8:
        presenter.setSearchQuery(((ProjectTileItem) item).label);
        return unit;
      case 9:
        presenter.dispatch(new RenameNodeInput(item));
        presenter.dismissMenu();
        return unit;
      case 10:
        List items = CollectionUtils.listOf(item);
        // dismissMenu runs both before and after launching the coroutine, which gets a one-element
        // list of this item.
        presenter.dismissMenu();
        CoroutineUtils.launch(ViewModelScopes.get(presenter), null, null, new ActionCoroutine(items, presenter, null, (byte) 24), 3);
        presenter.dismissMenu();
        return unit;
      case 11:
        presenter.shareProject(item, ProjectsLogger$ShareProjectVariant.LONG_TOUCH);
        return unit;
      default:
        // The default branch logs the long-touch delete variant before deleting through the
        // list-based deleteProjects, unlike codes 1, 4 and 7.
        presenter.analytics.logDeleteProject(ProjectsLogger$DeleteProjectVariant.LONG_TOUCH);
        presenter.deleteProjects(ObjectUtils.listOf(new ProjectItem[]{item}));
        return unit;
    }
  }
}
