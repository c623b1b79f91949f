/*
 * Carries a success flag and a message describing the outcome.
 */
package app.session3

data class Result(
    val ok: Boolean,
    val message: String,
)
