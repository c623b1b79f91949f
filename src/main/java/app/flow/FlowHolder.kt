package app.flow

/** The three flow ports of the online screen: samples, monitoring phase, chart revision. */
class FlowHolder(
    val first: () -> Any?,
    val second: () -> Any?,
    val third: () -> Any?,
)
