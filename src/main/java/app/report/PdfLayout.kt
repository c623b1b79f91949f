package app.report

/** PDF page layout: A4, or an 80 × 297 mm thermal-printer strip. Stored by name in templates. */
enum class PdfLayout {
    A4,
    THERMAL_80x297,
}
