package app.ui.datatable

/** Views of the Data section, in the order of its view switcher. */
enum class Destination {
    Table,
    Chart,
    Report,
}
