/*
 * Per-channel counts of low and high limit violations; name, belowCount and aboveCount return
 * title, violationsLo and violationsHi.
 */
package app.core2

internal data class DataTableViolationChannelStats(
    val key: String,
    val title: String,
    val violationsLo: Int,
    val violationsHi: Int
) {
    // DataTableSheet's names.
    val name: String get() = title
    val belowCount: Int get() = violationsLo
    val aboveCount: Int get() = violationsHi
}
