package common

import app.session.SessionSummary

/** The chart screen's rules (ChartScreenKt). */
object ChartRules {
    /** Nothing to draw: no data, data without values, or the sessions catalog chosen with nothing picked. */
    @JvmStatic
    fun isUnavailable(data: SessionSummary?, catalogEmpty: Boolean, sessions: List<*>): Boolean =
        data == null || !data.hasData || catalogEmpty
}
