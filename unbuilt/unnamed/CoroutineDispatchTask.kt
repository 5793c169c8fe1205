/*
 * Selects a path by type. Types 0 and 1 pass a Request2 controller's target to dispatchAction, and
 * type 1 first sets GlobalFlags.enabled. Any other type treats controlData as a
 * TextSelectionHandler, copies its selection to the clipboard, and when isActive also collapses
 * the selection.
 */
package unnamed

internal suspend fun dispatchTask(
    type: Int,
    controlData: Any,
    isActive: Boolean,
) {
    when (type) {
        0 -> {
            // A controlData of the wrong class throws ClassCastException here, and the same holds
            // for the casts at 180 and 185.
            val controller = (controlData as Request2).controller
            dispatchAction(controller.target, TaskController.STATE_ACTION, isActive)
        }
        1 -> {
            val controller = (controlData as Request2).controller
            GlobalFlags.enabled = isActive
            dispatchAction(controller.target, TaskController.FLAG_ACTION, isActive)
        }
        else -> {
            val handler = controlData as TextSelectionHandler
            var copied: StyledText? = null
            // A collapsed selection or a MaskedTransformation leaves copied as null, so no value
            // change happens and nothing reaches the clipboard.
            if (!handler.value.selection.collapsed && handler.transformation !is MaskedTransformation) {
                copied = handler.value.selectedText()
                if (isActive) {
                    // Collapse the selection to its end
                    val end = handler.value.selection.max
                    // selection.max is the end regardless of selection direction, so a selection
                    // from 3 to 8, or from 8 to 3, becomes 8 to 8.
                    val newValue = TextSelectionHandler.createValue(handler.value.text, textSpan(end, end))
                    handler.onValueChange(newValue)
                    handler.setHandleState(HandleState.None)
                }
            }
            if (copied != null) {
                val clipboard = handler.clipboard
                // Without a clipboard the copied text is dropped, but the selection still
                // collapses when isActive is set.
                if (clipboard != null) {
                    clipboard.setEntry(copied.toClipEntry())
                }
            }
        }
    }
}
