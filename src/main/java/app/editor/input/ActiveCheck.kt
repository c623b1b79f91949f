/*
 * Reports whether a Tone's text equals the text of its latest layout result. Kinds 0 and 1 give
 * false for a null target and otherwise defer to kind 2.
 */
package app.editor.input

import androidx.compose.ui.text.TextLayoutResult as LayoutResult

class ActiveCheck(
    val target: Tone?,
    val kind: Int
) : () -> Boolean {

    override fun invoke(): Boolean {
        return when (kind) {
            0 -> {
                if (target != null) ActiveCheck(target, 2).invoke() else false
            }

            1 -> {
                if (target != null) ActiveCheck(target, 2).invoke() else false
            }

            // Whether the current text is the one the last layout was made from
            else -> {
                val tone = target!!
                val text = tone.text
                // Before any layout result exists the right side is null, so the check fails for
                // any non-null text.
                val value = tone.layoutResultState.value as LayoutResult?
                text == value?.layoutInput?.text
            }
        }
    }
}
