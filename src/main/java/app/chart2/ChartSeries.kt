/*
 * Describes one chart series: fixed identity fields plus Compose states for its color, its flags
 * and five text inputs, so any UI that reads them recomposes when they change. The chart-facing
 * properties below only alias these states.
 */
package app.chart2

class ChartSeries(
    timestamp: Long,
    val name: String,
    val description: String?,
    val serialNumber: Int,
    val sortOrder: Int,
    val alias: String?
) {
    /**
     * The Long is taken as a packed Color value, so getTimestamp returns the same bits that were
     * passed in.
     */
    private val timestamp = androidx.compose.runtime.mutableStateOf(androidx.compose.ui.graphics.Color(timestamp.toULong()))
    val enabled = androidx.compose.runtime.mutableStateOf(true)
    val label = androidx.compose.runtime.mutableStateOf("")
    val subtitle = androidx.compose.runtime.mutableStateOf("")
    val input = androidx.compose.runtime.mutableStateOf("")
    val caption = androidx.compose.runtime.mutableStateOf("")
    val note = androidx.compose.runtime.mutableStateOf("")
    val hidden = androidx.compose.runtime.mutableStateOf(false)
    val pinned = androidx.compose.runtime.mutableStateOf(false)

    val displayName: String
        get() = alias ?: name

    val isHidden: Boolean
        get() = hidden.value

    var isEnabled: Boolean
        get() = enabled.value
        /**
         * Renamed on the JVM so that this setter does not clash with the setEnabled(Boolean)
         * function below.
         */
        @JvmName("setEnabledState") set(value) { enabled.value = value }

    // Names the chart view state and the legend read (NAMES.md, chart state).
    val channelIndex: Int get() = serialNumber
    val unit: String get() = description.orEmpty()
    val color: androidx.compose.ui.graphics.Color get() = timestamp.value
    val colorState get() = timestamp
    val minInput get() = label
    val maxInput get() = subtitle
    /**
     * pinnedMinInput reads note and pinnedMaxInput reads caption, so setNote writes the pinned
     * minimum and setCaption writes the pinned maximum.
     */
    val pinnedMinInput get() = note
    val pinnedMaxInput get() = caption

    /** Only device channels have thresholds to pin. */
    fun isPinnable(): Boolean = channelIndex >= 0

    fun getTimestamp(): Long = timestamp.value.value.toLong()

    /**
     * Only positive numbers count: " 2,5 " gives 2.5, while "0", "-1" or "abc" give null.
     */
    val parsedValue: Double?
        get() = parseNumber(input.value)?.takeIf { it > 0.0 }

    fun setNote(value: String) {
        note.value = value
    }

    fun setCaption(value: String) {
        caption.value = value
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }

    companion object {
        /**
         * Commas become dots before parsing, so "1,5" gives 1.5, but "1,234.5" becomes "1.234.5"
         * and gives null.
         */
        fun parseNumber(input: String): Double? = input.trim().replace(',', '.').toDoubleOrNull()
    }
}
