package navigation

/**
 * The drawer / "More" destinations. The order is the one AppHelpers.mainTabLabel relies on.
 */
enum class MainTab(val label: String) {
    Audit("Audit log"),
    EclFiles("ECL files"),
    PushArchive("Push messages"),
    Instructions("Instructions"),
    Settings("Settings"),
    Catalog("Our devices"),
    Feedback("Feedback"),
}
