/*
 * Render-state variant carrying a PdfDocument, printed as Ready(session=...).
 */
package app.preview

/** PDF-сессия готова. */
data class ReadySession(val session: PdfDocument) : RenderState {
    override fun toString(): String = "Ready(session=$session)"
}
