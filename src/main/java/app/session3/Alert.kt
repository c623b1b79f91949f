/*
 * Records low and high trigger flags with optional summary text.
 */
package app.session3

internal data class Alert(
    val triggeredLo: Boolean,
    val triggeredHi: Boolean,
    val summaryText: String?
)
