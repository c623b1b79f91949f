@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chart2.StringKey
import app.chart2.StringResources as Strings
import app.section.SectionCard
import java.io.File

/**
 * Content lambdas selected by [caseId]: 0 draws the alert settings column, 1 launches a
 * coroutine job, 2 and 3 draw a button whose click action is remembered per key.
 */
class AlertSettingsContent : (Any?, Any?) -> Any? {
    /**
     * caseId selects the branch of invoke. The Context constructor fixes it at 0 and the
     * String/File constructor at 1. The scope constructor takes it as an argument: 2 selects the
     * androidx.compose.material3.SnackbarHostState button, and any other value falls through to the ExportTarget button.
     */
    val caseId: Int
    /**
     * Holds an Android Context when caseId is 0 and a kotlinx.coroutines.CoroutineScope scope otherwise, so each branch casts
     * it to its own type.
     */
    val context: Any?
    val firstState: MutableState<*>?
    val secondState: MutableState<*>?
    val valueE: Any?
    val valueG: Any?
    val valueH: Any?
    val valueF: Any?

    constructor(
        context: Context?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        valueE: MutableState<*>?,
        valueG: androidx.compose.runtime.MutableFloatState?,
        valueH: androidx.compose.runtime.MutableFloatState?,
        valueF: MutableState<*>?,
    ) {
        caseId = 0
        this.context = context
        this.firstState = firstState
        this.secondState = secondState
        this.valueE = valueE
        this.valueG = valueG
        this.valueH = valueH
        this.valueF = valueF
    }

