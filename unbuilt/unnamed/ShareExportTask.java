/*
 * Starts one share export for a project held by a view model. Every branch does the same steps in
 * the same order: read the request's project id, record the share variant, apply an effect keyed
 * on the ShareRequest class, and launch a ShareExportAction job in the view model's scope. The
 * branches differ only in the variant they record and the byte code they pass to the action. Each
 * returns the VoidResult instance.
 */
package unnamed;

import com.alreno.arplan.domain.logging.ShareLogger$ShareVariant;

public final class ShareExportTask implements Invokable {
    // Selects the export format: 0 = PDF, 1 = sketch, anything else = 3D model.
    public final byte type;
    public final ProjectsViewModel viewModel;
    public final ShareRequest shareRequest;

    public ShareExportTask(ProjectsViewModel projectsViewModel, ShareRequest shareRequest, byte b) {
        this.type = b;
        this.viewModel = projectsViewModel;
        this.shareRequest = shareRequest;
    }

    @Override
    public final Object invoke() {
        VoidResult unit = VoidResult.INSTANCE;
        byte type = this.type;
        ShareRequest shareRequest = this.shareRequest;
        ProjectsViewModel projectsViewModel = this.viewModel;
        String projectId;
        switch (type) {
            case (byte) 0:
                projectId = shareRequest.projectId;
                // getClass() on a null id throws NullPointerException before anything is recorded
                // or launched.
                projectId.getClass();
                projectsViewModel.projectStore.trackShare(ShareLogger$ShareVariant.PDF);
                projectsViewModel.applyEffect(CommonExtentions.classOf(ShareRequest.class));
                // Byte 4 goes with the PDF variant; the final 3 is passed unchanged to launchJob.
                CompositeKey.launchJob(ViewModelScopes.of(projectsViewModel), null, null, new ShareExportAction(projectsViewModel, projectId, null, (byte) 4), 3);
                return unit;
            case (byte) 1:
                projectId = shareRequest.projectId;
                projectId.getClass();
                projectsViewModel.projectStore.trackShare(ShareLogger$ShareVariant.SKETCH);
                projectsViewModel.applyEffect(CommonExtentions.classOf(ShareRequest.class));
                // Byte 5 goes with the sketch variant.
                CompositeKey.launchJob(ViewModelScopes.of(projectsViewModel), null, null, new ShareExportAction(projectsViewModel, projectId, null, (byte) 5), 3);
                return unit;
            default:
                projectId = shareRequest.projectId;
                projectId.getClass();
                projectsViewModel.projectStore.trackShare(ShareLogger$ShareVariant.MODEL_3D);
                projectsViewModel.applyEffect(CommonExtentions.classOf(ShareRequest.class));
                // Byte 3 goes with the 3D model variant.
                CompositeKey.launchJob(ViewModelScopes.of(projectsViewModel), null, null, new ShareExportAction(projectsViewModel, projectId, null, (byte) 3), 3);
                return unit;
        }
    }
}
