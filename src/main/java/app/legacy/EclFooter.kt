package app.legacy

import java.io.File

/**
 * Whether this file ends in the footer of a legacy ECL file. The legacy ECL layout (its reader,
 * ChartRenderer.parseEcl, is not in the tree) is not known, so no footer is recognised yet and
 * only ECLERK files (by their header) are detected.
 */
fun File.hasValidFooter(): Boolean = false
