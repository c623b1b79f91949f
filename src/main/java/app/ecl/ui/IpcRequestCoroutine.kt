package app.ecl.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.callback.SharedUtils
import ecl.library.EclLibraryEntry
/* left out of the build: the imports of sendIpcRequest and resolveTarget (README)
import cache.RelationshipsPart
import com.vk.push.core.ipc.BaseIPCClient
import com.vk.push.core.ipc.IpcRequest
import factory.TargetFactory
*/
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Checks the entry's file on the IO dispatcher. On success it resets the export state and calls
 * onSuccess; otherwise it shows [perm].
 */
suspend fun sendCheckedRequest(onSuccess: () -> Unit, 
    message: String,
    entry: EclLibraryEntry,
    options: SnackbarHostState?,
    perm: String,
    exportRef: MutableState<Boolean>,
    pendingPerm: MutableState<List<String>>,
    exportError: MutableState<String?>
) {
    val exists = withContext(Dispatchers.IO) { verifyCheck(entry) }
    exportError.value = null
    if (exists) {
        exportRef.value = false
        pendingPerm.value = emptyList()
        onSuccess.invoke()
        SharedUtils.throwOnFailure(message)
    } else {
        options?.showSnackbar(perm)
    }
}

/* left out of the build: sendIpcRequest is the VK push SDK's IPC internals (BaseIPCClient's executeWhenConnected, IpcRequest.SimpleRequest: the push stand-in has none) and resolveTarget a cache keyed by cache.RelationshipsPart/factory.TargetFactory (in no file); nothing calls either (README)
suspend fun <I, O> sendIpcRequest(
    client: BaseIPCClient,
    request: (I, Any?) -> Unit,
    data: String,
    mapper: (Any?) -> O,
    failureHandler: (Throwable) -> Unit
): O = suspendCancellableCoroutine { continuation ->
    BaseIPCClient.`_access$executeWhenConnected`(
        client,
        IpcRequest.SimpleRequest(request, data, client.logger, mapper, continuation),
        failureHandler
    )
}

/**
 * Reuses the deferred cached for [key] unless it was cancelled; otherwise starts
 * a new one under the lock. The result is awaited after the lock is released.
 */
suspend fun RelationshipsPart.resolveTarget(key: Any?, factory: TargetFactory): Any? = coroutineScope {
    // The lock covers only lookup and insert, so awaiting outside it does not hold up other
    // callers.
    val deferred = mutex.withLock {
        val cached = map[key]
        // A failed deferred also reports isCancelled, so failures are started again.
        if (cached != null && !cached.isCancelled) cached
        else {
            // This runs in this call's scope: cancelling this caller cancels the shared deferred,
            // and the next caller recreates it.
            val created = async { factory.create() }
            map[key] = created
            created
        }
    }
    deferred.await()
}
*/
