package app.session3

/** Outcome of planning a connection; [FailedResult] holds the failure cause. */
sealed class ConnectionPlan
