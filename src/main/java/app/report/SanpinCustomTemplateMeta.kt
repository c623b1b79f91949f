/*
 * Pairs a stored template's file id with its display name.
 */
package app.report

data class SanpinCustomTemplateMeta(
    val fileId: String,
    val name: String,
)
