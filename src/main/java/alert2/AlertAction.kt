package alert2

/** What the alert dispatcher does after a sample: nothing, clear a raised alarm, or raise it. */
enum class AlertAction {
    None,
    Clear,
    Dispatch,
}
