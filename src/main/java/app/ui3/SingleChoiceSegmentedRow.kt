package app.ui3

import V.B2_2
import V.J2_2
import V.v2_2
import V.y2_2
import V.z2_2
import app.common.LabelContent
import app.report.IntValueCallbackTask

/**
 * Draws one segment per label. An empty list draws nothing.
 */
class SingleChoiceSegmentedRow(
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val labels: List<String>
) : (J2_2, Z.s_2, Int) -> Unit {

    override fun invoke(rowScope: J2_2, composer: Z.s_2, changed: Int) {
        // When bits 2 and 4 are clear, 4 or 2 is added from composer.f(rowScope). Mask 0x13 is
        // then compared against 18.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(rowScope)) 4 else 2) else changed
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val labels = this.labels
            labels.forEachIndexed { index, label ->
                val selected = index == selectedIndex
                val onSelect = this.onSelect
                val invalid = composer.f(onSelect) or composer.d(index)
                var remembered = composer.Q()
                // A new IntValueCallbackTask is stored only when onSelect or index changed, or
                // when the stored value is Z.n_2.a.
                if (invalid || remembered === Z.n_2.a) {
                    remembered = IntValueCallbackTask(index, 3, onSelect)
                    composer.m0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as () -> Unit
                val segmentDefaults = v2_2.a
                var size = labels.size
                val baseShape = B2_2.a(Y.I_2.j, composer)
                val cornerShape = baseShape as H.e_2
                var shape: u0.O_2 = cornerShape
                // Only the outer segments keep rounded corners on their outer side
                if (size != 1) {
                    // With a single label, the base shape is kept whole.
                    shape = if (index == 0) {
                        val radius = z2_2.i
                        H.e_2.b(cornerShape, null, radius, radius, null, 9)
                    } else if (index == --size) {
                        val radius = z2_2.i
                        H.e_2.b(cornerShape, radius, null, null, radius, 6)
                    } else {
                        u0.y_2.b
                    }
                }
                // Only bits 0xe (2, 4, 8) of dirty are passed on.
                y2_2.a(
                    rowScope, selected, onClick, shape, null, false, null, null, null, null,
                    h0.j_2.c(920956415, LabelContent(label, 5), composer),
                    composer, dirty and 0xe
                )
            }
        } else {
            composer.W()
        }
    }
}
