package app.support

import androidx.compose.runtime.DisposableEffectResult
import app.chart2.ChartSelectionModel
import app.datetime.HolderEffect
import app.datetime.sharedModelRegistry

/**
 * The dispose handle of HolderEffect's registration ([kind] 11, the one form the tree builds): on dispose the
 * [holder] leaves the shared model registry, together with the references already cleared (HolderEffect kind 0
 * is that match).
 */
class DisposeHandle(private val holder: ChartSelectionModel, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        synchronized(sharedModelRegistry) {
            sharedModelRegistry.removeAll { HolderEffect(holder, 0).invoke(it) as Boolean }
        }
    }
}