    /**
     * In cases 0, 2 and 3, o1 must be a androidx.compose.runtime.Composer composer and o2 an Int of change bits. In case 1, o1
     * must be a Boolean and o2 a String. Other types fail the casts.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (caseId) {
            0 -> {
                val appContext = context as Context?
                val thirdState = valueE as MutableState<*>?
                val firstValueState = valueG as androidx.compose.runtime.MutableFloatState?
                val secondValueState = valueH as androidx.compose.runtime.MutableFloatState?
                val soundState = valueF as MutableState<*>?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                // The low bit and whether (changed and 3) differs from 2 go to composer.compositeKeyHashCode. When it
                // returns false, the whole body is skipped and only W() runs.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Column node: measure policy, composition locals and modifier are applied by hand.
                    val measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(16), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = androidx.compose.ui.Modifier
                    val materialized = ui.ModifierMaterializer.materialize(composer, modifier)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    // k receives the factory only when composer.inserting is set, otherwise p0 is called.
                    // The L/A/H setters after this apply to whichever of the two ran.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                    // The alert section and the sound section are always emitted in this order,
                    // each inside its own SectionCard.
                    SectionCard.render(
                        Strings.text(StringKey.MOBILE_ALERTS_SECTION, arrayOf<Any>(), composer),
                        null,
                        lambdas.ComposableLambdas.remember(
                            -502489279,
                            AlertSectionContent(firstState, secondState, thirdState, firstValueState, secondValueState, 3),
                            composer,
                        ),
                        composer,
                        384,
                        2,
                    )
                    SectionCard.render(
                        Strings.text(StringKey.MOBILE_ALERT_SOUND_SECTION, arrayOf<Any>(), composer),
                        null,
                        lambdas.ComposableLambdas.remember(677774122, SettingsComposable(soundState as MutableState<Any?>, 2), composer),
                        composer,
                        384,
                        2,
                    )
                    // The ContextAction is rebuilt only when h reports appContext changed or Q
                    // yields the androidx.compose.runtime.Composer.Empty sentinel. Otherwise the stored instance is reused, so the
                    // button keeps the same callback across recompositions.
                    val contextChanged = composer.changedInstance(appContext)
                    var remembered = composer.rememberedValue()
                    if (contextChanged || remembered == androidx.compose.runtime.Composer.Empty) {
                        remembered = ContextAction(appContext, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    material.OutlinedButtons.outlinedButton(
                        remembered as () -> Unit,
                        layout.Sizes.fillMaxWidth(modifier, 1.0f),
                        false,
                        null,
                        null,
                        null,
                        null,
                        SettingsComposables.buttonLabel,
                        composer,
                        805306416,
                        508,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            /* left out of the build: ExportJob, ExportClick, ExportTarget and ExportComposables are in no file of the tree, and no file builds these cases (README)
            // o1 is the success flag and o2 the message. Both are handed to a new ExportJob
            // together with the stored strings and file, launched on the stored scope.
            1 -> {
                val scope = context as kotlinx.coroutines.CoroutineScope?
                val first = valueE as String?
                val second = valueF as String?
                val file = valueG as File?
                val third = valueH as String?
                val success = o1 as Boolean
                val message = o2 as String
                k6.A_2.v(
                    scope,
                    null,
                    ExportJob(success, first, second, message, file, third, firstState, secondState, null),
                    3,
                )
            }
            2 -> {
                val scope = context as kotlinx.coroutines.CoroutineScope?
                val target = valueF as androidx.compose.material3.SnackbarHostState?
                val name = valueG as String?
                val thirdState = valueE as MutableState<*>?
                val intState = valueH as androidx.compose.runtime.MutableIntState?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // or is used rather than ||, so all three checks run on every pass. Any change
                    // in scope, target or name builds a new ExportClick.
                    val invalid = composer.changedInstance(scope) or composer.changed(target) or composer.changed(name)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered == androidx.compose.runtime.Composer.Empty) {
                        val click = ExportClick(scope, firstState, target, name, secondState, thirdState, intState)
                        composer.updateRememberedValue(click)
                        remembered = click
                    }
                    V.o_2.p(
                        remembered as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ExportComposables.primaryContent,
                        composer,
                        805306368,
                        510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val scope = context as kotlinx.coroutines.CoroutineScope?
                val target = valueF as ExportTarget?
                val name = valueG as String?
                val thirdState = valueE as MutableState<*>?
                val intState = valueH as androidx.compose.runtime.MutableIntState?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Unlike case 2, target is checked with h, because here it is an ExportTarget.
                    val invalid = composer.changedInstance(scope) or composer.changedInstance(target) or composer.changed(name)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered == androidx.compose.runtime.Composer.Empty) {
                        val click = ExportClick(scope, name, target, firstState, secondState, thirdState, intState)
                        composer.updateRememberedValue(click)
                        remembered = click
                    }
                    V.o_2.p(
                        remembered as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ExportComposables.secondaryContent,
                        composer,
                        805306368,
                        510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            */
        }
        // Every branch returns Unit, including the skipped ones.
        return Unit
    }

    /**
     * Used for cases 2 and 3. valueF must be a androidx.compose.material3.SnackbarHostState when caseId is 2 and an ExportTarget
     * otherwise, or the cast in invoke fails.
     */
    constructor(
        scope: kotlinx.coroutines.CoroutineScope?,
        valueF: Any?,
        valueG: String?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        valueE: MutableState<*>?,
        valueH: androidx.compose.runtime.MutableIntState?,
        caseId: Int,
    ) {
        this.caseId = caseId
        this.context = scope
        this.valueF = valueF
        this.valueG = valueG
        this.firstState = firstState
        this.secondState = secondState
        this.valueE = valueE
        this.valueH = valueH
    }

    /**
     * Used only for case 1, where context is the scope that launches ExportJob.
     */
    constructor(
        scope: kotlinx.coroutines.CoroutineScope?,
        valueE: String?,
        valueF: String?,
        valueG: File?,
        valueH: String?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
    ) {
        caseId = 1
        this.context = scope
        this.valueE = valueE
        this.valueF = valueF
        this.valueG = valueG
        this.valueH = valueH
        this.firstState = firstState
        this.secondState = secondState
    }
}
