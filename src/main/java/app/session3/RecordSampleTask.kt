/*
 * Appends one sample point to a fixed-capacity deque in FrameMetricsState, dropping the oldest
 * when full, and bumps the change counter. When NavCheckpoint.enabled is set, it also rebuilds the
 * published snapshot to match.
 */
package app.session3

import app.datetime.NavCheckpoint
import app.device2.OnlineHistoryPoint as CacheEntryPoint

class RecordSampleTask(
	private val state: FrameMetricsState,
	private val capacity: Int,
	private val samples: DoubleArray,
	private val timestamp: Long,
) : () -> Unit {
	override fun invoke() {
		val full = state.samples.size >= capacity
		if (full) state.samples.removeFirst()

		// The index is the size after any removal, so with capacity 3 and a full deque the new
		// point gets index 2.
		val entry = CacheEntryPoint(
			index = state.samples.size,
			values = samples.copyOf(),
			lastNum = timestamp,
			time = System.currentTimeMillis(),
		)

		state.samples.addLast(entry)
		state.total.value = state.total.value + 1L

		if (NavCheckpoint.enabled) {
			val current = state.snapshot.value
			state.snapshot.value = when {
				current.isEmpty() ->
					listOf(entry)

				// Drops the snapshot's first element and appends the new one, as the deque did. A
				// one-element snapshot falls through to the next case and is replaced.
				full && current.size > 1 ->
					ArrayList<CacheEntryPoint>(current.size).apply {
						addAll(current.subList(1, current.size))
						add(entry)
					}

				full ->
					listOf(entry)

				else ->
					ArrayList<CacheEntryPoint>(current.size + 1).apply {
						addAll(current)
						add(entry)
					}
			}
		}
	}
}
