/*
 * Holds the data view's colour access and its toolbar. The toolbar draws every action as an icon
 * button, each with its enabled flag. It adds a coach-mark tooltip only where the action names
 * one. The overflow actions collapse behind a More button, whose open state lives locally.
 * Choosing a menu entry closes the menu and then runs that entry's action.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.chart2.localized
import app.coachmark2.withTooltip
import app.ui3.EcIconAction
import app.wizard.WizardStep

/** The data views' colours (DataScreenKt reads the material colour roles: surfaceContainer, primaryContainer, ...). */
@Composable
fun appPalette(): ColorScheme = MaterialTheme.colorScheme

/**
 * The data view's toolbar actions: one icon button per action (its coach mark on it), then, when there are
 * [overflowActions], a "More" button (the [menuTarget] coach mark) opening them as a menu.
 */
@Composable
fun DataTableActionRow(actions: List<EcIconAction>, modifier: Modifier, overflowActions: List<EcIconAction>, menuTarget: WizardStep) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        for (action in actions) {
            // A null coachMarkKey leaves a bare Modifier, so only actions with a key join the
            // tour. A disabled action still shows but ignores clicks.
            IconButton(onClick = action.onClick, enabled = action.enabled, modifier = action.coachMarkKey?.let { Modifier.withTooltip(it) } ?: Modifier) {
                Icon(action.icon, contentDescription = action.contentDescription)
            }
        }
        if (overflowActions.isNotEmpty()) {
            // The open state is forgotten when the overflow list turns empty and this branch
            // leaves composition. The menu then starts closed next time.
            var open by remember { mutableStateOf(false) }
            // The Box makes the DropdownMenu position itself against the More button.
            Box {
                IconButton(onClick = { open = true }, modifier = Modifier.withTooltip(menuTarget)) {
                    // localized picks the Russian or English label by language.
                    Icon(Icons.Default.MoreVert, contentDescription = localized("Ещё", "More"))
                }
                DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                    for (action in overflowActions) {
                        // The entry's visible text is the action's contentDescription. Its icon
                        // gets a null description, so screen readers do not read the label twice.
                        DropdownMenuItem(
                            text = { Text(action.contentDescription) },
                            onClick = { open = false; action.onClick() },
                            enabled = action.enabled,
                            leadingIcon = { Icon(action.icon, contentDescription = null) },
                        )
                    }
                }
            }
        }
    }
}
