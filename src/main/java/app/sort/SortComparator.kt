package app.sort

import app.core2.DataTableRow

/**
 * Orders data table rows: kinds 8, 9 and 10 by row number, session number and time ascending,
 * kinds 11, 12 and 13 the same keys descending.
 */
class SortComparator(private val kind: Int) : Comparator<DataTableRow> {
    override fun compare(left: DataTableRow, right: DataTableRow): Int {
        val ascending =
            when (kind) {
                8 -> left.number.compareTo(right.number)
                11 -> right.number.compareTo(left.number)
                9 -> left.sessionNumber.compareTo(right.sessionNumber)
                12 -> right.sessionNumber.compareTo(left.sessionNumber)
                10 -> left.time.compareTo(right.time)
                else -> right.time.compareTo(left.time)
            }
        return ascending
    }
}
