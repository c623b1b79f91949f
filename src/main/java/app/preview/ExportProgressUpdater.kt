/*
 * Turns one export progress event into UI state: a localized stage label, a percentage, an
 * estimated remaining time and a combined status line. The tracker object carries memory between
 * calls: the current stage, when it began, its last counts, the finished stages and the last
 * smoothed estimate. Because of that, update is meant to run once per event, in order. Percent is
 * the weight of the finished stages plus the counted fraction of the current stage, divided by the
 * plan's total weight. The time estimate extends the current stage's time per unit over its
 * remaining units and over unfinished stages scaled by weight, then smooths the result.
 */
package app.preview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.report.ReportExportEtaTracker
import app.report.ReportExportProgress
import app.report.ExportStage
import kotlin.math.roundToLong

/** ExportActionHandler branch 4's `exportReport`: [progress] through the updater into the job's progress states. */
@Suppress("UNCHECKED_CAST")
internal suspend fun exportReport(language: Language, progress: ReportExportProgress, stateLabel: MutableState<*>, stats: ReportExportEtaTracker,
    remainingSeconds: State<*>, percent: MutableState<*>, remainingText: MutableState<*>) = ExportProgressUpdater(language, progress,
    stateLabel as MutableState<String?>, stats, remainingSeconds as MutableState<Long?>, percent as MutableState<Int?>, remainingText as MutableState<String?>).update()

/**
 * Holds the inputs of one update; results go into the passed MutableState objects, and all memory
 * between calls lives in stats.
 */
