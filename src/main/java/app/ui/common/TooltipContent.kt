package app.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.AppShapes
import app.ui3.currentTheme

/** Whether screen headers use their compact form (no provider: full headers). */
val LocalCompactHeader: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { mutableStateOf(false) }

/** Colour of an info icon: the accent when its control is enabled, else muted. */
@Composable
fun tooltipIconColor(enabled: Boolean): Color =
    if (enabled) currentTheme().accent else currentTheme().textMuted

/** The text bubble an info icon shows. */
@Composable
fun TooltipContent(enabled: Boolean, text: String) {
    val colors = currentTheme()
    Surface(shape = AppShapes.selection, color = colors.surface, shadowElevation = 4.dp) {
        Text(
            text,
            modifier = Modifier.widthIn(max = 280.dp).padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodySmall,
            color = if (enabled) colors.textPrimary else colors.textMuted
        )
    }
}
