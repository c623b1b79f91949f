package app.report2

/** Format of a saved report file, from its extension. */
enum class FileMeta {
    CSV,
    HTML,
    PDF,
    XLSX,
    OTHER,
}
