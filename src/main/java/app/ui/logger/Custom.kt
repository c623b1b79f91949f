/*
 * Selection key naming a user template by its stored fileId.
 */
package app.ui.logger

data class Custom(val fileId: String) : TemplateKind
