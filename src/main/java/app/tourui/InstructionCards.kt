package app.tourui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.localizedString
import app.report.screen.AccountInfo
import app.tour.TourSection
import app.ui3.ActionButton
import app.ui3.textButton
import faq.FaqItem

/**
 * Bodies of the instruction screen's cards (AppHelpers.showActionButton, showTourItemCard) and of its
 * FAQ sheet, as the lowered callers hand them to ComposableLambdas.remember: each is invoked with
 * the composer and the changed word.
 */
private fun Composer.show(body: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (body as Function2<Composer, Int, Unit>).invoke(this, 0)
}

/** The "show the tour" card: title, hint and a button that runs [screen]. */
class CardContentLambda(private val screen: () -> Unit, private val kind: Int, private val colors: AccountInfo) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.show {
        val title = localizedString(StringKey.SETTINGS_SHOW_ONBOARDING)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = colors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            Text(
                localizedString(StringKey.SETTINGS_SHOW_ONBOARDING_HINT),
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            ActionButton(title, screen, Modifier.fillMaxWidth())
        }
    }
}

/** A section card: icon, title and description, and the button that starts the section's tour. */
class TourCardLambda(
    private val onStart: () -> Unit,
    private val section: TourSection,
    private val colors: AccountInfo,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.show {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(section.icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = colors.accentColor)
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(section.title, color = colors.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                    Text(section.description, color = colors.bodyColor, style = MaterialTheme.typography.bodySmall)
                }
            }
            textButton(localizedString(StringKey.INSTR_TOUR_START), onStart, Modifier.fillMaxWidth())
        }
    }
}

/** Body of the FAQ sheet: the answer of the selected entry. */
class DialogContentLambda(private val selection: MutableState<Any?>, private val kind: Int) :
    (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composer.show {
        val entry = selection.value as FaqItem?
        if (entry != null) Text(entry.answer, style = MaterialTheme.typography.bodyMedium)
    }
}
