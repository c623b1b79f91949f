package app.report

/** Page layout of the PDF report: A4 landscape, or the 80 × 297 mm thermal strip. */
enum class PdfLayout {
    A4,
    THERMAL_80x297,
}
