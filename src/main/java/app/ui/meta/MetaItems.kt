/*
 * Draws a session's small meta facts: either an icon with "label: value" text or a plain text
 * line, both in onSurfaceVariant at bodySmall size. A disabled entry is not hidden and not made
 * inert; it is only drawn at half alpha.
 */
package app.ui.meta

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// One meta fact of a session ("Start: 01.02 10:00"); a disabled item is drawn faded.
@Composable
fun MetaItem(icon: ImageVector, label: String, value: String, enabled: Boolean) {
    val alpha = if (enabled) 1f else 0.5f
    // copy sets the scheme colour's alpha to 1 or 0.5, and that one colour tints both the icon and
    // the text, so they fade together.
    val color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // With a null contentDescription, accessibility skips the icon; the text beside it carries
        // the label and value.
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
        Text("$label: $value", color = color, style = MaterialTheme.typography.bodySmall)
    }
}

// One line of text under the meta items (a channel's range).
@Composable
fun MetaLine(text: String, enabled: Boolean) {
    val alpha = if (enabled) 1f else 0.5f
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha), style = MaterialTheme.typography.bodySmall)
}
