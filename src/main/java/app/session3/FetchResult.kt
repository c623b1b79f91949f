/*
 * Holds a success flag and an optional failure text, printed as Result.
 */
package app.session3

data class FetchResult(val ok: Boolean, val failure: String?) {
	override fun toString() = "Result(ok=$ok, failure=$failure)"
}
