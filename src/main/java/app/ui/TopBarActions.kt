package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.ui3.iconButton

/** One top-bar action: its icon, its label (also the icon's description) and what it does. */
class BarAction(val icon: Painter, val label: String, val onClick: () -> Unit)

/**
 * The top bar's actions: [actions] as icon buttons, then, when [overflow] is not empty, a "more"
 * button whose menu lists the [overflow] actions by label.
 */
@Composable
fun TopBarActions(actions: List<BarAction>, modifier: Modifier, overflow: List<BarAction>) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        for (action in actions) {
            iconButton(action.icon, action.label, action.onClick)
        }
        if (overflow.isNotEmpty()) {
            val expanded = remember { mutableStateOf(false) }
            Box {
                iconButton(rememberVectorPainter(Icons.Filled.MoreVert), "More", { expanded.value = true })
                DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    for (action in overflow) {
                        DropdownMenuItem(
                            text = { Text(action.label) },
                            leadingIcon = { Icon(action.icon, contentDescription = null) },
                            onClick = {
                                expanded.value = false
                                action.onClick()
                            },
                        )
                    }
                }
            }
        }
    }
}
