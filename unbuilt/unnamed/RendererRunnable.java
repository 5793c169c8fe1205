/*
 * Runs one of three actions on an ArSceneController, chosen by kind. Kind 0 stops the frame loop
 * and queues a SceneTask and then a RendererTask of kind 6 on the GLSurfaceView's renderer thread.
 * Kind 1 clears the scene renderer's pending tasks and the overlay's anchors and label cache.
 * Every other kind only stops the frame loop.
 */
package unnamed;

import android.opengl.GLSurfaceView;

public final class RendererRunnable implements Runnable
{
  public final byte kind;
  public final ArSceneController owner;


  @Override
  public final void run() {
    byte kind = this.kind;
    ArSceneController owner = this.owner;
    switch (kind) {
      case 0:
      {
        owner.frameLoop.stop();
        GLSurfaceView view = owner.surfaceView;
        SceneRenderer renderer = owner.sceneRenderer;
        SceneTask renderTask = new SceneTask(renderer, (byte) 0);
        // Both tasks go through queueEvent, so they run on the GL thread in the order they were
        // queued.
        view.queueEvent(renderTask);
        AppRenderer appRenderer = owner.appRenderer;
        RendererTask destroyTask = new RendererTask(appRenderer, (byte) 6);
        view.queueEvent(destroyTask);
        return;
      }
      case 1:
      {
        owner.sceneRenderer.pendingTasks.clear();
        OverlayRenderer renderer = owner.overlayRenderer;
        renderer.anchors.clear();
        renderer.labelCache.entries.clear();
        return;
      }
      default:
        owner.frameLoop.stop();
        return;
    }
  }
  public RendererRunnable(ArSceneController owner, byte kind) {
    this.kind = kind;
    this.owner = owner;
  }
}
