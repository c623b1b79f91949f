package material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * Facade for lowered calls of material3 TextButton as the dialogs' confirm and dismiss buttons make them
 * (`V.o_2.p(onClick, modifier, enabled, shape, colors, elevation, label, composer, changed, defaults)`): the label the
 * caller's composable lambda (RowScope, composer, changed); bit i of the default mask set = argument i of TextButton
 * takes its default.
 */
object TextButtons {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun textButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val label: (RowScope, Composer, Int) -> Unit = { scope, c, changed ->
            if (content is ComposableLambda) content.invoke(scope, c, changed) else (content as Function3<RowScope, Composer, Int, Unit>).invoke(scope, c, changed)
        }
        val body: @Composable () -> Unit = {
            TextButton(
                onClick = onClick,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                enabled = if (given(2)) enabled else true,
                shape = if (given(3) && shape != null) shape else ButtonDefaults.textShape,
                colors = if (given(4) && colors != null) colors else ButtonDefaults.textButtonColors(),
                elevation = if (given(5)) elevation else null,
            ) { label.invoke(this, currentComposer, 0) }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
