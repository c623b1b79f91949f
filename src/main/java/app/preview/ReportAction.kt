package app.preview

/** Steps of the report wizard, in order. */
enum class ReportAction {
    DOCUMENT,
    MEASUREMENTS,
    REVIEW,
    DATE_RANGE,
    CONTENT,
    PREVIEW,
    EXPORT,
}
