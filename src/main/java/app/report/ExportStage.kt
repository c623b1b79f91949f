package app.report

/** Steps of a report export, in the order they run; progress weights are keyed by them. */
enum class ExportStage {
    PreparingData,
    LoadingResources,
    BuildingSummary,
    BuildingCharts,
    BuildingTable,
    BuildingViolations,
    SavingFile,
}
