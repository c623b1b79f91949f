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

    /** Sends [current] of [total] for [phase] when the stage, the whole percent or [indeterminate] (the stage's end) is new. */
    @JvmStatic
    fun update(phase: ExportStage, current: Long, total: Long, indeterminate: Boolean) {
        val sink = listener.get() ?: return
        this.current.set(phase)
        val percent = if (total > 0L) (current.coerceIn(0L, total) * 100 / total).toInt() else 0
        val last = state.get()
        if (last != null) {
            if (!indeterminate && last.stage == phase && last.percent == percent) return
            last.stage = phase
            last.percent = if (indeterminate) -1 else percent
        }
        sink(ReportExportProgress(phase, current, total, indeterminate))
    }

    @JvmStatic
    fun report(stage: ExportStage, completed: Long, total: Long, done: Boolean) = update(stage, completed, total, done)
}
