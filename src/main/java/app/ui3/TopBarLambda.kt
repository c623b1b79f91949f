package app.ui3

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.localizedString
import app.report.screen.AccountInfo

/**
 * Top-bar title of the instruction screen (AppHelpers.showInstructionTour): "Quick guide" in the
 * title style; the same body as TemplateActionsContent variant 6, which is still out of the build.
 */
class TopBarLambda(private val colors: AccountInfo, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Text(
                localizedString(StringKey.INSTR_QUICK_TITLE),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colors.textColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
