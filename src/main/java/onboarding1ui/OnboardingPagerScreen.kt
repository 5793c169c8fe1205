/*
 * Renders the view model's onboarding steps in a horizontal pager over a dark background, with a
 * row of page dots and a button at the bottom. The pager state drives both the highlighted dot and
 * the button label. Tapping the button hands the current page index to the view model, which
 * decides what happens next.
 */
package onboarding1ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alreno.arplan.R
import com.alreno.arplan.presentation.onboarding.onboarding.variant_1.OnboardingVariant1ViewModel

/** Onboarding as a horizontal pager: picture, title and description per step, dots and Next. */
@Composable
fun OnboardingPagerScreen(viewModel: OnboardingVariant1ViewModel, pagerState: PagerState) {
    // steps is indexed by the pager's page number, so it must hold an entry for every page the
    // pager state allows, or steps[page] throws.
    val steps = viewModel.getSteps()
    Column(Modifier.fillMaxSize().background(Color(0xFF102A43)).padding(24.dp)) {
        // weight(1f) gives the pager all the height left over after the dot row and the button,
        // which take only their measured size.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            val step = steps[page]
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                // The image takes the page's remaining height, which pushes the title and
                // description to the bottom of the page.
                Image(painterResource(step.image), contentDescription = null, modifier = Modifier.weight(1f).fillMaxWidth())
                Spacer(Modifier.height(16.dp))
                BasicText(stringResource(step.title), style = TextStyle(color = Color.White, fontSize = 24.sp, textAlign = TextAlign.Center))
                Spacer(Modifier.height(8.dp))
                BasicText(stringResource(step.description), style = TextStyle(color = Color(0xFFCFD8DC), fontSize = 16.sp, textAlign = TextAlign.Center))
            }
        }
        Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.Center) {
            // Draws one dot per viewModel.pageCount and makes the current page's dot white. For
            // example, with 3 pages on page 1, the middle dot is white.
            repeat(viewModel.pageCount) { index ->
                Box(
                    Modifier.padding(4.dp).size(8.dp)
                        .background(if (index == pagerState.currentPage) Color.White else Color(0xFF546E7A), CircleShape)
                )
            }
        }
        // On the last page (currentPage == pageCount - 1) the button shows money_start instead of
        // money_next. For example, with 4 pages this happens on page 3.
        val last = pagerState.currentPage == viewModel.pageCount - 1
        // clickable comes before padding, so the whole yellow rounded box, padding included, is
        // the tap target.
        Box(
            Modifier.fillMaxWidth().background(Color(0xFFFFD54F), RoundedCornerShape(12.dp))
                .clickable { viewModel.onNextClicked(pagerState.currentPage) }.padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            BasicText(stringResource(if (last) R.string.money_start else R.string.money_next), style = TextStyle(color = Color(0xFF3A1C71), fontSize = 18.sp))
        }
    }
}
