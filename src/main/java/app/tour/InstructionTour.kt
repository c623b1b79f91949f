package app.tour

/** Sections that have a guided tour, in the order of the tour list. */
enum class InstructionTour {
    Device,
    Online,
    Data,
    Chart,
    Report,
}
