/*
 * Draws the body of a hazard sensor card inside a Column, as a function object the caller invokes
 * with the column scope, the Composer and a change bitmask. Rendering works directly against the
 * Composer: replace groups bracket every conditional branch, rows are built as reusable layout
 * nodes, and each callback is a handler object cached in a composer slot and rebuilt only when its
 * inputs change. The MutableState fields are shared between what the editors show and the handlers
 * that write them, so an edit recomposes the card. Slots are read by position, so the group,
 * changed and remember calls must run in the same sequence on every pass.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui.config

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.dialogs.StateFactory
import layout.Sizes as M0_2
import material.Texts as V3_2
import androidx.compose.material3.Typography as i4_2
import material.TypographyLocals as j4_2
import androidx.compose.runtime.MutableState as X_2
import node.NodeSetters
import actions.FieldUpdate
import app.report.HazardLatchAnalysis
import app.core.describeAnalysis
import app.report.ChartRenderer
import controls.Toggles
import app.ui3.UiComponents as Components
import app.device2.DeviceManager
import effects.StatusEffect
import app.channels.preview.uiTag
import app.datetime.Language
import app.device.Device
import app.device.DeviceRecord as HazardStatus
import app.device.DeviceType as HazardType
import app.wizard.WizardStep as Operation
import app.chart2.StringResources as Localized
import app.chart2.StringKey

/**
 * Содержимое карточки датчика опасности: индикация нарушения, заголовок с переключателем
 * порогов, сброс нарушения и редакторы верхнего и нижнего порогов.
 */
