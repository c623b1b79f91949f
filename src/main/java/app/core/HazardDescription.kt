package app.core

import app.datetime.Language
import app.report.ChartRenderer
import app.report.HazardLatchAnalysis

/**
 * The latch analysis as one sentence for the hazard card, in the words of the report banner
 * (LayoutStateHolder): which limit was crossed, then what the last session's archive shows.
 */
internal fun ChartRenderer.describeAnalysis(analysis: HazardLatchAnalysis, language: Language): String {
    val ru = language == Language.RU
    val crossed = describeViolation(analysis, ru)
    val sid = analysis.lastSessionCatalogNumber
    return when {
        analysis.lastSessionIndex < 0 ->
            if (ru) "При записи $crossed. Загрузите сессии и откройте отчёт для просмотра точек нарушения."
            else "During recording, $crossed. Load sessions and open the report to review violation points."
        analysis.latchWithoutArchiveViolations ->
            if (ru) "При записи $crossed. В сессии $sid по архиву точек нарушения не найдено — проверьте настройки границ в конфигурации регистратора."
            else "During recording, $crossed. Session $sid has no violation points in the archive — check limit settings in the device configuration."
        else -> {
            val time = formatPeriod(analysis.totalViolationSec, ru)
            val count = analysis.totalViolationPoints
            if (ru) "При записи $crossed. Сессия $sid: $count точек с нарушением, $time."
            else "During recording, $crossed. Session $sid: $count violation points, $time."
        }
    }
}
