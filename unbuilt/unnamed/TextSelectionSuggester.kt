package unnamed

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection

/**
 * Asks a [TextClassifier] for a selection around [selection] in [text], using the owner's
 * default locales.
 */
internal class TextSelectionSuggester(
    private val text: CharSequence,
    private val selection: TextRange,
    private val ownerState: ClassifierHolder,
) {

    /**
     * Returns the suggested range. When the classifier also returns a classification, it is
     * stored in the owner's selection state under the owner's lock; otherwise the owner's
     * fallback handles the range.
     */
    suspend fun suggest(classifier: TextClassifier): TextRange {
        val start = selection.start
        val end = selection.end
        val builder = TextSelection.Request.Builder(text, start, end)
            .setDefaultLocales(ownerState.defaultLocales())
        // From Android 12 the request asks for a classification along with the selection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SelectionRequestCompat.includeTextClassification(builder)
        }
        val suggestion = classifier.suggestSelection(builder.build())
        // The suggested range may differ from the requested one.
        val suggested = TextRange(suggestion.selectionStartIndex, suggestion.selectionEndIndex)
        // Before Android 12 the classification doesn't come with the selection.
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            suggestion.textClassification == null
        ) {
            ownerState.fallback(text, suggested, classifier)
            return suggested
        }
        val classifierLock = ownerState.classifierLock
        // The owner's selection state is only written while holding the owner's lock.
        classifierLock.lock()
        try {
            val state = TextSelectionState(
                text = text,
                suggested = suggested,
                classification = suggestion.textClassification,
            )
            ownerState.selectionState.value = state
        } finally {
            // The unlock is in finally so an exception while building the state doesn't leave the
            // lock held.
            classifierLock.unlock(null)
        }
        return suggested
    }
}
