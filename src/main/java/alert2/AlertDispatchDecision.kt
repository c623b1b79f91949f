/*
 * Pairs an AlertDispatchState with the AlertAction chosen alongside it.
 */
package alert2

data class AlertDispatchDecision(
    val state: AlertDispatchState,
    val action: AlertAction,
)
