/*
 * Holds one threshold preset: a name and description in Russian and English, plus optional low and
 * high limits that default to null.
 */
package app.report

import app.datetime.Language

data class SanpinThresholdTemplate(
    val id: String,
    val nameRu: String,
    val nameEn: String,
    val descriptionRu: String,
    val descriptionEn: String,
    val tempLoC: Double? = null,
    val tempHiC: Double? = null,
    val wetnessLoPct: Double? = null,
    val wetnessHiPct: Double? = null,
    val pressureLo: Double? = null,
    val pressureHi: Double? = null,
) {
    /**
     * Language.RU picks the Russian name; every other language gets the English one.
     */
    fun localizedName(lang: Language): String = if (lang == Language.RU) nameRu else nameEn
}
