/*
 * Measures the column widths of the live table and publishes them to resultState as the list from
 * state.getWidths(). The shared TableColWidthsHolder keeps the widths plus startRow and endRow,
 * and startRow -1 with endRow 0 means no row has been measured. A full rebuild or an empty point
 * list resets to the header layout, a shrunken total remeasures every pending point, and otherwise
 * only the first pending point is folded in. Between resets widths only grow, since each step
 * keeps the larger of the old and new width.
 */
package app.channels.preview

import androidx.compose.ui.text.TextMeasurer as M_2
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.MutableState
import app.device.DeviceType
import app.device2.measureTextWidth
import app.util.CompatHelper.Companion.formatForDisplay as formatChannelValue
import app.util.CompatHelper.Companion.formatFixed as formatDerivedValue
import app.report.DerivedHygroConfig
import java.time.Instant
import java.time.format.DateTimeFormatter

internal class OnlineTableUpdater(
    private val fullRebuild: Boolean,
    private val state: TableColWidthsHolder,
    private val paint: M_2,
    private val density: androidx.compose.ui.unit.Density,
    private val textStyle: TextStyle,
    private val headerStyle: TextStyle,
    private val timeText: String,
    private val displayChannels: List<OnlineDisplayChannel>,
    private val pendingPoints: List<LivePoint>,
    private val totalPoints: Int,
    private val timeFormat: DateTimeFormatter,
    private val converter: DerivedHygroConfig?,
    private val deviceType: DeviceType,
    private val precision: Int,
    private val highlightIndex: Int?,
    private val resultState: MutableState<List<androidx.compose.ui.unit.Dp>>,
) : () -> Unit {
    override fun invoke() {
        // The rebuild also sets a floor for each column: the width of "1" for the number column
        // and of a dash for the time column and every channel.
        if (fullRebuild) {
            val next = ChannelTableLayoutCache(
                paint, density, textStyle, headerStyle, timeText, displayChannels,
            )
            state.colWidths = TableColWidths(
                number = maxOf(next.number, paint.measureTextWidth("1", headerStyle, density)),
                time = maxOf(next.time, paint.measureTextWidth("\u2014", headerStyle, density)),
                channels = next.channels.map { width ->
                    maxOf(width, paint.measureTextWidth("\u2014", headerStyle, density))
                },
            )
            // With startRow -1 and endRow 0, the next call takes the incremental branch and
            // measures its first point, unless that point's index is -1.
            state.startRow = -1
            state.endRow = 0
            resultState.value = state.getWidths()
            return
        }
        // With no points, widths fall back to the header layout alone, without the floors a full
        // rebuild adds.
        if (pendingPoints.isEmpty()) {
            state.colWidths = ChannelTableLayoutCache(
                paint, density, textStyle, headerStyle, timeText, displayChannels,
            )
            state.startRow = -1
            state.endRow = 0
            resultState.value = state.getWidths()
            return
        }
        val topPoint = pendingPoints.first()
        // Fewer total points than the recorded endRow means rows were dropped, for example endRow
        // 50 and totalPoints 40, so widths are rebuilt from the header layout over every pending
        // point.
        if (totalPoints < state.endRow) {
            var next = ChannelTableLayoutCache(
                paint, density, textStyle, headerStyle, timeText, displayChannels,
            )
            for (point in pendingPoints) {
                val lastNext = next
                // Each pending point can only widen a column; the number column measures the
                // one-based label, so index 99 is measured as "100".
                next = TableColWidths(
                    number = maxOf(
                        lastNext.number,
                        paint.measureTextWidth((point.index + 1).toString(), headerStyle, density),
                    ),
                    time = maxOf(
                        lastNext.time,
                        paint.measureTextWidth(
                            timeFormat.format(Instant.ofEpochMilli(point.time)),
                            headerStyle,
                            density,
                        ),
                    ),
                    channels = displayChannels.mapIndexed { colIndex, channel ->
                        val lastWidth = lastNext.channels.getOrElse(colIndex) { androidx.compose.ui.unit.Dp(52f) }
                        val value = pointValue(point, channel, deviceType, converter)
                        // Non-finite values are shown as a dash
                        val cellText = if (value.isFinite()) {
                            if (channel.isDerived) {
                                // precision is clamped to 1..2 for derived values, so 0 becomes 1
                                // and 3 becomes 2.
                                formatDerivedValue(value, precision.coerceIn(1, 2))
                            } else {
                                formatChannelValue(value, deviceType, channel.rawDeviceChannelIndex)
                            }
                        } else {
                            "\u2014"
                        }
                        maxOf(
                            lastWidth,
                            paint.measureTextWidth(cellText, headerStyle, density),
                        )
                    },
                )
            }
            state.colWidths = next
            // startRow records the first pending point so the incremental branch skips it next
            // time; endRow is overwritten below.
            state.startRow = pendingPoints.firstOrNull()?.index ?: -1
            state.endRow = pendingPoints.size
        } else {
            // Only the newest point is measured, and it is skipped when its index equals
            // startRow. Older rows were already folded into the widths.
            if (topPoint.index != state.startRow) {
                // Channel columns without a stored width start from 52 dp before this point is
                // measured.
                val obsolete = state.colWidths
                state.colWidths = TableColWidths(
                    number = maxOf(
                        obsolete.number,
                        paint.measureTextWidth((topPoint.index + 1).toString(), headerStyle, density),
                    ),
                    time = maxOf(
                        obsolete.time,
                        paint.measureTextWidth(
                            timeFormat.format(Instant.ofEpochMilli(topPoint.time)),
                            headerStyle,
                            density,
                        ),
                    ),
                    channels = displayChannels.mapIndexed { colIndex, channel ->
                        val lastWidth = obsolete.channels.getOrElse(colIndex) { androidx.compose.ui.unit.Dp(52f) }
                        val value = pointValue(topPoint, channel, deviceType, converter)
                        // Non-finite values are shown as a dash
                        val cellText = if (value.isFinite()) {
                            if (channel.isDerived) {
                                formatDerivedValue(value, precision.coerceIn(1, 2))
                            } else {
                                formatChannelValue(value, deviceType, channel.rawDeviceChannelIndex)
                            }
                        } else {
                            "\u2014"
                        }
                        maxOf(
                            lastWidth,
                            paint.measureTextWidth(cellText, headerStyle, density),
                        )
                    },
                )
                // Remembering the measured index stops repeated calls with the same first point
                // from measuring it again.
                state.startRow = topPoint.index
            }
        }
        // endRow tracks the total so the next call can detect a shrink.
        state.endRow = totalPoints
        // Assigning to resultState notifies its Compose readers of the new widths.
        resultState.value = state.getWidths()
    }
}
