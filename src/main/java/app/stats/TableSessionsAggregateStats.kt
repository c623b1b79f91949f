package app.stats

/**
 * Aggregate over table sessions; text fields hold preformatted display values.
 */
data class TableSessionsAggregateStats(
    val totalMeasures: Long,
    val periodLabel: String,
    val startText: String,
    val endText: String,
    val channelRanges: ArrayList<ChannelAggRange>,
) {
    // DataTableSheet's names (its footer: "<count> meas. · <label>", "<first> — <last>"; guess: the label is the period).
    val measurementCount: Long get() = totalMeasures
    val sessionLabel: String get() = periodLabel
    val firstDate: String get() = startText
    val lastDate: String get() = endText
}
