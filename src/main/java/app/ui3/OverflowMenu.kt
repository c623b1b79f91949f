package app.ui3

import app.channels.preview.uiTag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import app.chart2.localized
import app.coachmark2.LocalOnlineMenuState
import app.resources.DrawableResources
import app.wizard.WizardStep
import app.wizard.WizardStepItem
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** An entry of an overflow menu; [testTag] names its tour step (an icon button is its anchor); a disabled one can't be chosen, a [selected] one is on. */
class MenuItem(val icon: Painter, val text: String, val onClick: () -> Unit, val testTag: WizardStep? = null) {
    var enabled: Boolean = true
    var selected: Boolean = false

    constructor(icon: Painter, text: String, onClick: () -> Unit, enabled: Boolean, selected: Boolean, testTag: WizardStep?) :
        this(icon, text, onClick, testTag) { this.enabled = enabled; this.selected = selected }

    /** ChartScreenKt's lowered form: bit 3 of [defaults] = [enabled] takes its default (true). */
    constructor(icon: Painter, text: String, onClick: () -> Unit, enabled: Boolean, testTag: WizardStep?, defaults: Int) :
        this(icon, text, onClick, defaults and 8 != 0 || enabled, false, testTag)
}

/**
 * Icon buttons for [actions], then the "more" button whose menu lists [items]. A [highlighted] menu
 * (the tour points at it) starts open, as does one whose entry the tour shows; choosing an entry closes it.
 */
@Composable
fun OverflowMenu(actions: List<MenuItem>, modifier: Modifier, items: List<MenuItem>, highlighted: Boolean?, tag: WizardStep) {
    // A tour step on one of the entries (the chart menu's steps) opens the menu too.
    val tour = LocalOnlineMenuState.current
    val step = tour?.let { (it.getItems().getOrNull(it.listState.intValue) as? WizardStepItem)?.key }
    val touring = step != null && items.any { it.testTag == step }
    val expanded = remember(highlighted, touring) { mutableStateOf(highlighted == true || touring) }
    Row {
        for (action in actions) {
            IconButton(onClick = action.onClick, enabled = action.enabled, modifier = action.testTag?.let { uiTag(Modifier, it, false) } ?: Modifier) { Icon(action.icon, action.text) }
        }
        Box(modifier) {
            IconButton(onClick = { expanded.value = true }, modifier = uiTag(Modifier, tag, false)) {
                Icon(painterResource(DrawableResources.secondaryDrawable26.value as DrawableResource), localized("Ещё", "More"))
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                for (item in items) {
                    DropdownMenuItem(
                        text = { Text(item.text) },
                        onClick = {
                            expanded.value = false
                            item.onClick()
                        },
                        leadingIcon = { Icon(item.icon, null) },
                        enabled = item.enabled,
                        modifier = item.testTag?.let { Modifier.testTag(it.name) } ?: Modifier,
                    )
                }
            }
        }
    }
}
