/*
 * A suspend function object that, when invoked, sends alerts for the payload it holds.
 */
package alert2

import kotlinx.coroutines.CoroutineScope

class ViolationNotifyCoroutine(
    private val payload: ViolationRemotePayload,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        NotificationService.sendAlerts(payload)
    }
}
