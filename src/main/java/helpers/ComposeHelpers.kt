package helpers

import androidx.compose.runtime.Composer
import app.dialogs.StateFactory

/**
 * Facade for the node step that ChartScreenKt's lowered layouts make in one call after the measure policy and
 * locals: the composite key hash (Updater.set) and then the node's insert-time block (Updater.init).
 */
object ComposeHelpers {
    @JvmStatic
    fun <T> updateKeyHash(hash: Int, composer: Composer, setter: (T, Int) -> Unit, initComposer: Composer, init: (T) -> Unit) {
        StateFactory.setCompositeKeyHash(composer, hash, setter)
        StateFactory.initNode(init, initComposer)
    }
}
