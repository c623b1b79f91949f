/*
 * Holds insertion-ordered weights per export stage and their summed total.
 */
package app.report

    data class ReportExportWorkPlan(
        val weights: LinkedHashMap<ExportStage, Double>
    ) {

        /**
         * Floored at 0.000001 so an empty, all-zero or negative weight sum never yields a total at
         * or below zero.
         */
        val totalWeight = weights.values.sum().coerceAtLeast(0.000001)

        companion object {
            private val stageOrder = listOf(
                ExportStage.PreparingData,
                ExportStage.LoadingResources,
                ExportStage.BuildingSummary,
                ExportStage.BuildingCharts,
                ExportStage.BuildingTable,
                ExportStage.BuildingViolations,
                ExportStage.SavingFile
            )
        }

    }
