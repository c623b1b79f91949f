/*
 * Draws one card with two rows: the label and the rating on the first, the value and the unit on
 * the second. Colours come from the current theme and from the threshold result. BelowMin and
 * AboveMax turn both the rating and the value to the error colour. Normal and Excellent give the
 * rating the success colour, and any other result gives it the secondary text colour.
 */
package app.core2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.threshold.ThresholdResult
import app.ui.theme.AppShapes
import app.ui3.currentTheme

/**
 * One channel's tile on the online screen: its short name in the channel colour, the value with its
 * unit, and the rating text, red when the value is out of its limits.
 */
@Composable
fun MetricTile(
    label: String,
    value: String,
    unit: String,
    statusText: String,
    status: ThresholdResult,
    color: Color,
    modifier: Modifier,
    valueFontSize: Int,
) {
    val colors = currentTheme()
    // This flag only sets the value's colour; statusColor below keeps the in-range ratings apart
    // from the rest.
    val out = status == ThresholdResult.BelowMin || status == ThresholdResult.AboveMax
    val statusColor = when (status) {
        ThresholdResult.BelowMin, ThresholdResult.AboveMax -> colors.error
        // The else branch covers every ThresholdResult outside these four, so the rating falls
        // back to the secondary colour.
        ThresholdResult.Normal, ThresholdResult.Excellent -> colors.success
        else -> colors.textSecondary
    }
    Card(
        modifier,
        shape = AppShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.surface),
    ) {
        // SpaceBetween pushes the two rows to the top and bottom when the caller's modifier makes
        // the card taller than its content.
        Column(Modifier.padding(horizontal = 10.dp, vertical = 4.dp), verticalArrangement = Arrangement.SpaceBetween) {
            // Name and rating share the first line; the value takes the second.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(label, color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Spacer(Modifier.width(6.dp))
                // Only the rating ends in an ellipsis when it is too long; the label is held to
                // one line.
                Text(statusText, color = statusColor, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Row(verticalAlignment = Alignment.Bottom) {
                // The line height equals the font size (valueFontSize 28 gives 28 sp for both), so
                // the row stays no taller than the digits. Monospace keeps each digit the same
                // width, so a changing value does not shift the unit.
                Text(
                    value,
                    color = if (out) colors.error else colors.textPrimary,
                    fontSize = valueFontSize.sp,
                    lineHeight = valueFontSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    maxLines = 1,
                )
                Spacer(Modifier.width(4.dp))
                // The unit stays at 12 sp whatever valueFontSize is. Bottom alignment of this row
                // sets the unit on the value's baseline area.
                Text(unit, color = colors.textSecondary, fontSize = 12.sp, maxLines = 1)
            }
        }
    }
}
