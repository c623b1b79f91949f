package app.core2

/**
 * Raw columns read channel rawIdx; derived columns compute derivedKind instead.
 */
data class DataTableColumnSpec(
    val key: String,
    val rawIdx: Int?,
    val isDerived: Boolean,
    val derivedKind: String?
) {
    /** The pipeline's name for [key]. */
    val id: String get() = key
}
