/*
 * Holds the fixed list of built-in threshold presets and resolves a preset id to a template. Ids
 * starting with "custom:" go to SanpinTemplateStore; all other ids are looked up in the built-in
 * list, and an id that matches none gives null. Every built-in preset sets only temperature
 * limits, so its wetness and pressure limits stay null.
 */
package app.report

object ThresholdCatalog {

    /**
     * The bounds are: cold_chain 2.0 to 8.0, ilp_mu_3970_overheat upper 8.0 only,
     * ilp_mu_3970_freeze lower -0.5 only, cool 8.0 to 15.0, room 15.0 to 25.0, and frozen -25.0 to
     * -15.0. Neighbouring ranges share their edge values, 8.0 and 15.0. The ids are distinct, so
     * the firstOrNull lookup finds at most one entry.
     */
    val THRESHOLDS = listOf(
        SanpinThresholdTemplate(
            id = "cold_chain",
            nameRu = "ИЛП: норма (+2…+8 °C)",
            nameEn = "ILP: norm (+2…+8 °C)",
            descriptionRu = "МУ 3.3.2.3970-23, п. 4.7 — стандартный интервал «норма» для холодильного " +
                "оборудования. Термоиндикатор также фиксирует зоны >+8…+20 °C (48 ч), ≥+20…+30 °C (20 ч), " +
                "≥+30…+45 °C (10 ч), ≥+45 °C (1 ч) и <−0,5 °C (замораживание); для них — отдельные шаблоны анализа.",
            descriptionEn = "MU 3.3.2.3970-23, clause 4.7 — standard «norm» range for refrigerated storage. " +
                "Thermo-indicators also track >+8…+20 °C (48 h), ≥+20…+30 °C (20 h), ≥+30…+45 °C (10 h), " +
                "≥+45 °C (1 h) and <−0.5 °C (freezing); use dedicated analysis templates for those.",
            tempLoC = 2.0,
            tempHiC = 8.0,
        ),
        SanpinThresholdTemplate(
            id = "ilp_mu_3970_overheat",
            nameRu = "ИЛП: превышение нормы (> +8 °C)",
            nameEn = "ILP: above norm (> +8 °C)",
            descriptionRu = "МУ 3.3.2.3970-23, п. 4.7 — выход выше +8 °C. Суммарное время в зонах " +
                "+8…+20, +20…+30 и выше оценивается по длительности нарушений в отчёте.",
            descriptionEn = "MU 3.3.2.3970-23, clause 4.7 — temperature above +8 °C. Cumulative time in " +
                "+8…+20, +20…+30 zones is assessed from violation duration in the report.",
            tempHiC = 8.0,
        ),
        SanpinThresholdTemplate(
            id = "ilp_mu_3970_freeze",
            nameRu = "ИЛП: замораживание (< −0,5 °C)",
            nameEn = "ILP: freezing (< −0.5 °C)",
            descriptionRu = "МУ 3.3.2.3970-23, п. 4.7 — однократное понижение ниже −0,5 °C " +
                "(режим замораживания).",
            descriptionEn = "MU 3.3.2.3970-23, clause 4.7 — single drop below −0.5 °C (freezing event).",
            tempLoC = -0.5,
        ),
        SanpinThresholdTemplate(
            id = "cool",
            nameRu = "Прохладно (+8…+15 °C)",
            nameEn = "Cool (+8…+15 °C)",
            descriptionRu = "Прохладное хранение и перевозка",
            descriptionEn = "Cool storage and transport",
            tempLoC = 8.0,
            tempHiC = 15.0,
        ),
        SanpinThresholdTemplate(
            id = "room",
            nameRu = "Комнатная (+15…+25 °C)",
            nameEn = "Room (+15…+25 °C)",
            descriptionRu = "Комнатный температурный режим",
            descriptionEn = "Room temperature range",
            tempLoC = 15.0,
            tempHiC = 25.0,
        ),
        SanpinThresholdTemplate(
            id = "frozen",
            nameRu = "Морозильный (-25…-15 °C)",
            nameEn = "Frozen (-25…-15 °C)",
            descriptionRu = "Глубокая заморозка (морозильное оборудование, п. 4.9 МУ 3.3.2.3970-23)",
            descriptionEn = "Deep freeze (freezer equipment, MU 3.3.2.3970-23 clause 4.9)",
            tempLoC = -25.0,
            tempHiC = -15.0,
        ),
    )

    /**
     * The prefix check comes first, so an id like "custom:x" is passed whole, prefix included, to
     * SanpinTemplateStore.getTemplateInfo and is never compared with the built-in ids. "room"
     * returns the room preset, and an unknown id such as "warm" returns null.
     */
    fun findById(id: String): SanpinThresholdTemplate? = when {
        id.startsWith("custom:") -> SanpinTemplateStore.getTemplateInfo(id)
        else -> THRESHOLDS.firstOrNull { it.id == id }
    }
}
