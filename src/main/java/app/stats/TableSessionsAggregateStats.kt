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
)
