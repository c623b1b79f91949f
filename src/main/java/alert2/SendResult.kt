package alert2

/**
 * Outcome of sending one file: [Success] or [Failure].
 */
sealed class SendResult
