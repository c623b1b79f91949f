/*
 * Emits one material3 segmented button per label in a single-choice row and marks the one whose
 * index equals selectedIndex as selected. Each click handler is a remembered IntValueCallbackTask
 * holding the index and onSelect. It is rebuilt only when either of them changes. Shapes start
 * from the default base shape: outer buttons keep rounded corners only on their outer side, middle
 * buttons are rectangular, and a lone button keeps the full shape.
 */
package app.ui3

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults as v2_2
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope as J2_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.common.LabelContent
import app.report.IntValueCallbackTask

class SingleChoiceSegmentedRow(
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val labels: List<String>
) : (J2_2, Composer, Int) -> Unit {

    override fun invoke(rowScope: J2_2, composer: Composer, changed: Int) {
        // If changed has neither bit 2 nor bit 4 set, rowScope is checked here: a changed scope
        // adds 4, an unchanged one 2. For example, changed 0 with a new scope gives dirty 4.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(rowScope)) 4 else 2) else changed
        // parametersChanged is false only when dirty masked with 0x13 equals 18; dirty 2 gives 2,
        // so the buttons are emitted.
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val labels = this.labels
            labels.forEachIndexed { index, label ->
                val selected = index == selectedIndex
                val onSelect = this.onSelect
                // A new callback is built when onSelect or index changed, or when nothing has been
                // remembered yet; otherwise the stored one is reused.
                val invalid = composer.f(onSelect) or composer.d(index)
                var remembered = composer.Q()
                if (invalid || remembered === Composer.Empty) {
                    remembered = IntValueCallbackTask(index, 3, onSelect)
                    composer.m0(remembered)
                }
                // Throws ClassCastException unless the remembered value is a () -> Unit.
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                val segmentDefaults = v2_2
                // size is read again from labels on each iteration, and --size compares index with
                // the last index. With 3 labels, index 0 zeroes its end corners, index 2 zeroes
                // its start corners, and index 1 gets RectangleShape.
                var size = labels.size
                val baseShape = baseShape(composer)
                // Throws ClassCastException if the base shape is not corner-based.
                val cornerShape = baseShape as CornerBasedShape
                var shape: Shape = cornerShape
                // Only the outer segments keep rounded corners on their outer side
                if (size != 1) {
                    shape = if (index == 0) {
                        val radius = ZeroCornerSize
                        cornerShape.copy(topEnd = radius, bottomEnd = radius)
                    } else if (index == --size) {
                        val radius = ZeroCornerSize
                        cornerShape.copy(topStart = radius, bottomStart = radius)
                    } else {
                        RectangleShape
                    }
                }
                // The label is a remembered composable lambda built from LabelContent.
                segmentedButton(
                    rowScope, selected, onClick, shape, null, false, null, null, null, null,
                    lambdas.ComposableLambdas.remember(920956415, LabelContent(label, 5), composer),
                    composer, dirty and 0xe
                )
            }
        } else {
            composer.W()
        }
    }
}

// The lowered composer calls of this file under its names: f/d changed, T shouldExecute, Q/m0 the remembered
// value, W skipToGroupEnd.
private fun Composer.f(value: Any?) = changed(value)
private fun Composer.d(value: Int) = changed(value)
/**
 * Swaps the argument order, so callers pass the low bit first.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
private fun Composer.T(lowBit: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, lowBit)
private fun Composer.Q() = rememberedValue()
private fun Composer.m0(value: Any?) = updateRememberedValue(value)
private fun Composer.W() = skipToGroupEnd()

/** material3's SegmentedButtonDefaults.baseShape, read with the given composer. */
private val baseShapeReader: @Composable () -> Shape = { v2_2.baseShape }

@Suppress("UNCHECKED_CAST")
private fun baseShape(composer: Composer): Shape = (baseShapeReader as Function2<Composer, Int, Shape>).invoke(composer, 0)

/** The lowered call of material3's SegmentedButton (selected, onClick, shape, default colours/border/icon, label). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
private fun segmentedButton(
    scope: J2_2, selected: Boolean, onClick: () -> Unit, shape: Shape, modifier: Any?, enabled: Boolean, colors: Any?,
    border: Any?, contentPadding: Any?, interactionSource: Any?, label: Function2<Composer, Int, Any?>, composer: Composer, changed: Int,
) {
    // SegmentedButton is wrapped in a composable lambda invoked with the caller's composer; label
    // then runs with currentComposer inside the button's label slot.
    val content: @Composable () -> Unit = {
        with(scope) { SegmentedButton(selected, onClick, shape, label = { label(currentComposer, 0) }) }
    }
    (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
