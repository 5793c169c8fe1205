package unnamed

import androidx.compose.ui.graphics.Color

/** Colours of the app's Compose theme, as packed Compose colour values. */
object ColorTokens {
    @JvmField
    val BACKGROUND: Long = Color.White.value.toLong()
}
