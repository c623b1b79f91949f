package state

/**
 * What the hazard state shows about the current logger's latched threshold violations: the message
 * (null when there is nothing to tell yet) and which latches are set (lower: hasPlottable, upper:
 * warning, as LayoutStateHolder.updateReportMessage names them).
 */
data class ViolationReport(val message: String?, val hasPlottable: Boolean, val warning: Boolean)
