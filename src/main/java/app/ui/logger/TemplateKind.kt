package app.ui.logger

/** Which config template is picked: a built-in one by id, or a user's saved one by file id. */
sealed interface TemplateKind
