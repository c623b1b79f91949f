/*
 * Preformatted text cells of one PDF table row, plus optional channel highlight flags.
 */
package app.report

internal data class PdfFormattedTableRow(
    val indexText: String,
    val sessionText: String,
    val timeText: String?,
    val channelTexts: Array<String>?,
    val channelHighlights: BooleanArray?,
    val derivedTexts: Array<String>?,
)
