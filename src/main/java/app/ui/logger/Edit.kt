/*
 * Change holding a stored template's fileId with its edited name and bounds.
 */
package app.ui.logger

import app.report.SanpinCustomTemplateBounds

data class Edit(
    val fileId: String,
    override val name: String,
    override val bounds: SanpinCustomTemplateBounds,
) : Change()
