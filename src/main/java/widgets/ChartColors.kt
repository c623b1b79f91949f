package widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.report.screen.AccountInfo

/** The app palette's colours that ChartScreenKt reads (Widgets.appColors), packed as its lowered calls take them. */
class ChartColors(val theme: AccountInfo) {
    val titleText: Long = pack(theme.textPrimary)
    val headlineText: Long = pack(theme.textPrimary)
    val mutedText: Long = pack(theme.textMuted)
    val progressColor: Long = pack(theme.accent)
    val trackColor: Long = pack(theme.divider)
    val surface: Long = pack(theme.surface)

    private fun pack(color: Color): Long = Color(color.toArgb()).value.toLong()
}
