package app.report

import app.datetime.Language

/**
 * One line naming a template's bounds, "Температура: 2…8 °C; Влажность: ≤ 70 %". The bounds are
 * stored in °C; with [unit] "°F" the temperature bounds are shown converted, under that label.
 */
fun thresholdSummary(template: SanpinThresholdTemplate, language: Language, unit: String): String {
    val fahrenheit = unit.trim() == "°F"
    val shown = if (!fahrenheit) template else
        template.copy(tempLoC = template.tempLoC?.let { it * 9.0 / 5.0 + 32 }, tempHiC = template.tempHiC?.let { it * 9.0 / 5.0 + 32 })
    val text = ChartRenderer.formatLabeledValues(shown, language).joinToString("; ")
    return if (unit.isBlank()) text else text.replace("°C", unit.trim())
}
