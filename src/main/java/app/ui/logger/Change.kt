package app.ui.logger

import app.report.SanpinCustomTemplateBounds

/** What the template editor was opened for, with the template's name and bounds. */
sealed class Change {
    abstract val name: String
    abstract val bounds: SanpinCustomTemplateBounds
}
