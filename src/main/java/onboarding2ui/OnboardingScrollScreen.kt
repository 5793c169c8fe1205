/*
 * Lays out every onboarding step in one vertically scrolling column over a full-screen background,
 * with a button pinned to the bottom edge. The step height arrives in pixels and is converted to
 * dp, so each step box is exactly that many pixels tall. The current page is worked out from the
 * caller's ScrollState, which this screen reads but does not scroll itself. The page decides the
 * button's label, and a click passes the page to viewModel.onNextClicked.
 */
package onboarding2ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alreno.arplan.R
import com.alreno.arplan.presentation.onboarding.onboarding.variant_2.OnboardingVariant2ViewModel

/**
 * Onboarding as one vertical scroll: each step (title and description, no picture) is one
 * screen tall; Next scrolls to the following step, on the last one it finishes.
 */
@Composable
fun OnboardingScrollScreen(viewModel: OnboardingVariant2ViewModel, scrollState: ScrollState) {
    // Kept in pixels because ScrollState.value, which the page is derived from below, is also in
    // pixels.
    val stepHeightPx = E.OnboardingSizes.stepHeight()
    // Heights are given in dp, so the pixel value is converted with the current density; step n's
    // top then sits at scroll offset n * stepHeightPx.
    val stepHeight = with(LocalDensity.current) { stepHeightPx.toDp() }
    Box(Modifier.fillMaxSize().background(Color(0xFF102A43))) {
        // Reading scrollState.value further down recomposes this screen as it scrolls, which keeps
        // the page and the label current.
        Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
            viewModel.getSteps().forEach { step ->
                Column(
                    Modifier.fillMaxWidth().height(stepHeight).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(Modifier.height(96.dp))
                    BasicText(stringResource(step.title), style = TextStyle(color = Color.White, fontSize = 26.sp, textAlign = TextAlign.Center))
                    Spacer(Modifier.height(12.dp))
                    BasicText(stringResource(step.description), style = TextStyle(color = Color(0xFFCFD8DC), fontSize = 16.sp, textAlign = TextAlign.Center))
                }
            }
        }
        // Rounds to the nearest step by adding half a step before the integer division. With 2000
        // px steps, an offset of 2900 gives (2900 + 1000) / 2000 = 1, and 3100 gives 2. A zero or
        // negative height would divide by zero, so it falls back to page 0.
        val page = if (stepHeightPx > 0) (scrollState.value + stepHeightPx / 2) / stepHeightPx else 0
        // With pageCount 3, page 2 is last; >= keeps any larger page last too.
        val last = page >= viewModel.pageCount - 1
        Box(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(24.dp)
                .background(Color(0xFFFFD54F), RoundedCornerShape(12.dp))
                .clickable { viewModel.onNextClicked(page) }.padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label follows the same last-page test that onNextClicked gets the page for.
            BasicText(stringResource(if (last) R.string.money_start else R.string.money_next), style = TextStyle(color = Color(0xFF3A1C71), fontSize = 18.sp))
        }
    }
}
