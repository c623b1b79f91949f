package ecl.library

/** Format of an imported library file, as its record stores it ("eclerk", "ecl"). */
enum class FileFormat {
    ECLERK,
    ECL,
    OTHER,
}
