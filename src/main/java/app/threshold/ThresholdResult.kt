package app.threshold

/** A value rated against a channel's thresholds, in the order the online screen switches on. */
enum class ThresholdResult {
    NoData,
    NoThreshold,
    BelowMin,
    Normal,
    Excellent,
    AboveMax,
}
