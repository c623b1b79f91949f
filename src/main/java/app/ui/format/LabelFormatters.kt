package app.ui.format

import app.core2.DataTableRangeInput

/** Label formatters (kind 28: a threshold row as text, "<key>:<low>:<high>", which keys AnalysisScreen's pipeline). */
class LabelFormatters(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence {
        val rule = value as DataTableRangeInput
        return "${rule.key}:${rule.loState}:${rule.hiState}"
    }
}
