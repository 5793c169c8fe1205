/*
 * Runs one of three actions on the selected projects when invoked, chosen by the kind byte; the
 * two-argument constructor sets kind 1. Kind 0 dismisses the menu and launches an ActionCoroutine
 * in the view model's scope. Kind 1 shares the first selected project, and any other kind logs a
 * delete and then deletes the selection. invoke returns Unit in every case.
 */
package unnamed;

import com.alreno.arplan.domain.logging.ProjectsLogger$DeleteProjectVariant;
import com.alreno.arplan.domain.logging.ProjectsLogger$ShareProjectVariant;

public final class ProjectActionTask2 implements Action {
    public final ProjectSelection context;
    public final ProjectsViewModel project;
    public final byte kind;

    public ProjectActionTask2(
        final ProjectsViewModel viewModel,
        final ProjectSelection selected,
        final byte kind
    ) {
        this.kind    = kind;
        this.project = viewModel;
        this.context = selected;
    }

    public ProjectActionTask2(
        final ProjectSelection selected,
        final ProjectsViewModel viewModel
    ) {
        this(viewModel, selected, (byte) 1);
    }

    @Override
    public final Object invoke() {
        final byte kind = this.kind;
        final Unit result = Unit.INSTANCE;
        ProjectSelection context = this.context;
        ProjectsViewModel viewModel = this.project;
        switch (kind) {
            case 0:
                viewModel.dismissMenu();
                CoroutineUtils.launch(
                    ViewModelScopes.viewModelScope(viewModel),
                    null,
                    null,
                    new ActionCoroutine(
                        context,
                        viewModel,
                        null,
                        (byte) 24
                    ),
                    3
                );
                break;
            case 1:
                // Only the first selected item is shared, and nothing happens if first yields
                // null.
                final ProjectItem first = (ProjectItem) ArrayUtil.first(context);
                if (first != null) {
                    viewModel.shareProject(first, ProjectsLogger$ShareProjectVariant.AFTER_SELECTING);
                }
                break;
            default:
                // The delete event is logged before deleteProjects receives the whole selection.
                viewModel.analytics.logDeleteProjects(ProjectsLogger$DeleteProjectVariant.AFTER_SELECTING);
                viewModel.deleteProjects(context);
                break;
        }
        return result;
    }
}
