/*
 * Preview-state variant carrying a CsvPreviewModel, printed as Ready(model=...).
 */
package app.preview

/** Модель предпросмотра готова. */
data class ReadyModelState(val model: CsvPreviewModel) : PreviewState {
    override fun toString(): String = "Ready(model=$model)"
}
