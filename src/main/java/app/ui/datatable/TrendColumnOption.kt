package app.ui.datatable

/**
 * A column of the data table that the table sheet can hide: "ch:<index>" for a channel, "derived:<kind>" for a
 * derived column (DataScreenKt.buildColumnOptions; DataTableSheet calls its key [id]).
 */
data class TrendColumnOption(val key: String, val label: String, val channelIndex: Int? = null, val derivedKey: String? = null) {
    val id: String get() = key
}
