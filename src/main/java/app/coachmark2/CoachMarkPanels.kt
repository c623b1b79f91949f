package app.coachmark2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Java callers' door to [CoachMarkContainer] (its JVM name is mangled): modifier, corner radius and padding in dp
 * (0: the container's defaults, as OnboardingStep passes them), the content as a lowered lambda (composer, changed).
 */
object CoachMarkPanels {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun container(modifier: Modifier, cornerRadius: Float, padding: Float, content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            CoachMarkContainer(
                modifier,
                if (cornerRadius > 0f) cornerRadius.dp else Spacing,
                if (padding > 0f) padding.dp else Padding,
            ) { content.invoke(currentComposer, 0) }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
