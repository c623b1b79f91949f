/*
 * Callback that replaces items[index] with a copy of filter, changing one field picked by kind: 0
 * sets enabled from a Boolean, 1 sets maxStr and any other value sets minStr from a String. A
 * value of the wrong type throws ClassCastException.
 */
package app.channels.preview

import app.report.ChannelFilter

class FilterItemUpdater(
    private val items: MutableList<ChannelFilter>,
    private val index: Int,
    private val filter: ChannelFilter,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                items[index] = filter.copy(enabled = enabled)
            }
            1 -> {
                val max = value as String
                items[index] = filter.copy(maxStr = max)
            }
            else -> {
                val min = value as String
                items[index] = filter.copy(minStr = min)
            }
        }
    }
}
