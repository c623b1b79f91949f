package app.report

/**
 * Progress of the export running on this thread. The exporter sets [listener], [state] and the
 * expected number of rows ([timeout], read back by [expectedTotal]) before writing and removes
 * them afterwards; the writers announce stages and row counts, and the listener receives a
 * [ReportExportProgress] for each new stage, each whole percent and each stage end.
 */
object ProgressTracker {
    @JvmField
    val listener = ThreadLocal<((Any?) -> Unit)?>()

    @JvmField
    val state = ThreadLocal<ProgressState?>()

    /** Expected number of rows of the export (null or 0: unknown). */
    @JvmField
    val timeout = ThreadLocal<Long?>()

    /** Stage the export on this thread is in. */
    @JvmField
    val current = ThreadLocal<ExportStage?>()

    @JvmStatic
    fun expectedTotal(): Long? = timeout.get()

    @JvmStatic
    fun setStage(stage: ExportStage) {
        current.set(stage)
        update(stage, 0L, 0L, false)
    }

    @JvmStatic
    fun setPhase(stage: ExportStage) = setStage(stage)

    @JvmStatic
    fun set(stage: ExportStage) = setStage(stage)

    /** Sends [completed] of [total] for [stage] when the stage, the whole percent or [done] is new. */
    @JvmStatic
    fun update(stage: ExportStage, completed: Long, total: Long, done: Boolean) {
        val sink = listener.get() ?: return
        current.set(stage)
        val percent = if (total > 0L) (completed.coerceIn(0L, total) * 100 / total).toInt() else 0
        val last = state.get()
        if (last != null) {
            if (!done && last.stage == stage && last.percent == percent) return
            last.stage = stage
            last.percent = if (done) -1 else percent
        }
        sink(ReportExportProgress(stage, completed, total, done))
    }

    @JvmStatic
    fun report(stage: ExportStage, completed: Long, total: Long, done: Boolean) = update(stage, completed, total, done)
}
