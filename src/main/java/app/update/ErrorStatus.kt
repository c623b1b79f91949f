/*
 * Update status holding an error message; it prints as Error(message=...).
 */
package app.update

data class ErrorStatus(val message: String) : UpdateStatus() {
    override fun toString(): String = "Error(message=$message)"
}
