/*
 * A connection plan that carries the throwable that made it fail.
 */
package app.session3

data class FailedResult(
	val cause: Throwable,
) : ConnectionPlan() {
	override fun toString() = "Failed(cause=$cause)"
}
