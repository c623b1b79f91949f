package app.report

/** Сигнатура файлов ECLERK «ECLK» и индекс по умолчанию. */
internal object EclkConstants {
    /**
     * Four bytes that every parsed file must start with.
     */
    val MAGIC = "ECLK".toByteArray()
    const val DEFAULT_INDEX = 0
}
