/*
 * Device details read during import; they stay null when parsing fails.
 */
package ecl.library

data class Meta(
    val deviceTypeTitle: String?,
    val serialNumber: String?,
    val sessionCount: Int?,
    val format: FileFormat,
)
