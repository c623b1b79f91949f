/*
 * Holds one ChartSelectionModel and acts by kind: kind 0 tests weak references, and any other kind
 * adds the holder to sharedModelRegistry and returns a DisposeHandle.
 */
package app.datetime

import androidx.compose.runtime.DisposableEffectScope
import app.chart2.ChartSelectionModel
import app.support.DisposeHandle
import java.lang.ref.WeakReference

class HolderEffect(
    val holder: ChartSelectionModel,
    val kind: Int,
) : (Any?) -> Any?{

    override fun invoke(p1: Any?): Any? {
        val holder = holder
        when (kind) {
            0 -> {
                p1 as WeakReference<*>
                // True for a cleared reference or for one pointing at this exact holder, compared
                // by identity.
                return p1.get() == null || p1.get() === holder
            }
            else -> {
                p1 as DisposableEffectScope
                // The lock makes pruning dead references and adding this holder one step.
                synchronized(sharedModelRegistry) {
                    sharedModelRegistry.apply {
                        removeAll { it.get() == null }
                        add(WeakReference(holder))
                    }
                }
                return DisposeHandle(holder, 11)
            }
        }
    }
}
