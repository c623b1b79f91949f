package app.settings

import alert2.ActionDispatcher
import app.device.DeviceType
import app.report.ChartRenderer
import app.report.MeasurementRecord
import app.util.CompatHelper
/* left out of the build: the imports of cases 1 and 2 (README)
import sensor.decode.ColumnDecoder
import sensor.decode.RowDecoder
*/

/**
 * The two constructors take index and target in swapped order but build the same object. caseId
 * picks the action, and cases 0 and 4 return Unit.
 */
class IndexedValueAction : Function1<Any?, Any> {
    val caseId: Int
    val index: Int
    val target: Any?

    constructor(index: Int, target: Any?, caseId: Int) {
        this.caseId = caseId
        this.index = index
        this.target = target
    }

    constructor(target: Any?, index: Int, caseId: Int) {
        this.caseId = caseId
        this.target = target
        this.index = index
    }

    override fun invoke(value: Any?): Any {
        return when (caseId) {
            0 -> {
                val updatedList = target as androidx.compose.runtime.MutableState<Any?>
                val input = value as String
                // The list from i1 is edited and then assigned back to updatedList.value. index
                // must lie within its size.
                val currentList = (updatedList.value as Collection<Any?>).toMutableList()
                currentList[index] = input
                updatedList.value = currentList
                Unit
            }
            /* left out of the build: cases 1 and 2 (sensor.decode.RowDecoder/ColumnDecoder, in no file), 3 (MeasurementRecord.channelValue, ChartRenderer.isOutOfRange, in no file) and 4 (foundation's lazy-list internals under obfuscated D.i_2/D.j_2, h0.e_2) (README)
            // Row decoding passes (value, index) and keeps element 0. Column decoding passes
            // (index, value) and keeps element 1.
            1 -> {
                (target as RowDecoder).decode(intArrayOf(value as Int, index))[0]
            }
            2 -> {
                val input = value as Int
                (target as ColumnDecoder).decode(intArrayOf(index, input))[1]
            }
            3 -> {
                val deviceType = target as DeviceType
                val value = value as MeasurementRecord
                val rawValue = value.channelValue(index)
                // Out-of-range readings become NaN instead of a converted number.
                if (ChartRenderer.isOutOfRange(rawValue, deviceType)) Double.NaN else CompatHelper.convertForDisplay(rawValue, deviceType, index)
            }
            4 -> {
                val lambda = target as h0.e_2
                val scope = value as D.j_2
                val key = ActionDispatcher(19)
                val itemContent = D.i_2(lambda, 1)
                val wrapped = h0.e_2(1881880091, true, itemContent)
                D.j_2.c(scope, index, key, wrapped, 4)
                Unit
            }
            */
            else -> {
                (target as Collection<Any?>).let { items ->
                    (value as MutableList<Any?>).addAll(index, items)
                }
            }
        }
    }
}
