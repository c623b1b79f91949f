package app.sections

/** Screen parts that the tour's coach marks point at. */
enum class ScreenSection {
    DataTable,
}
