package app.meter

/** How a meter verification result reads: valid, needs attention, or not valid. */
enum class Tone {
    POSITIVE,
    WARNING,
    NEGATIVE,
}