class HazardSectionCard(
    val state: HazardStatus,
    val device: HazardLatchAnalysis?,
    val config: DeviceManager,
    val sourceId: String,
    val label: String,
    val limitsEnabled: Boolean,
    val upperLimit: X_2<Boolean>,
    val lowerLimit: X_2<String>,
    val hazardType: HazardType,
    val latched: Boolean,
    val upperThresholdState: X_2<String>,
    val lowerThresholdState: X_2<String>,
    val upperLimitFlag: X_2<Boolean>,
    val upperLimitText: String,
    val thresholdConfig: Device,
    val thresholdLabel: String,
    val lowerThresholdValue: String,
    val upperThresholdValue: String,
    val limitValue: X_2<String>,
    val sensorInfo: X_2<String>,
    val statusText: X_2<String>,
    val clearAction: String,
    val onClear: X_2<String>,
    val lowerLimitTitle: Language,
    val upperLimitTitle: X_2<String>,
    val violationText: X_2<Boolean>,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * The body runs top to bottom: violation badge, header row, violation details with the clear
     * button, the two limit editors and the write button when limitsEnabled is true, then two
     * effects. The unchecked casts turn cached slot values back into the function types they were
     * stored as.
     */
    @Suppress("UNCHECKED_CAST", "LongMethod")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When T returns false, the whole body is skipped and composer.skipToGroupEnd() runs instead. For
        // example, changed = 0x10 gives (changed and 0x11) == 16, so the second argument is false.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // The bare Modifier is the base for every spacer, padding and tag in this body; each
            // use chains onto it fresh, not onto an earlier result.
            val modifier: Modifier = Modifier
            // Плашка «НАРУШЕНИЕ», пока нарушен хотя бы один из порогов.
            if (!state.hasFlag4() && !state.hasFlag8()) {
                // An empty replace group takes the place the badge branch would occupy, so
                // switching branches swaps one group for the other instead of shifting every later
                // slot; the differing keys tell the composer which branch a group holds.
                composer.startReplaceGroup(-1876769158)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1877140104)
                // The background is the theme error color at 0.12 alpha, passed as its packed Long
                // value, with a rounded clip of 6.
                val badgeBackground = foundation.Modifiers.background(modifier, Components.currentColors(composer).error.copy(alpha = 0.12f).value.toLong(), ui.Clips.rounded(6))
                val gap = 8f
                // The same 8f gap pads the badge here and spaces it from the header below; 4f is
                // the other padding dimension.
                val badgeModifier = layout.Paddings.paddingSymmetric(badgeBackground, gap, 4f, 0)
                // A row that starts at the left edge and aligns children to the top holds the
                // single label.
                val badgePolicy = layout.RowPolicies.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                // The key hash and composition locals are captured before the node opens, so the
                // node records the position and locals in effect at this point.
                val badgeHash = composer.compositeKeyHashCode.hashCode()
                val badgeLocals = composer.currentCompositionLocalMap
                // The modifier chain is materialized against this composer before it is handed to
                // the node.
                val badgeMaterialized = ui.ModifierMaterializer.materialize(composer, badgeModifier)
                val badgeFactory = NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                // While inserting, such as on the first pass, a new layout node is created from
                // the factory; on later passes the node already at this position is reused.
                if (composer.inserting) {
                    composer.createNode(badgeFactory)
                } else {
                    composer.useNode()
                }
                // Policy, locals, key hash and modifier are set on the node after it is created or
                // reused and before its children are composed.
                StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, badgePolicy)
                StateFactory.set(NodeSetters.SET_LOCALS, composer, badgeLocals)
                StateFactory.setCompositeKeyHash(composer, badgeHash, NodeSetters.SET_KEY_HASH)
                StateFactory.initNode(NodeSetters.APPLY, composer)
                StateFactory.set(NodeSetters.SET_MODIFIER, composer, badgeMaterialized)
                // The label picks the Russian or English word through Localized.pick and draws it
                // extra bold in the error color.
                V3_2.text(
                    Localized.pick("НАРУШЕНИЕ", "VIOLATION", composer), null,
                    Components.currentColors(composer).error.value.toLong(), 0L, FontWeight.ExtraBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 1572864, 0, 262074,
                )
                // Closes the badge row opened by startReusableNode; it must be closed before the
                // enclosing replace group ends.
                composer.endNode()
                // Puts the 8f gap between the badge and the header row.
                layout.Spacers.spacer(composer, M0_2.height(modifier, gap))
                composer.endReplaceGroup()
            }

            // Заголовок «Фиксация нарушений» с переключателем порогов.
            val headerModifier = M0_2.fillMaxWidth(modifier, 1.0f)
            // SpaceBetween pushes the title to the left edge and the toggle to the right, across
            // the full width set by headerModifier.
            val headerPolicy = layout.RowPolicies.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
            val headerHash = composer.compositeKeyHashCode.hashCode()
            val headerLocals = composer.currentCompositionLocalMap
            val headerMaterialized = ui.ModifierMaterializer.materialize(composer, headerModifier)
            val headerFactory = NodeSetters.CONSTRUCTOR
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(headerFactory)
            } else {
                composer.useNode()
            }
            StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, headerPolicy)
            StateFactory.set(NodeSetters.SET_LOCALS, composer, headerLocals)
            StateFactory.setCompositeKeyHash(composer, headerHash, NodeSetters.SET_KEY_HASH)
            StateFactory.initNode(NodeSetters.APPLY, composer)
            StateFactory.set(NodeSetters.SET_MODIFIER, composer, headerMaterialized)
            val title = Localized.pick("Фиксация нарушений", "Violation latch", composer)
            // The typography local is read here and consumed again below for the bodySmall and
            // labelSmall styles.
            val typography = j4_2.LocalTypography
            // The consumed value is cast to Material3 Typography to take bodyMedium for the title.
            val titleStyle = (composer.consume(typography) as i4_2).bodyMedium
            V3_2.text(
                title, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                1572864, 0, 131006,
            )
            // Every input the toggle handler captures is tested. The infix or evaluates every
            // changed call, so each one records its value in its own slot even after an earlier
            // one has returned true. States, strings and the ordinal are compared by value, while
            // changedInstance compares state, config and thresholdConfig by reference.
            val toggleInvalid = composer.changed(upperLimitFlag) or composer.changed(upperLimit) or composer.changed(lowerLimit) or
                composer.changed(hazardType.ordinal) or composer.changed(latched) or composer.changed(upperThresholdState) or
                composer.changed(lowerThresholdState) or composer.changedInstance(state) or composer.changed(upperLimitText) or
                composer.changedInstance(config) or composer.changedInstance(thresholdConfig) or composer.changed(thresholdLabel) or
                composer.changed(lowerThresholdValue) or composer.changed(upperThresholdValue)
            var limitsToggle = composer.rememberedValue()
            // rememberedValue yields Composer.Empty while the slot holds nothing yet, so the first
            // composition always builds the handler.
            val emptyMarker = Composer.Empty
            if (toggleInvalid || limitsToggle === emptyMarker) {
                // Unless some input changed, the toggle keeps getting the same LimitsToggle
                // instance across recompositions.
                limitsToggle = LimitsToggle(
                    onClear, upperLimitFlag, upperLimit, hazardType, latched, lowerLimit, upperThresholdState,
                    lowerThresholdState, state, upperLimitText, config, thresholdConfig, thresholdLabel,
                    lowerThresholdValue, upperThresholdValue,
                )
                // Stores the new handler in the slot just read, keeping remember calls paired with
                // their slots.
                composer.updateRememberedValue(limitsToggle)
            }
            // The switch shows limitsEnabled and reports a new checked value to LimitsToggle;
            // limitsEnabled arrives here as a plain Boolean and this body never writes it.
            Toggles.toggle(limitsEnabled, limitsToggle as (Boolean) -> Unit, null, false, false, composer, 0, 28)
            // Closes the header row node.
            composer.endNode()

            // Описание нарушения и кнопка сброса.
            if (!state.hasFlag4() && !state.hasFlag8()) {
                composer.startReplaceGroup(-1874412166)
                composer.endReplaceGroup()
            } else {
                // The detail block holds a spacer, one line for each set flag, the optional
                // analysis text, the clear button, any message held in upperLimitTitle, and a
                // closing spacer.
                composer.startReplaceGroup(-1875774864)
                val gap = 8f
                layout.Spacers.spacer(composer, M0_2.height(modifier, gap))
                // The two flags are checked separately, so both lines appear when both are set;
                // with neither set this block was skipped by the outer check.
                if (state.hasFlag4()) {
                    composer.startReplaceGroup(-1875712926)
                    // The empty argument array means the localized string takes no format values.
                    val text = Localized.text(StringKey.HAZARD_LOWER_VIOLATION, arrayOf<Any>(), composer)
                    val style = (composer.consume(typography) as i4_2).bodySmall
                    V3_2.text(
                        text, null, Components.currentColors(composer).error.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1875522214)
                    composer.endReplaceGroup()
                }
                if (state.hasFlag8()) {
                    composer.startReplaceGroup(-1875458974)
                    val text = Localized.text(StringKey.HAZARD_UPPER_VIOLATION, arrayOf<Any>(), composer)
                    val style = (composer.consume(typography) as i4_2).bodySmall
                    V3_2.text(
                        text, null, Components.currentColors(composer).error.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1875268262)
                    composer.endReplaceGroup()
                }
                // Copying the property into a local lets the null check smart-cast it; with no
                // analysis the group stays empty and no description line is drawn.
                val analysis = device
                if (analysis == null) {
                    composer.startReplaceGroup(-1875233140)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1875233139)
                    // The description is built from the analysis and the Language held in
                    // lowerLimitTitle, and drawn in the muted color.
                    val text = ChartRenderer.describeAnalysis(analysis, lowerLimitTitle)
                    val style = (composer.consume(typography) as i4_2).bodySmall
                    V3_2.text(
                        text, null, Components.currentColors(composer).muted.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.endReplaceGroup()
                }
                val clearLabel = Localized.pick("Сбросить нарушение", "Clear violation", composer)
                // The clear handler's cache is tested against config by reference and against
                // sourceId and label by value; LatchClear also receives upperLimitTitle, the state
                // whose text is shown under the button.
                val clearInvalid = composer.changedInstance(config) or composer.changed(sourceId) or composer.changed(label)
                var clearHandler = composer.rememberedValue()
                if (clearInvalid || clearHandler === emptyMarker) {
                    clearHandler = LatchClear(config, upperLimitTitle, sourceId, label)
                    composer.updateRememberedValue(clearHandler)
                }
                Components.secondaryButton(clearLabel, clearHandler as () -> Unit, null, false, 0.0f, composer, 0, 28)
                // The message line below the button appears only for a non-empty upperLimitTitle
                // value; otherwise an empty group takes its place.
                if (upperLimitTitle.value.length > 0) {
                    composer.startReplaceGroup(-1874567011)
                    val message = upperLimitTitle.value
                    val style = (composer.consume(typography) as i4_2).labelSmall
                    V3_2.text(
                        message, null, Components.currentColors(composer).muted.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1874463750)
                    composer.endReplaceGroup()
                }
                layout.Spacers.spacer(composer, M0_2.height(modifier, gap))
                composer.endReplaceGroup()
            }

            // Редакторы порогов показываются только при включённых порогах.
            if (limitsEnabled) {
                // Both limit editors follow, each fed by its own set of states, then the write
                // button.
                composer.startReplaceGroup(-1874322173)
                val upperTitle = Localized.text(StringKey.HAZARD_UPPER_LIMIT, arrayOf<Any>(), composer)
                // upperOn is the Boolean in upperLimit; limitEditor receives that value here and
                // again, read afresh, as its last state argument.
                val upperOn = upperLimit.value
                val upperInvalid = composer.changed(upperLimit) or composer.changed(lowerLimit) or
                    composer.changed(hazardType.ordinal) or composer.changed(latched) or composer.changed(upperThresholdState) or
                    composer.changed(lowerThresholdState) or composer.changed(upperLimitFlag) or composer.changedInstance(state) or
                    composer.changed(upperLimitText) or composer.changedInstance(config) or composer.changedInstance(thresholdConfig) or
                    composer.changed(thresholdLabel) or composer.changed(lowerThresholdValue) or composer.changed(upperThresholdValue)
                var upperToggle = composer.rememberedValue()
                if (upperInvalid || upperToggle === emptyMarker) {
                    // HazardToggleHandler serves both editors: this instance gets upperLimit,
                    // lowerLimit, upperThresholdState and lowerThresholdState in its leading state
                    // positions and a trailing 0, while the lower editor's instance gets its own
                    // states and 1.
                    upperToggle = HazardToggleHandler(
                        hazardType, latched, onClear, upperLimit, lowerLimit, upperThresholdState,
                        lowerThresholdState, upperLimitFlag, state, upperLimitText, config, thresholdConfig,
                        thresholdLabel, lowerThresholdValue, upperThresholdValue, 0,
                    )
                    composer.updateRememberedValue(upperToggle)
                }
                // The type label is derived from hazardType and is computed again for the lower
                // editor.
                val upperTypeLabel = HazardEditors.typeLabel(hazardType, composer)
                // The value field shows lowerLimit and writes back through a FieldUpdate bound to
                // that same state and to onClear; the next two fields pair upperThresholdState and
                // lowerThresholdState the same way, so typing updates the state each field reads.
                val upperValue = lowerLimit.value
                val upperValueChanged = composer.changed(lowerLimit)
                var onUpperValue = composer.rememberedValue()
                // Each FieldUpdate is rebuilt only when the state object it writes has changed.
                if (upperValueChanged || onUpperValue === emptyMarker) {
                    onUpperValue = FieldUpdate(lowerLimit, onClear, 13)
                    composer.updateRememberedValue(onUpperValue)
                }
                val upperFirst = upperThresholdState.value
                val upperFirstChanged = composer.changed(upperThresholdState)
                var onUpperFirst = composer.rememberedValue()
                if (upperFirstChanged || onUpperFirst === emptyMarker) {
                    onUpperFirst = FieldUpdate(upperThresholdState, onClear, 5)
                    composer.updateRememberedValue(onUpperFirst)
                }
                val upperSecond = lowerThresholdState.value
                val upperSecondChanged = composer.changed(lowerThresholdState)
                var onUpperSecond = composer.rememberedValue()
                if (upperSecondChanged || onUpperSecond === emptyMarker) {
                    onUpperSecond = FieldUpdate(lowerThresholdState, onClear, 6)
                    composer.updateRememberedValue(onUpperSecond)
                }
                // For each field, limitEditor receives the current text with its update handler,
                // plus latched and the editor's on flag.
                HazardEditors.limitEditor(
                    upperTitle, upperOn, upperToggle as (Boolean) -> Unit, upperTypeLabel, upperValue,
                    onUpperValue as (String) -> Unit, latched, upperFirst, onUpperFirst as (String) -> Unit,
                    upperSecond, onUpperSecond as (String) -> Unit, upperLimit.value, composer, 0,
                )
                // A 12f spacer separates the upper and lower editors.
                layout.Spacers.spacer(composer, M0_2.height(modifier, 12f))

                val lowerTitle = Localized.text(StringKey.HAZARD_LOWER_LIMIT, arrayOf<Any>(), composer)
                // The lower editor takes its on state from upperLimitFlag and its three fields
                // from limitValue, sensorInfo and statusText.
                val lowerOn = upperLimitFlag.value
                val lowerInvalid = composer.changed(upperLimitFlag) or composer.changed(limitValue) or
                    composer.changed(hazardType.ordinal) or composer.changed(latched) or composer.changed(sensorInfo) or
                    composer.changed(statusText) or composer.changed(upperLimit) or composer.changedInstance(state) or
                    composer.changed(upperLimitText) or composer.changedInstance(config) or composer.changedInstance(thresholdConfig) or
                    composer.changed(thresholdLabel) or composer.changed(lowerThresholdValue) or composer.changed(upperThresholdValue)
                var lowerToggle = composer.rememberedValue()
                if (lowerInvalid || lowerToggle === emptyMarker) {
                    lowerToggle = HazardToggleHandler(
                        hazardType, latched, onClear, upperLimitFlag, limitValue, sensorInfo, statusText,
                        upperLimit, state, upperLimitText, config, thresholdConfig, thresholdLabel,
                        lowerThresholdValue, upperThresholdValue, 1,
                    )
                    composer.updateRememberedValue(lowerToggle)
                }
                val lowerTypeLabel = HazardEditors.typeLabel(hazardType, composer)
                val lowerValue = limitValue.value
                val lowerValueChanged = composer.changed(limitValue)
                var onLowerValue = composer.rememberedValue()
                if (lowerValueChanged || onLowerValue === emptyMarker) {
                    // These FieldUpdate handlers share the same onClear state as the upper
                    // editor's; only the bound state and the trailing number differ per field.
                    onLowerValue = FieldUpdate(limitValue, onClear, 7)
                    composer.updateRememberedValue(onLowerValue)
                }
                val lowerFirst = sensorInfo.value
                val lowerFirstChanged = composer.changed(sensorInfo)
                var onLowerFirst = composer.rememberedValue()
                if (lowerFirstChanged || onLowerFirst === emptyMarker) {
                    onLowerFirst = FieldUpdate(sensorInfo, onClear, 8)
                    composer.updateRememberedValue(onLowerFirst)
                }
                val lowerSecond = statusText.value
                val lowerSecondChanged = composer.changed(statusText)
                var onLowerSecond = composer.rememberedValue()
                if (lowerSecondChanged || onLowerSecond === emptyMarker) {
                    onLowerSecond = FieldUpdate(statusText, onClear, 9)
                    composer.updateRememberedValue(onLowerSecond)
                }
                HazardEditors.limitEditor(
                    lowerTitle, lowerOn, lowerToggle as (Boolean) -> Unit, lowerTypeLabel, lowerValue,
                    onLowerValue as (String) -> Unit, latched, lowerFirst, onLowerFirst as (String) -> Unit,
                    lowerSecond, onLowerSecond as (String) -> Unit, upperLimitFlag.value, composer, 0,
                )
                // An 8f spacer sits between the lower editor and the write button.
                layout.Spacers.spacer(composer, M0_2.height(modifier, 8f))

                val writeLabel = Localized.pick("Записать пороги", "Write thresholds", composer)
                // The write handler's cache is tested against the widest set of inputs, the states
                // of both editors together with the device and label values, so a change in any of
                // them rebuilds it.
                val writeInvalid = composer.changedInstance(thresholdConfig) or composer.changed(upperLimitFlag) or composer.changedInstance(state) or
                    composer.changed(hazardType.ordinal) or composer.changed(limitValue) or composer.changed(statusText) or
                    composer.changed(latched) or composer.changed(sensorInfo) or composer.changed(upperLimit) or
                    composer.changed(lowerLimit) or composer.changed(lowerThresholdState) or composer.changed(upperThresholdState) or
                    composer.changed(upperLimitText) or composer.changedInstance(config) or composer.changed(thresholdLabel) or
                    composer.changed(lowerThresholdValue) or composer.changed(upperThresholdValue)
                var writeHandler = composer.rememberedValue()
                if (writeInvalid || writeHandler === emptyMarker) {
                    // ThresholdWrite also receives thresholdConfig and violationText alongside the
                    // editor states.
                    writeHandler = ThresholdWrite(
                        thresholdConfig, violationText, state, hazardType, latched, upperLimitFlag, limitValue,
                        statusText, sensorInfo, upperLimit, lowerLimit, lowerThresholdState, upperThresholdState,
                        upperLimitText, config, onClear, thresholdLabel, lowerThresholdValue, upperThresholdValue,
                    )
                    composer.updateRememberedValue(writeHandler)
                }
                val operation = Operation.DeviceHazardWrite
                // The write button's modifier is tagged with the DeviceHazardWrite operation
                // through uiTag.
                Components.primaryButton(
                    writeLabel, writeHandler as () -> Unit,
                    uiTag(modifier, operation, false),
                    false, 0.0f, composer, 0, 24,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1872362694)
                composer.endReplaceGroup()
            }

            // This effect runs whether or not the editors are shown. The current onClear text is
            // passed as its first argument, and its StatusEffect body is rebuilt only when
            // clearAction or upperLimitText changes.
            val message = onClear.value
            val messageEffectInvalid = composer.changed(clearAction) or composer.changed(upperLimitText)
            var messageEffect = composer.rememberedValue()
            if (messageEffectInvalid || messageEffect === emptyMarker) {
                messageEffect = StatusEffect(clearAction, upperLimitText, onClear, null)
                composer.updateRememberedValue(messageEffect)
            }
            StateFactory.launchedEffect(message, messageEffect as (Any?, Any?) -> Any?, composer)

            // The second effect takes the text in upperLimitTitle, with a ScreenEffects body bound
            // to sourceId and that same state; only a new sourceId rebuilds the body.
            val notice = upperLimitTitle.value
            val noticeEffectInvalid = composer.changed(sourceId)
            var noticeEffect = composer.rememberedValue()
            if (noticeEffectInvalid || noticeEffect === emptyMarker) {
                noticeEffect = ScreenEffects(sourceId, upperLimitTitle, null, 3)
                composer.updateRememberedValue(noticeEffect)
            }
            StateFactory.launchedEffect(notice, noticeEffect as (Any?, Any?) -> Any?, composer)
        } else {
            // Skipping keeps every node and slot under this group as it was on the last pass, so
            // no drawing code runs and no handler is rebuilt.
            composer.skipToGroupEnd()
        }
    }
}
