/*
 * Bundles a tone, Russian and English headline and lines, and an optional registry URL.
 */
package app.meter

data class MeterVerificationSummary(
    val tone: Tone,
    val headlineRu: String,
    val headlineEn: String,
    val linesRu: List<String>,
    val linesEn: List<String>,
    val registryUrl: String?,
)
