/*
 * Keeps the locals of a suspended SessionLoader.load call between suspension points, and on resume
 * stores the result value and calls load again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session3

import app.sync.Lock
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
	private val loader: SessionLoader,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
	var report: ReportType? = null
	var point: PointContext? = null
	var holder: Any? = null
	var lock: Lock? = null
	var ref: kotlin.jvm.internal.E_2? = null
	var highWaterMark: Boolean = false
	var result: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result.value
		// Sets the sign bit of label and keeps its lower step bits.
		label = label or Int.MIN_VALUE
		// Both arguments are null, so load can read its state only from this object.
		return loader.load(null, null, this)
	}
}
