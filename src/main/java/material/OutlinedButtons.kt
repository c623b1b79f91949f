package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * Facade for lowered calls of material3 OutlinedButton (`V.o_2.k`): onClick, modifier, enabled, shape, colors,
 * elevation, border, the content as the caller's composable lambda (RowScope, composer, changed), the composer,
 * the changed word and the default mask (bit i set = argument i of OutlinedButton takes its default).
 */
object OutlinedButtons {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun outlinedButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        // A ComposableLambda is a Function2 first: Kotlin's cast to Function3 would refuse it.
        val label: (RowScope, Composer, Int) -> Unit = { scope, c, changed ->
            if (content is ComposableLambda) content.invoke(scope, c, changed) else (content as Function3<RowScope, Composer, Int, Unit>).invoke(scope, c, changed)
        }
        val body: @Composable () -> Unit = {
            OutlinedButton(
                onClick = onClick,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                enabled = if (given(2)) enabled else true,
                shape = if (given(3) && shape != null) shape else ButtonDefaults.outlinedShape,
                colors = if (given(4) && colors != null) colors else ButtonDefaults.outlinedButtonColors(),
                elevation = if (given(5)) elevation else null,
                border = if (given(6)) border else ButtonDefaults.outlinedButtonBorder(if (given(2)) enabled else true),
            ) { label.invoke(this, currentComposer, 0) }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
