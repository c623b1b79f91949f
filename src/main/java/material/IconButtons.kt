package material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * Facade for lowered calls of material3 IconButton: the callers' seven arguments (the content a lowered
 * composable lambda), the composer, the changed word and the default mask (bit i set = argument i takes its
 * default), handed on to the real IconButton.
 */
object IconButtons {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun iconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, shape: Shape?, content: Any,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val inner: @Composable () -> Unit = { (content as Function2<Composer, Int, Unit>).invoke(currentComposer, 1) }
        val body: @Composable () -> Unit = {
            val usedModifier = if (given(1) && modifier != null) modifier else Modifier
            val usedColors = if (given(3) && colors != null) colors else IconButtonDefaults.iconButtonColors()
            val usedSource = if (given(4)) interactionSource else null
            val usedShape = if (given(5) && shape != null) shape else IconButtonDefaults.standardShape
            IconButton(onClick, usedModifier, if (given(2)) enabled else true, usedColors, usedSource, usedShape, inner)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
