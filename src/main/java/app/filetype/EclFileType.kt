package app.filetype

/** What EclFileDetector finds in a file: the current format, the legacy .ecl format, or neither. */
enum class EclFileType {
    ECLERK,
    LEGACY_ECL,
    UNKNOWN,
}
