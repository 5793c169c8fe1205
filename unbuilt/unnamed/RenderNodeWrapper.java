/*
 * Adapts a platform RenderNode to the DrawOperation interface, with most methods forwarding
 * straight to the node and returning its result. Drawing follows a recording protocol:
 * beginRecording opens a DisplayListCanvas of the given size, the caller draws on it, and
 * finishRecording ends it on the node. drawOn then draws the node onto a hardware
 * DisplayListCanvas. If the node holds no valid display list at that point, it first records an
 * empty 0×0 list.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.view.DisplayListCanvas;
import android.view.RenderNode;

public class RenderNodeWrapper implements DrawOperation {
   /**
    * One node per wrapper, created in the constructor; every property getter and setter here reads
    * or writes it.
    */
   public final RenderNode renderNode;

   public RenderNodeWrapper() {
      // The getClass call throws if create returns null, so renderNode is never null after
      // construction.
      RenderNode node = RenderNode.create("ShadowGadgets", null);
      node.getClass();
      this.renderNode = node;
   }

   @Override
   public final void getMatrix(Matrix matrix) {
      matrix.getClass();
      this.renderNode.getMatrix(matrix);
   }

   @Override
   public final Canvas beginRecording(int width, int height) {
      DisplayListCanvas canvas = this.renderNode.start(width, height);
      canvas.getClass();
      return (Canvas)canvas;
   }

   @Override
   public final boolean clearProjectionReceiver() {
      // Turns the projection-receiver flag off and returns the node's boolean result.
      return this.renderNode.setProjectionReceiver(false);
   }

   @Override
   public final boolean disableClipToBounds() {
      // Turns clipping to bounds off and returns the node's boolean result.
      return this.renderNode.setClipToBounds(false);
   }

   @Override
   public final float getAlpha() {
      return this.renderNode.getAlpha();
   }

   @Override
   public final float getCameraDistance() {
      return this.renderNode.getCameraDistance();
   }

   @Override
   public final float getElevation() {
      return this.renderNode.getElevation();
   }

   @Override
   public final float getRotation() {
      return this.renderNode.getRotation();
   }

   @Override
   public final float getRotationX() {
      return this.renderNode.getRotationX();
   }

   @Override
   public final float getRotationY() {
      return this.renderNode.getRotationY();
   }

   @Override
   public final float getScaleX() {
      return this.renderNode.getScaleX();
   }

   @Override
   public final float getScaleY() {
      return this.renderNode.getScaleY();
   }

   @Override
   public final float getTranslationX() {
      return this.renderNode.getTranslationX();
   }

   @Override
   public final float getTranslationY() {
      return this.renderNode.getTranslationY();
   }

   @Override
   public final float getTranslationZ() {
      return this.renderNode.getTranslationZ();
   }

   @Override
   public final boolean hasIdentityMatrix() {
      return this.renderNode.hasIdentityMatrix();
   }

   /**
    * Starts and immediately ends a 0×0 recording, leaving the node with an empty but valid display
    * list.
    */
   public final void rebuildDisplayList() {
      DisplayListCanvas canvas = this.renderNode.start(0, 0);
      canvas.getClass();
      this.renderNode.end(canvas);
   }

   @Override
   public final void drawOn(Canvas canvas) {
      canvas.getClass();
      // A node that was never recorded gets an empty list first, so drawRenderNode always has
      // content to draw.
      if (!this.renderNode.isValid()) {
         this.rebuildDisplayList();
      }

      ((DisplayListCanvas)canvas).drawRenderNode(this.renderNode);
   }

   @Override
   public final float getPivotX() {
      return this.renderNode.getPivotX();
   }

   @Override
   public final float getPivotY() {
      return this.renderNode.getPivotY();
   }

   @Override
   public final void finishRecording(Canvas canvas) {
      canvas.getClass();
      this.renderNode.end((DisplayListCanvas)canvas);
   }

   @Override
   public final boolean setAlpha(float value) {
      return this.renderNode.setAlpha(value);
   }

   @Override
   public final boolean setBounds(int left, int top, int right, int bottom) {
      return this.renderNode.setLeftTopRightBottom(left, top, right, bottom);
   }

   @Override
   public final boolean setCameraDistance(float value) {
      return this.renderNode.setCameraDistance(value);
   }

   @Override
   public final boolean setElevation(float value) {
      return this.renderNode.setElevation(value);
   }

   @Override
   public final boolean setOutline(Outline outline) {
      return this.renderNode.setOutline(outline);
   }

   @Override
   public final boolean setPivotX(float value) {
      return this.renderNode.setPivotX(value);
   }

   @Override
   public final boolean setPivotY(float value) {
      return this.renderNode.setPivotY(value);
   }

   @Override
   public final boolean setProjectBackwards(boolean value) {
      return this.renderNode.setProjectBackwards(value);
   }

   @Override
   public final boolean setRotation(float value) {
      return this.renderNode.setRotation(value);
   }

   @Override
   public final boolean setRotationX(float value) {
      return this.renderNode.setRotationX(value);
   }

   @Override
   public final boolean setRotationY(float value) {
      return this.renderNode.setRotationY(value);
   }

   @Override
   public final boolean setScaleX(float value) {
      return this.renderNode.setScaleX(value);
   }

   @Override
   public final boolean setScaleY(float value) {
      return this.renderNode.setScaleY(value);
   }

   @Override
   public final boolean setTranslationX(float value) {
      return this.renderNode.setTranslationX(value);
   }

   @Override
   public final boolean setTranslationY(float value) {
      return this.renderNode.setTranslationY(value);
   }

   @Override
   public final boolean setTranslationZ(float value) {
      return this.renderNode.setTranslationZ(value);
   }
}
