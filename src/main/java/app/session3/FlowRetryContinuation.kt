/*
 * Keeps retry counts, the attempt, step and time of a suspended
 * LegacySessionManager.pollStatusUntil call across suspension points, and restarts that call when
 * resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.session3

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class FlowRetryContinuation(
	private val manager: LegacySessionManager,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
	var name: String? = null
	var callback: ((Any?) -> Any?)? = null
	var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
	var retries: Int = 0
	var limit: Int = 0
	var attempt: Int = 0
	var step: Int = 0
	var time: Long = 0L
	var result: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
		// Unlike CollectContinuation, the whole Result is stored, not its unwrapped value.
		this.result = result
		label = label or Int.MIN_VALUE
		// Runs pollStatusUntil with empty arguments in a new suspend lambda completed by this
		// object, returning its value or the suspended marker.
		return suspend { manager.pollStatusUntil(null, 0, 0, null) }.startCoroutineUninterceptedOrReturn(this)
	}
}
