package app.info

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.chart2.localized
import app.report.screen.AccountInfo

/**
 * Lowered composable lambdas of the info headers. Kind 8 (the one UiHelpers.HeaderBar builds) is the
 * close button's icon, tinted with the palette's secondary text colour.
 */
class InfoLambdas(private val colors: AccountInfo, private val kind: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Icon(Icons.Filled.Close, contentDescription = localized("Закрыть", "Close"), tint = colors.textSecondary)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
