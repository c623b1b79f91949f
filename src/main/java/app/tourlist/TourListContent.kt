package app.tourlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.chart2.StringKey
import app.chart2.localizedString
import app.core2.AppHelpers
import app.tour.TourSection
import app.ui3.textButton
import faq.FaqItem

/**
 * The instruction screen's list (AppHelpers.showInstructionTour): the "show the tour" card, one card
 * per section (its button hands the section to [startTour]), then the FAQ: the first entries, or all
 * of them once [showAll] is set; a click on an entry selects it, which opens its answer sheet.
 */
class TourListContent(
    private val showOnboarding: () -> Unit,
    private val sections: List<*>,
    private val startTour: (Any?) -> Unit,
    private val allFaq: List<*>,
    private val firstFaq: List<*>,
    private val showAll: MutableState<Any?>,
    private val selected: MutableState<Any?>,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { AppHelpers.showActionButton(showOnboarding, currentComposer, 0) }
        sections.forEach { section ->
            section as TourSection
            scope.item { AppHelpers.showTourItemCard(section, { startTour(section.key) }, currentComposer, 0) }
        }
        scope.item { Text(localizedString(StringKey.INSTR_QUICK_FAQ_TITLE), style = MaterialTheme.typography.titleMedium) }
        val expanded = showAll.value == true
        (if (expanded) allFaq else firstFaq).forEach { entry ->
            entry as FaqItem
            scope.item { AppHelpers.showLabeledCard(entry, { selected.value = entry }, currentComposer, 0) }
        }
        if (!expanded && allFaq.size > firstFaq.size) {
            scope.item { textButton(localizedString(StringKey.INSTR_QUICK_SHOW_ALL_FAQ), { showAll.value = true }) }
        }
    }
}
