package app.settings

/* variant 1's (left out)
import animation.Animations
import animation.Easings
import animation.Specs
*/
import controls.Chips
/* variant 1's (left out)
import controls.StaggerEffect
import draw.AlphaModifier
import graphics.Layers
import runtime.Compose
*/
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerDefaults
/* variant 1's (left out)
import app.dialogs.MutableState
import screens.OffsetBlock
*/
import app.chart2.StringKey
import app.chart2.StringResources as Strings
/* variant 1's (left out)
import ui.BaseModifier
import ui.Modifier
*/
import app.settings.PreferenceAndResourceAction as SettingsActions

class OptionContent(@JvmField val value: Int, @JvmField val variant: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // Decimal places choice chips
                val composer = p2 as Composer
                val changed = p3 as Int
                // Skipped when nothing changed; the chips read only value, which comes from the
                // constructor.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val oneDecimalLabel = Strings.stringResource(StringKey.SETTINGS_UNITS_DECIMAL_1, emptyArray<Any>(), composer)
                    val decimals = value
                    // Only 1 and 2 mark a chip as selected; any other value leaves both chips
                    // unselected.
                    val oneSelected = decimals == 1
                    var oneAction = composer.rememberedValue()
                    val empty = ComposerDefaults.empty
                    // These actions take no keys, so each is created once per composition slot and
                    // kept for the lifetime of this group.
                    if (oneAction === empty) {
                        oneAction = SettingsActions(2)
                        composer.updateRememberedValue(oneAction)
                    }
                    Chips.choiceChip(oneDecimalLabel, oneSelected, oneAction as Function0<*>, null, composer, 384, 8)
                    val twoDecimalsLabel = Strings.stringResource(StringKey.SETTINGS_UNITS_DECIMAL_2, emptyArray<Any>(), composer)
                    val twoSelected = decimals == 2
                    var twoAction = composer.rememberedValue()
                    if (twoAction === empty) {
                        twoAction = SettingsActions(3)
                        composer.updateRememberedValue(twoAction)
                    }
                    Chips.choiceChip(twoDecimalsLabel, twoSelected, twoAction as Function0<*>, null, composer, 384, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            /* Variant 1 (a staggered fade-in modifier: StaggerEffect, OffsetBlock and the animation facades
               Animations/Specs/Easings, AlphaModifier, Layers in no file) left out; nothing constructs it.
            else -> {
                // Staggered fade and offset applied to a modifier
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                // Everything here sits in one replace group, closed just before returning the
                // modifier.
                composer.startReplaceGroup(-238131887)
                var visibleState = composer.rememberedValue()
                val empty = ComposerDefaults.empty
                // Visibility starts false on first composition, so the item begins transparent and
                // offset.
                if (visibleState === empty) {
                    visibleState = Compose.mutableStateOf(false)
                    composer.updateRememberedValue(visibleState)
                }
                val visible = visibleState as MutableState<*>
                val delayIndex = value
                // The effect is keyed on the delay index, so a new index relaunches it with the
                // state still shared.
                val indexInvalid = composer.changedInt(delayIndex)
                var effect = composer.rememberedValue()
                if (indexInvalid || effect === empty) {
                    effect = StaggerEffect(delayIndex, visible, null, 0)
                    composer.updateRememberedValue(effect)
                }
                Compose.launchedEffect(effect as Function2<*, *, *>, composer, delayIndex)
                // Once visible turns true, alpha animates from 0 to 1 and the offset springs from
                // 10 to 0. Both run in reverse if it turns false.
                val alpha = Animations.animateFloat(if (visible.value as Boolean) 1.0f else 0.0f, Specs.tween(280, 2, Easings.linear),
                    "ec-stagger-alpha", composer, 3072, 20)
                val offset = Animations.animateDp(if (visible.value as Boolean) 0f else 10f, Specs.spring(0.75f, 1500.0f, null, 4),
                    composer, 432, 8)
                val faded = AlphaModifier.alpha(modifier, (alpha.value as Number).toFloat())
                // The layer block captures the offset state object and is rebuilt only when that
                // object changes, not on every new offset value.
                val offsetInvalid = composer.changed(offset)
                var layerBlock = composer.rememberedValue()
                if (offsetInvalid || layerBlock === empty) {
                    layerBlock = OffsetBlock(offset, 5)
                    composer.updateRememberedValue(layerBlock)
                }
                val result = faded.then(Layers.graphicsLayer(BaseModifier.INSTANCE, layerBlock as Function1<*, *>))
                composer.end(false)
                return result
            }
            */
            else -> return Unit
        }
    }
}
