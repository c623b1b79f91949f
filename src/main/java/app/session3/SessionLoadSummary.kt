/*
 * Builds a one-line progress log message for one loaded session as a function value, so the text
 * is assembled only when invoke is called. The chunk counter is a shared mutable Ref, so its count
 * is read at invoke time rather than at construction.
 */
package app.session3

import app.session.SessionIncrementalPrefix
import app.session.SessionInfo
import kotlin.jvm.internal.Ref

internal class SessionLoadSummary(
    private val session: SessionIncrementalPrefix?,
    private val index: Int,
    private val chunks: List<SessionInfo>,
    private val sizeKb: Double,
    private val counter: Ref.IntRef,
    private val durationMs: Long,
    private val rateKbPerSec: Double,
) : () -> String {

    override fun invoke(): String {
        // A non-null session gives the incremental label with its loadedPoints count; otherwise
        // the load is labelled full.
        val scope = if (session != null) {
            "incremental tail (skip=${session.loadedPoints}pts)"
        } else {
            "full"
        }
        val current = index + 1
        val total = chunks.size
        // toLong truncates toward zero: index 0 of 3 chunks, 12.7 KB, counter 4, 250 ms and 50.8
        // KB/s give "session 1/3 [full]: 12 KB, chunks=4, 250ms, 50 KB/s".
        val kb = sizeKb.toLong()
        val packets = counter.element
        val rate = rateKbPerSec.toLong()
        return StringBuilder("session ").append(current).append("/").append(total).append(" [")
            .append(scope)
            .append("]: ")
            .append(kb)
            .append(" KB, chunks=")
            .append(packets)
            .append(", ")
            .append(durationMs)
            .append("ms, ")
            .append(rate)
            .append(" KB/s")
            .toString()
    }
}
