package layout

/** Width class of the screen (AppUtils.rememberWindowSizeClass): up to 359 dp, 360-599 dp, 600 dp and more. */
enum class WindowWidthClass {
    Compact,
    Medium,
    Expanded,
}
