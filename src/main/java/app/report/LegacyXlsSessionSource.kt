/*
 * Pairs one session and its per-channel value arrays with a column index and session number.
 */
package app.report

import app.session.SessionInfo

internal data class LegacyXlsSessionSource(val columnIndex: Int, val sessionNo: Int, val session: SessionInfo, val channels: List<DoubleArray>) {

}
