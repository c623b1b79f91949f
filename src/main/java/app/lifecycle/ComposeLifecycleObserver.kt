/*
 * Ties a start/stop effect to lifecycle events. Each ON_START builds a new releaser from the
 * factory and stores it in the shared ref. Each ON_STOP runs that releaser's stop-or-dispose
 * callback and clears the ref. All other events are ignored.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope as Composition
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult as PairReleaser
import kotlin.jvm.internal.Ref

class ComposeLifecycleObserver(
    val composition: Composition,
    val disposableRef: Ref.ObjectRef<PairReleaser?>,
    val disposableFactory: (Composition) -> PairReleaser
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_START ->
                disposableRef.element = disposableFactory(composition)
            Lifecycle.Event.ON_STOP -> {
                // The null check skips the callback when no start was recorded. Clearing the ref
                // afterwards means a repeated stop does not run the same callback twice.
                disposableRef.element?.runStopOrDisposeEffect()
                disposableRef.element = null
            }
            else -> {}
        }
    }
}
