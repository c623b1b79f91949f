/*
 * Turns an Int list position into the key "session-sample", so sessionIndex 2 and sampleIndex 15
 * give "2-15".
 */
package app.core2

internal class DataTableLazyList(
    private val items: List<DataTableRow>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val row = items[p1 as Int]
        return "${row.sessionIndex}-${row.sampleIndex}"
    }
}
