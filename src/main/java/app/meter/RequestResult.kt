package app.meter

/**
 * Outcome of a verification registry request: [Success] or [Failure].
 */
sealed class RequestResult
