package transformers

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Pages fade and shrink slightly as they slide away from the centre. */
class ManualPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val distance = abs(position).coerceAtMost(1f)
        page.alpha = 1f - distance
        val scale = 1f - 0.15f * distance
        page.scaleX = scale
        page.scaleY = scale
    }
}
