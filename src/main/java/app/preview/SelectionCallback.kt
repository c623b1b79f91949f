/*
 * Applies one edit from a filter row to a copied ChannelFilter and passes it, together with index,
 * to callback. kind picks the field: 0 sets enabled from a Boolean, 1 sets maxStr, and any other
 * value sets minStr from a String.
 */
package app.preview

import app.report.ChannelFilter

class SelectionCallback(
    private val callback: (Int, ChannelFilter) -> Unit,
    private val index: Int,
    private val current: ChannelFilter,
    private val kind: Int,
) : (Any?) -> kotlin.Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val value = p1 as Boolean
                val updated = current.copy(enabled = value)
                callback.invoke(index, updated)
            }

            1 -> {
                val value = p1 as String
                val updated = current.copy(maxStr = value)
                callback.invoke(index, updated)
            }

            else -> {
                val value = p1 as String
                val updated = current.copy(minStr = value)
                callback.invoke(index, updated)
            }
        }
    }
}
