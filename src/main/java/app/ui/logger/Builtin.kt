/*
 * Selection key naming a built-in threshold template by its id.
 */
package app.ui.logger

data class Builtin(val id: String) : TemplateKind
