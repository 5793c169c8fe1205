/*
 * Starts a preview render for one of three view models chosen by variant, building a RenderRequest
 * from the snapshot and passing it to ActionHandler.render with a handler, a listener and three
 * callback references on that view model. The caller must pair variant with matching viewModel and
 * snapshot types, or the casts throw ClassCastException.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope

class PreviewRenderingEmitter(val viewModel: Labeled, val snapshot: Any, val view: View, val scale: Float, val variant: Byte) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Variant 0 uses Share3DViewModel, 1 uses ViewModelBase with WarmupSnapshot, and any other
    // value, e.g. 7, falls through to ShareViewModel.
    when (this.variant.toInt()) {
      0 -> {
        val share3DViewModel = this.viewModel as Share3DViewModel
        val renderer = share3DViewModel.renderer
        val share3DSnapshot = this.snapshot as Share3DSnapshot
        // The first two branches fix Mode.PREVIEW and RenderDefaults.options, and this one passes
        // null where the warmup branch passes a title.
        val request = RenderRequest(share3DSnapshot.id, share3DSnapshot.layout, share3DSnapshot.bounds, share3DViewModel.project.id, Mode.PREVIEW, RenderDefaults.options, null)
        ActionHandler.render(renderer, request, this.view, this.scale, Share3DHandler(share3DViewModel, 1), Share3DListener(share3DViewModel, 2), share3DViewModel::on3DPreviewRenderingDeferred, share3DViewModel::on3DPreviewPageRendered, share3DViewModel::on3DPreviewRenderingFailed)
      }
      1 -> {
        val warmupViewModel = this.viewModel as ViewModelBase
        val renderer = warmupViewModel.renderer
        val warmupSnapshot = this.snapshot as WarmupSnapshot
        val request = RenderRequest(warmupSnapshot.id, warmupSnapshot.layout, warmupSnapshot.bounds, warmupViewModel.project.id, Mode.PREVIEW, RenderDefaults.options, warmupSnapshot.title)
        ActionHandler.render(renderer, request, this.view, this.scale, WarmupHandler(warmupViewModel, 5), WarmupListener(warmupViewModel, 2), warmupViewModel::onWarmupRenderingDeferred, warmupViewModel::onWarmupPageRendered, warmupViewModel::onWarmupRenderingFailed)
      }
      else -> {
        val shareViewModel = this.viewModel as ShareViewModel
        val renderer = shareViewModel.renderer
        val previewSnapshot = this.snapshot as PreviewSnapshot
        // Here alone, mode and options come from the snapshot itself.
        val request = RenderRequest(previewSnapshot.id, previewSnapshot.layout, previewSnapshot.bounds, shareViewModel.project.id, previewSnapshot.mode, previewSnapshot.options, previewSnapshot.title)
        ActionHandler.render(renderer, request, this.view, this.scale, ShareHandler(shareViewModel, 1), ShareListener(shareViewModel, 1), shareViewModel::on3DPreviewRenderingDeferred, shareViewModel::on3DPreviewPageRendered, shareViewModel::on3DPreviewRenderingFailed)
      }
    }
  }
}
