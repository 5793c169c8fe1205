/*
 * Draws a translucent overlay on top of a node's content when it is pressed, hovered or focused.
 * startAnimation launches a NodeTask in the node's coroutine scope.
 */
package unnamed;

public final class HighlightNode
	extends UiNode
	implements DrawNode {

	public final InteractionFlow animationState;
	public boolean hovered;
	public boolean pressed;
	public boolean focused;

	public HighlightNode(
		InteractionFlow state
	) {
		super();

		animationState = state;
	}

	@Override
	public void drawHighlight(
		NodeDrawScope drawHighlight
	) {
		float f;

		drawHighlight.drawContent();
		CanvasScope drawScope = drawHighlight.canvas;

		// Pressed wins over hover and focus, so a node that is both pressed and hovered gets alpha
		// 0.3; with no flag set, only the content is drawn.
		if (pressed) {
			f = 0.3F;
		} else if (hovered || focused) {
			f = 0.1F;
		} else {
			return;
		}

		CanvasScope.drawRect(
			drawHighlight,
			ColorOps.withAlpha(ColorOps.BASE, f),
			0L,
			drawScope
				.getSize(),
			0.0F,
			122
		);

	}

	@Override
	public void startAnimation() {
		CoroutineBuilders.launch(
			coroutineScope(),
			null,
			null,
			new NodeTask(this, null, (byte) 8),
			3
		);

	}
}
