package app.ui2

/**
 * A panel's state. StateToggle's kind 28 replaces the one a state holds with a fresh one; no caller reads a
 * member of it.
 */
class PanelState

/** Panel defaults: StateToggle's kind 28 reads [value] before it makes a fresh [PanelState]. */
object PanelDefaults {
    @JvmField
    val value: Float = 0f
}
