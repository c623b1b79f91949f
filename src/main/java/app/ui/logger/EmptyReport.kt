package app.ui.logger

import app.report.SanpinCustomTemplateBounds

/** Opens the editor for a new custom template: no name and no bounds yet, saved under a fresh id. */
data class EmptyReport(
    override val name: String = "",
    override val bounds: SanpinCustomTemplateBounds = SanpinCustomTemplateBounds(null, null, null, null, null, null),
) : Change()
