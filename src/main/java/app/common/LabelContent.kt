package app.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * A segment's label content (app.ui3.SingleChoiceSegmentedRow, kind 5): the label as text. Written from that caller;
 * other kinds show nothing.
 */
class LabelContent(private val label: String, private val kind: Int) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { if (kind == 5) Text(label) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
