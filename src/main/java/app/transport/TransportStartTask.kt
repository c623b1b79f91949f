package app.transport

import app.device2.DemoComponent
import kotlinx.coroutines.CoroutineScope

/** Starts online monitoring of the connected logger: recording on, then the status poll. */
class TransportStartTask(val demo: DemoComponent, val completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = demo.session
        session.monitoringState.errorFlow.value = null
        session.onlineFacade.start()
        session.environment.start()
    }
}
