/*
 * Immutable data class bundling string rows, a total line count, a charset name and a delimiter.
 */
package app.preview

data class CsvPreviewModel(
    val meta: List<String>,
    val tables: List<List<String>>,
    val totalLines: Int,
    val charsetName: String,
    val delimiter: Char
)
