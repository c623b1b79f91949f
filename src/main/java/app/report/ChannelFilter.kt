package app.report

/** Channel filter state: enabled flag + min/max string values. */
data class ChannelFilter(val enabled: Boolean = false, val maxStr: String = "", val minStr: String = "") {
    /**
     * A comma is accepted as the decimal separator. Blank or unparsable text gives null.
     */
    fun minAsDouble() = minStr.trim().replace(',', '.').toDoubleOrNull()

    fun maxAsDouble() = maxStr.trim().replace(',', '.').toDoubleOrNull()
}
