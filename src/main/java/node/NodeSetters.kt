@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/**
 * Facade for ComposeUiNode.Companion, whose interface is @PublishedApi internal (lowered layouts create the node
 * and set its measure policy, locals, key hash and modifier through these).
 */
object NodeSetters {
    @JvmField val CONSTRUCTOR: () -> Any = ComposeUiNode.Constructor
    @JvmField val SET_MEASURE_POLICY: (Any, MeasurePolicy) -> Unit = ComposeUiNode.SetMeasurePolicy as (Any, MeasurePolicy) -> Unit
    @JvmField val SET_LOCALS: (Any, CompositionLocalMap) -> Unit = ComposeUiNode.SetResolvedCompositionLocals as (Any, CompositionLocalMap) -> Unit
    @JvmField val SET_KEY_HASH: (Any, Int) -> Unit = ComposeUiNode.SetCompositeKeyHash as (Any, Int) -> Unit
    @JvmField val SET_MODIFIER: (Any, Modifier) -> Unit = ComposeUiNode.SetModifier as (Any, Modifier) -> Unit

    /** The served Compose line (1.9) has no node hook for Updater.init any more: nothing is applied on insertion. */
    @JvmField val APPLY: (Any) -> Unit = {}
}
