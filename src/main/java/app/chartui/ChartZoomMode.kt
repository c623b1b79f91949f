package app.chartui

/**
 * What the chart's view window zooms (ChartLayout hands it to ChartDrawer): the time axis alone, or the time axis and
 * the channels' value ranges (the wheel's plain step does both, DataTableSliderJob). The drawer marks a channel
 * zoomed in value by its scale factor on its axis label.
 */
enum class ChartZoomMode {
    TIME,
    TIME_AND_VALUE,
}
