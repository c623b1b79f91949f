/*
 * Internal result of a session load: summary, latest samples and device serial, each nullable.
 */
package app.session3

import app.session.SessionSummary
import app.session.TimedSamples

internal data class SessionLoadOutcome(
    val data: SessionSummary?,
    val lastMeasure: TimedSamples?,
    val hostSessionDataDeviceSerial: Int?,
)
