/*
 * Returns a MeasurePolicy2 for a vertical arrangement and a horizontal alignment. The top and
 * start pair always shares one prebuilt instance. Any other pair is cached in the composition and
 * rebuilt only when an argument changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui.callbacks

import androidx.compose.runtime.Composer
import app.runtime.ComposerDefaults
import app.ui.modifier.AlignmentDefaults
import app.ui.modifier.HorizontalAlignment

object BoxWithConstraintsHolder {
    @JvmField
    val defaultScope = MeasurePolicy2(Arrangement.top, AlignmentDefaults.start)

    @JvmStatic
    fun remember(
        alignment: Vertical?,
        contentAlignment: HorizontalAlignment,
        composer: Composer,
        changed: Int
    ): MeasurePolicy2 {
        // The default pair needs no remembered slot, but it still opens and closes its own replace
        // group so that each branch has a separate group of its own.
        if (alignment == Arrangement.top && contentAlignment == AlignmentDefaults.start) {
            composer.startReplaceGroup(-1446604504)
            composer.endReplaceGroup()
            return defaultScope
        }
        composer.startReplaceGroup(-1446550657)
        // Non-zero when either argument may have changed since the last composition
        val invalid =
            (if ((((changed and 0xe) xor 6) > 4 && composer.changed(alignment)) || (changed and 6) == 4) 1 else 0) or
                (if ((((changed and 0x70) xor 0x30) <= 32 || !composer.changed(contentAlignment)) && (changed and 0x30) != 32) 0 else 1)
        var value = composer.rememberedValue()
        // A new policy is built when an argument has changed, or when the slot is still empty on
        // the first composition.
        if (invalid != 0 || value === ComposerDefaults.empty) {
            value = MeasurePolicy2(alignment, contentAlignment)
            composer.updateRememberedValue(value)
        }
        val policy = value as MeasurePolicy2
        composer.endReplaceGroup()
        return policy
    }
}
