/*
 * Preview-state variant holding an error message, printed as Error(message=...).
 */
package app.preview

data class ErrorState(val message: String) : PreviewState {
    override fun toString(): String = "Error(message=$message)"
}
