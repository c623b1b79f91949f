package app.preview

data class CsvPreviewTable(
    val title: String,
    val header: List<String>,
    val body: List<List<String>>,
    /** Доп. строки к таблице. */
    val notes: List<String> = emptyList(),
    /** Есть ещё данные. */
    val hasMore: Boolean = false,
    /** Индекс следующей строки. */
    val nextLineIndex: Int = -1,
    /** Число колонок. */
    val colCount: Int = 0
)
