package app.datetime

import java.util.Locale

/**
 * The app's UI language; the ordinal order (RU, EN) is what settings and composer keys rely on.
 * The stored choice is "ui.language" (NavCheckpoint.getLanguage).
 */
enum class Language {
    RU,
    EN;

    fun toLocale(): Locale = when (this) {
        RU -> Locale.Builder().setLanguage("ru").setRegion("RU").build()
        EN -> Locale.ENGLISH
    }
}
