/*
 * Keeps a listener registry, two refs and a payload across suspensions of
 * LegacySessionManager.collectSource, and restarts that call on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.session3

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.registry.ListenerRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SourceCollectContinuation(
	private val manager: LegacySessionManager,
	completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
	var registry: ListenerRegistry? = null
	var outerRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
	var innerRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
	var payload: Any? = null
	var result: Any? = null
	var label: Int = 0

	override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
		this.result = result
		// Sets the sign bit and keeps the lower step bits.
		label = label or Int.MIN_VALUE
		// Calls collectSource(null) in a new suspend lambda whose completion is this object. It
		// returns the result directly, or the suspended marker.
		return suspend { manager.collectSource(null) }.startCoroutineUninterceptedOrReturn(this)
	}
}
