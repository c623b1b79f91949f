package app.chart2

/** What a chart image is drawn from: the state, at the data revision it was taken (a new revision gives a new source). */
class ChartImageSource(val state: ChartState) {
    val revision: Long = state.getRevision()
}
