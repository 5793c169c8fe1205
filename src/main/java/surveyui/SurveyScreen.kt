/*
 * Draws the onboarding survey as a full-screen column with a title and two buttons. Continue sets
 * the view model's isSubmitted flag and then emits Completed on eventChannel. Skip emits Skipped
 * and leaves the flag alone. The emits run in a coroutine scope tied to this composition.
 */
package surveyui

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alreno.arplan.R
import com.alreno.arplan.presentation.onboarding.onboarding.survey.OnboardingSurveyViewModel
import kotlinx.coroutines.launch

/**
 * The onboarding survey screen: Continue submits it (Completed), Skip leaves it (Skipped); either
 * way the screen's events flow is told.
 */
@Composable
fun SurveyScreen(viewModel: OnboardingSurveyViewModel) {
    // The scope survives recompositions and is cancelled when the screen leaves composition, which
    // also cancels any emit still pending.
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(Color(0xFF102A43)).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The two equal-weight spacers split the free height evenly, so the title sits midway
        // between the top and the buttons.
        Spacer(Modifier.weight(1f))
        BasicText(stringResource(R.string.money_survey_title), style = TextStyle(color = Color.White, fontSize = 24.sp))
        Spacer(Modifier.weight(1f))
        SurveyButton(stringResource(R.string.money_survey_continue), Color(0xFFFFD54F)) {
            // The flag is set before the emit is launched, so it already reads true by the time
            // Completed is collected.
            viewModel.isSubmitted = true
            scope.launch { viewModel.eventChannel.emit(OnboardingSurveyViewModel.State.Completed.INSTANCE) }
        }
        Spacer(Modifier.height(12.dp))
        SurveyButton(stringResource(R.string.money_survey_skip), Color(0xFF546E7A)) {
            scope.launch { viewModel.eventChannel.emit(OnboardingSurveyViewModel.State.Skipped.INSTANCE) }
        }
    }
}

/**
 * The whole rounded box is the tap target, because clickable comes before the inner padding.
 */
@Composable
private fun SurveyButton(text: String, color: Color, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().background(color, RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        BasicText(text, style = TextStyle(color = Color(0xFF0B1F33), fontSize = 18.sp))
    }
}