private class ExportProgressUpdater(
    private val language: Language,
    private val progress: ReportExportProgress,
    private val stateLabel: MutableState<String?>,
    private val stats: ReportExportEtaTracker,
    private val remainingSeconds: MutableState<Long?>,
    private val percent: MutableState<Int?>,
    private val remainingText: MutableState<String?>,
) {
    suspend fun update() {
        // Stage ordinals follow the declaration order of ExportStage.
        stateLabel.value = when (progress.stage.ordinal) {
            // Each branch does the same lookup for its stage's key: the English table, then the
            // default table, then the key name for English, and the default table then the key
            // name otherwise.
            0 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_PREPARING]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_PREPARING]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_PREPARING.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_PREPARING]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_PREPARING.name
                }
            1 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_RESOURCES]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_RESOURCES]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_RESOURCES.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_RESOURCES]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_RESOURCES.name
                }
            2 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_SUMMARY]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_SUMMARY]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_SUMMARY.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_SUMMARY]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_SUMMARY.name
                }
            3 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_CHARTS]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_CHARTS]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_CHARTS.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_CHARTS]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_CHARTS.name
                }
            4 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_TABLE]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_TABLE]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_TABLE.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_TABLE]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_TABLE.name
                }
            5 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_VIOLATIONS]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_VIOLATIONS]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_VIOLATIONS.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_VIOLATIONS]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_VIOLATIONS.name
                }
            6 ->
                when (language) {
                    Language.EN -> StringResources.englishStrings[StringKey.REPORT_EXPORT_PROGRESS_SAVING]
                        ?: StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_SAVING]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_SAVING.name
                    else -> StringResources.defaultStrings[StringKey.REPORT_EXPORT_PROGRESS_SAVING]
                        ?: StringKey.REPORT_EXPORT_PROGRESS_SAVING.name
                }
            else -> throw NoWhenBranchMatchedException()
        }
        val weights = stats.workPlan.weights
        val completedStages = stats.completedStages
        val readyStage = progress.stage
        val now = stats.clock()
        val prevTracked = stats.currentStage
        // A stage change closes out the tracked stage, which may be marked finished, and resets
        // the stage timer, the counters and the smoothed estimate so the new stage builds its own
        // estimate.
        if (prevTracked != null && prevTracked != readyStage) {
            val completedN = stats.stageCompleted
            val totalN = stats.stageTotal
            // True only when the last recorded counts reached their total, for example 500 of 500;
            // the -1 reset values never qualify.
            val hadRealCounts = totalN > 0L && completedN >= totalN
            // Count-driven stages only count as done when their counter reached the total.
            when {
                prevTracked == ExportStage.BuildingTable ||
                    prevTracked == ExportStage.BuildingViolations ||
                    prevTracked == ExportStage.PreparingData ->
                    if (hadRealCounts) {
                        completedStages.add(prevTracked)
                    }
                else -> completedStages.add(prevTracked)
            }
            stats.stageStartedAt = now
            stats.stageCompleted = -1L
            stats.stageTotal = -1L
            stats.lastEstimateMs = null
        }
        stats.currentStage = readyStage
        // Removing the running stage keeps its weight from being counted twice if it was marked
        // finished earlier and is now entered again.
        completedStages.remove(readyStage)
        // Only valid counts are stored, so a table, violations or preparing stage that never
        // reports counts keeps -1 and is not marked finished when it ends.
        if (progress.completed >= 0L && progress.total > 0L) {
            stats.stageCompleted = progress.completed
            stats.stageTotal = progress.total
        }

        val current = progress.stage
        val completed = progress.completed
        val total = progress.total
        val rawWFrac = weights[current] ?: 0.0
        // The floor keeps scaleAfter from dividing by zero when the current stage has no weight or
        // is missing from the plan.
        val wFrac = if (rawWFrac < 1e-6) 1e-6 else rawWFrac
        // Stages still ahead are every stage that is neither current nor finished; their weights
        // set how much work is extrapolated after the current stage.
        val afterStages =
            weights.entries.filter { (stage, _) ->
                stage != current && stage !in completedStages
            }
        val afterWFrac = afterStages.sumOf { it.value }
        val percentF: Float
        val remainingS: Long?
        if (completed >= 0L && total > 0L) {
            val doneWork = completed.coerceAtLeast(0L).toDouble()
            val totalWork = total.coerceAtLeast(1L).toDouble()
            val frac = (doneWork / totalWork).coerceIn(0.0, 1.0)
            val doneStageW = completedStages.sumOf { s -> weights[s] ?: 0.0 }
            // Example: finished weight 2, current weight 3, half done and total weight 10 give (2
            // + 0.5 × 3) / 10 = 0.35.
            percentF = ((doneStageW + frac * rawWFrac) / stats.workPlan.totalWeight).coerceIn(0.0, 1.0).toFloat()
            val elapsed = (now - stats.stageStartedAt).coerceAtLeast(1L).toDouble()
            // Too little data for a stable estimate yet.
            if (elapsed < 800.0 || doneWork < 200.0 || frac < 0.008) {
                remainingS = null
            } else {
                // Later stages are assumed to take totalWork units times their weight relative to
                // the current stage. Example: 2000 ms for 400 of 1000 units is 5 ms per unit; with
                // the remaining weight equal to the current weight, 600 + 1000 = 1600 units
                // remain, so the estimate is 8000 ms.
                val tUnit = elapsed / doneWork
                val remCur = (totalWork - doneWork).coerceAtLeast(0.0)
                val scaleAfter = afterWFrac / wFrac
                val remaining = remCur + scaleAfter * totalWork
                val estNew = tUnit * remaining
                val estPrev = stats.lastEstimateMs
                // Smooth against the previous estimate, reacting faster to increases.
                val blend = when {
                    estPrev == null -> 1.0
                    estNew > estPrev -> 0.45
                    else -> 0.22
                }
                // Example: a previous 10000 and a lower new 8000 (blend 0.22) give 0.22 × 8000 +
                // 0.78 × 10000 = 9560.
                val estMs =
                    if (estPrev == null) estNew else blend * estNew + (1.0 - blend) * estPrev
                // Below 97% of the stage, the estimate never drops below the time left in the
                // current stage alone, which is 5 × 600 = 3000 in the example above.
                val withBusy =
                    if (frac < 0.97) {
                        maxOf(estMs, tUnit * remCur)
                    } else {
                        estMs
                    }
                // Stored as the base for the next call's smoothing and for later events that bring
                // no counts.
                stats.lastEstimateMs = withBusy
                remainingS = withBusy.roundToLong().coerceAtLeast(0L)
            }
        } else {
            // Without counts, only finished stages count, capped below 1 so the bar never reads
            // complete; the time repeats the last stored estimate, which is null right after a
            // stage change.
            val doneStageW =
                completedStages.sumOf { s -> weights[s] ?: 0.0 }
            percentF =
                (doneStageW / stats.workPlan.totalWeight).coerceIn(0.0, 0.999).toFloat()
            remainingS = stats.lastEstimateMs?.let { it.roundToLong() }
        }

        remainingSeconds.value = remainingS
        // Truncated and capped at 99, so 0.356 becomes 35 and the display never reaches 100.
        percent.value = (percentF * 100f).toInt().coerceIn(0, 99)
        val remainingLabel = remainingSeconds.value
        val percentValue = percent.value
        val timeLabel = remainingLabel?.let {
            var ms = it
            // The value is read as milliseconds; below 97% anything under a second is raised to
            // 1000, so the label never shows 0 seconds while work remains.
            if ((percentValue ?: 0) < 97 && ms < 1000L) ms = 1000L
            val totalSeconds = (ms / 1000L).coerceAtLeast(0L)
            // Example: 3725000 ms is 3725 s, which is 1 h 2 min 5 s; once hours are present the
            // seconds are dropped, so English shows 1h 2m.
            val hours = totalSeconds / 3_600L
            val minutes = (totalSeconds % 3_600L) / 60L
            val seconds = totalSeconds % 60L
            val duration = when (language) {
                Language.EN -> when {
                    hours > 0L -> if (minutes > 0L) {
                        "${hours}h ${minutes}m"
                    } else {
                        "${hours}h"
                    }
                    // Zero parts are left out: 60 s shows as 1m and 65 s as 1m 5s.
                    minutes > 0L -> if (seconds > 0L) {
                        "${minutes}m ${seconds}s"
                    } else {
                        "${minutes}m"
                    }
                    else -> "${seconds}s"
                }
                else -> when {
                    // Same rules as the English branch, with Russian unit words.
                    hours > 0L -> if (minutes > 0L) {
                        "$hours ч $minutes мин"
                    } else {
                        "$hours ч"
                    }
                    minutes > 0L -> if (seconds > 0L) {
                        "$minutes мин $seconds сек"
                    } else {
                        "$minutes мин"
                    }
                    else -> "$seconds сек"
                }
            }
            if (language == Language.EN) "About $duration left" else "Осталось ≈ $duration"
        }
        // Priority is time plus percent joined by a middle dot, then time alone, then a nonzero
        // percent alone, then an estimating placeholder.
        remainingText.value = when {
            timeLabel != null && percentValue != null -> "$timeLabel · $percentValue%"
            timeLabel != null -> timeLabel
            percentValue != null && percentValue > 0 ->
                if (language == Language.EN) {
                    "About $percentValue% done"
                } else {
                    "Готово ≈ $percentValue%"
                }
            else -> if (language == Language.EN) "Estimating time…" else "Оцениваем время…"
        }
    }

}
