/*
 * Draws a screen's title in the theme's primary text colour, with the subtitle in the secondary
 * colour below it; compact mode uses tighter padding and a smaller title style, and drops the
 * subtitle.
 */
package app.util

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import app.ui.text.HeaderState
import app.ui3.currentTheme

/** A screen's header: the title, and the subtitle below it unless [compact]. */
@Composable
fun ScreenHeader(state: HeaderState, compact: Boolean, modifier: Modifier) {
    val colors = currentTheme()
    // Compact keeps 4 dp above and below instead of 12 dp, while the horizontal inset is the
    // screen's usual one either way.
    Column(modifier.padding(horizontal = Dimens.screenPaddingHorizontal, vertical = if (compact) 4.dp else 12.dp)) {
        Text(
            state.title,
            style = if (compact) MaterialTheme.typography.titleMedium else MaterialTheme.typography.headlineSmall,
            color = colors.textPrimary
        )
        // An empty subtitle adds no second Text, so no blank line is left under the title.
        if (!compact && state.subtitle.isNotEmpty()) {
            Text(state.subtitle, style = MaterialTheme.typography.bodyMedium, color = colors.textSecondary)
        }
    }
}
