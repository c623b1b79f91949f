package app.report.screen

import androidx.compose.ui.graphics.Color

/**
 * The app's colour palette (despite the name): one instance per light and dark theme. Screens get
 * the current one from app.ui3.currentTheme(). Role names differ between screens, so each role
 * answers to the names its callers read.
 */
class AccountInfo(
    @get:JvmName("getBackground") val background: Color,
    @get:JvmName("getSurface") val surface: Color,
    @get:JvmName("getTextPrimary") val textPrimary: Color,
    @get:JvmName("getTextSecondary") val textSecondary: Color,
    @get:JvmName("getTextMuted") val textMuted: Color,
    @get:JvmName("getAccent") val accent: Color,
    @get:JvmName("getAccentText") val accentText: Color,
    @get:JvmName("getDivider") val divider: Color,
    @get:JvmName("getSuccess") val success: Color,
    @get:JvmName("getWarning") val warning: Color,
    @get:JvmName("getError") val error: Color,
    val isDark: Boolean,
) {
    @get:JvmName("getBackgroundColor") val backgroundColor: Color get() = background
    @get:JvmName("getSurfaceColor") val surfaceColor: Color get() = surface
    @get:JvmName("getCardColor") val cardColor: Color get() = surface
    @get:JvmName("getTextColor") val textColor: Color get() = textPrimary
    @get:JvmName("getText") val text: Color get() = textPrimary
    @get:JvmName("getTitle") val title: Color get() = textPrimary
    @get:JvmName("getTitleColor") val titleColor: Color get() = textPrimary
    @get:JvmName("getTitleText") val titleText: Color get() = textPrimary
    @get:JvmName("getHeaderPrimary") val headerPrimary: Color get() = textPrimary
    @get:JvmName("getOnBackground") val onBackground: Color get() = textPrimary
    @get:JvmName("getTextEmphasis") val textEmphasis: Color get() = textPrimary
    @get:JvmName("getBodyColor") val bodyColor: Color get() = textSecondary
    @get:JvmName("getSubtitle") val subtitle: Color get() = textSecondary
    @get:JvmName("getHeaderSecondary") val headerSecondary: Color get() = textSecondary
    @get:JvmName("getSecondaryTextColor") val secondaryTextColor: Color get() = textSecondary
    @get:JvmName("getMuted") val muted: Color get() = textMuted
    @get:JvmName("getMutedColor") val mutedColor: Color get() = textMuted
    @get:JvmName("getMutedText") val mutedText: Color get() = textMuted
    @get:JvmName("getPrimary") val primary: Color get() = accent
    @get:JvmName("getPrimaryColor") val primaryColor: Color get() = accent
    @get:JvmName("getAccentColor") val accentColor: Color get() = accent
    @get:JvmName("getLinkColor") val linkColor: Color get() = accent
    @get:JvmName("getHighlightColor") val highlightColor: Color get() = accent
    @get:JvmName("getIconColor") val iconColor: Color get() = accent
    @get:JvmName("getOnAccent") val onAccent: Color get() = accentText
    @get:JvmName("getTextTertiary") val textTertiary: Color get() = textMuted
    /** The session number badge behind onAccent text (guess: the accent itself). */
    @get:JvmName("getAccentContainer") val accentContainer: Color get() = accent
    @get:JvmName("getColor") val color: Color get() = accent
    /** The filtered saved-reports list's summary card (ReportListScreen; guess: the accent over the surface, faint). */
    @get:JvmName("getHighlight") val highlight: Color get() = accent.copy(alpha = 0.12f)
    /** The found-reports count on that card (ReportScreenLambda; guess: the accent). */
    @get:JvmName("getPrimaryDeep") val primaryDeep: Color get() = accent
    @get:JvmName("getDividerColor") val dividerColor: Color get() = divider
    @get:JvmName("getOutline") val outline: Color get() = divider
    /** A disabled field's fill and border (ReportScreens' read-only date fields; guess: the surface and the divider). */
    val surfaceDisabled: Color get() = surface
    val outlineDisabled: Color get() = divider

    companion object {
        @JvmField
        val Light = AccountInfo(
            background = Color(0xFFF4F6F9),
            surface = Color(0xFFFFFFFF),
            textPrimary = Color(0xFF1B1F24),
            textSecondary = Color(0xFF4E5864),
            textMuted = Color(0xFF7D8794),
            accent = Color(0xFF1F6FD6),
            accentText = Color(0xFFFFFFFF),
            divider = Color(0xFFDCE1E7),
            success = Color(0xFF2E7D32),
            warning = Color(0xFFB26A00),
            error = Color(0xFFC62828),
            isDark = false,
        )

        @JvmField
        val Dark = AccountInfo(
            background = Color(0xFF121417),
            surface = Color(0xFF1D2126),
            textPrimary = Color(0xFFE8EAED),
            textSecondary = Color(0xFFB3BBC5),
            textMuted = Color(0xFF87919C),
            accent = Color(0xFF5E9EFF),
            accentText = Color(0xFF0B1A2E),
            divider = Color(0xFF343A42),
            success = Color(0xFF66BB6A),
            warning = Color(0xFFFFB74D),
            error = Color(0xFFEF5350),
            isDark = true,
        )

        /** The palette of the dark (true) or light (false) theme. */
        @JvmStatic
        fun of(dark: Boolean): AccountInfo = if (dark) Dark else Light
    }
}
