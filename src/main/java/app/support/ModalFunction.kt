/*
 * Acts as a one-argument function whose behaviour depends on mode, sharing a mutable reference
 * cell with its creator so that results outlast each call. Mode 0 visits traversal nodes and
 * gathers each node's prefetch state into a list kept in the cell, creating the list on the first
 * node. Any other mode reads audit lines, chaining each parse to the checksum left in the cell by
 * the previous line.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package app.support

import androidx.compose.ui.node.TraversableNode as TextWidths
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState as PrefetchState
import app.audit.AuditStore
import app.audit.AuditSerializer
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction as ListUtils
import kotlin.jvm.internal.Ref

class ModalFunction: (Any?) -> Any {

    constructor(state: Ref.ObjectRef<Any?>, mode: Int) : super() {
        this.mode = mode
        this.state = state
    }

    val state: Ref.ObjectRef<Any?>
    val mode: Int

    override operator fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val node = p1 as TextWidths
                val frame = (node as PrefetchStateNode).prefetchState
                @Suppress("UNCHECKED_CAST")
                var list = state.element as MutableList<PrefetchState>?
                if (list != null) {
                    list.add(frame)
                } else {
                    list = mutableListOf(frame)
                }
                state.element = list
                // The descendants of a node collected here are not visited.
                return ListUtils.SkipSubtreeAndContinueTraversal
            }
            else -> {
                val line = p1 as String
                if (!line.isBlank()) {
                    val holder = state
                    // Here state.element must be a String; a blank line or a line that parses to
                    // null leaves both the cell and the store unchanged.
                    val entry = AuditSerializer.parseLine(line, holder.element as String)
                    if (entry != null) {
                        AuditStore.entries.add(entry)
                        val checksum = entry.checksum
                        holder.element = checksum
                        AuditStore.nextId = entry.id + 1L
                        AuditStore.lastHash = checksum
                    }
                }
                return kotlin.Unit
            }
        }
    }
}
