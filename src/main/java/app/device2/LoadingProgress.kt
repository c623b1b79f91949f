package app.device2

data class LoadingProgress(
    val isLoading: Boolean = false,
    val message: String = "",
    val current: Int = 0,
    val total: Int = 0,
    val bytesRead: Int = 0,
    val bytesTotal: Int = 0
) {
    /**
     *  Calcola il progresso (0f..1f), -1f se non determinabile
     */
    fun getProgress(): Float {
        // Byte counts take priority over item counts; 512 of 1024 bytes gives 0.5. If neither
        // total is positive, the result is -1.
        if (bytesTotal > 0) {
            val den = if (bytesTotal < 1) 1 else bytesTotal
            val val1 = bytesRead.toFloat() / den
            return val1.coerceIn(0.0f, 1.0f)
        } else {
            if (total > 0) {
                val val2 = current.toFloat() / total
                return val2.coerceIn(0.0f, 1.0f)
            }
        }
        return -1.0f
    }

    /**
     * True se è possibile mostrare una progress bar determinata
     */
    val hasProgress: Boolean
        get() = getProgress() >= 0f

}
