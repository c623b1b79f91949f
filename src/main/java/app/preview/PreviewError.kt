/*
 * Render-state variant holding a message, printed as Error(message=...).
 */
package app.preview

/** Ошибка PDF-предпросмотра. */
data class PreviewError(val message: String) : RenderState {
    override fun toString(): String = "Error(message=$message)"
}
