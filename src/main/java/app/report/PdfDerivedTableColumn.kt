/*
 * Pairs a PDF table header with a function that computes each column value from an untyped input.
 */
package app.report


data class PdfDerivedTableColumn(val tableHeader: String, val valueAt: (Any?) -> Double) {

}
