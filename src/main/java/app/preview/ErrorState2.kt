/*
 * Preview state that holds an error message and prints itself as Error(message=...).
 */
package app.preview

internal data class ErrorState2(val message: String) : PreviewState {
    override fun toString(): String = "Error(message=$message)"
}
