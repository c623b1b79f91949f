package app.device2

/** Pages reached from the navigation drawer, in the order it lists them (icons by ordinal). */
enum class DrawerTab {
    EclFiles,
    Audit,
    PushArchive,
    Instruction,
    Settings,
    Catalog,
    Feedback,
}
