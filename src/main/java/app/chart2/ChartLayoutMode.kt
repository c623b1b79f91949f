package app.chart2

/** Chart layout: all channels on one plot, or one plot per channel. */
enum class ChartLayout {
    COMBINED,
    SPLIT,
}
