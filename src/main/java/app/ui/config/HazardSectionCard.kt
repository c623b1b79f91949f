package app.ui.config

import B.G0_2
import B.M0_2
import V.V3_2
import V.a1_2
import V.i4_2
import V.j4_2
import Z.X_2
import actions.FieldUpdate
import app.report.HazardLatchAnalysis
import analysis.LatchFormatter
import controls.Toggles
import design.Components
import app.device2.DeviceManager
import effects.StatusEffect
import fence.WriteFence
import app.datetime.Language
import app.device.Device
import model.HazardStatus
import model.HazardType
import operations.Operation
import strings.Localized
import app.chart2.StringKey
import tracking.Tracking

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
) : (B.A_2, Z.s_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST", "LongMethod")
    override fun invoke(scope: B.A_2, composer: Z.s_2, changed: Int) {
        // When T returns false, the whole body is skipped and composer.W() runs instead. For
        // example, changed = 0x10 gives (changed and 0x11) == 16, so the second argument is false.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val modifier = n0.o_2.a
            // Плашка «НАРУШЕНИЕ», пока нарушен хотя бы один из порогов.
            if (!state.hasLowerViolation() && !state.hasUpperViolation()) {
                // Each branch opens a group under its own key and closes it. The badge and
                // no-badge paths therefore never share a key.
                composer.c0(-1876769158)
                composer.p(false)
            } else {
                composer.c0(-1877140104)
                val badgeBackground = v.m_2.f(modifier, Components.colors(composer).violationBackground, H.f.b(6))
                val gap = 8f
                val badgeModifier = B.c_2.B(badgeBackground, gap, 4f)
                val badgePolicy = G0_2.a(B.i_2.a, n0.c_2.j, composer, 0)
                val badgeHash = composer.T.hashCode()
                val badgeLocals = composer.l()
                val badgeMaterialized = n0.a_2.c(composer, badgeModifier)
                val badgeFactory = N0.g_2.b
                // When composer.S is set, a new node is built from the factory; otherwise the
                // current one is reused. The policy, locals, hash and modifier are then applied to
                // it.
                composer.f0()
                if (composer.S) {
                    composer.k(badgeFactory)
                } else {
                    composer.p0()
                }
                Z.i_2.L(N0.g_2.f_2, composer, badgePolicy)
                Z.i_2.L(N0.g_2.e, composer, badgeLocals)
                Z.i_2.A(composer, badgeHash, N0.g_2.g)
                Z.i_2.H(N0.g_2.h, composer)
                Z.i_2.L(N0.g_2.d, composer, badgeMaterialized)
                V3_2.b(
                    Localized.pick("НАРУШЕНИЕ", "VIOLATION", composer), null,
                    Components.colors(composer).violation, 0L, c1.v_2.i, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 1572864, 0, 262074,
                )
                // p(true) closes the node begun at f0. The c0 group stays open until p(false),
                // after the spacer.
                composer.p(true)
                // The spacer below the badge uses the same gap as its padding.
                B.c_2.h(composer, M0_2.g(modifier, gap))
                composer.p(false)
            }

            // Заголовок «Фиксация нарушений» с переключателем порогов.
            val headerModifier = M0_2.e(modifier, 1.0f)
            val headerPolicy = G0_2.a(B.i_2.f, n0.c_2.k, composer, 54)
            val headerHash = composer.T.hashCode()
            val headerLocals = composer.l()
            val headerMaterialized = n0.a_2.c(composer, headerModifier)
            val headerFactory = N0.g_2.b
            composer.f0()
            if (composer.S) {
                composer.k(headerFactory)
            } else {
                composer.p0()
            }
            Z.i_2.L(N0.g_2.f_2, composer, headerPolicy)
            Z.i_2.L(N0.g_2.e, composer, headerLocals)
            Z.i_2.A(composer, headerHash, N0.g_2.g)
            Z.i_2.H(N0.g_2.h, composer)
            Z.i_2.L(N0.g_2.d, composer, headerMaterialized)
            val title = Localized.pick("Фиксация нарушений", "Violation latch", composer)
            val typography = j4_2.a
            // This typography lookup is reused below by every message text in the card.
            val titleStyle = (composer.j(typography) as i4_2).k
            V3_2.b(
                title, null, 0L, 0L, c1.v_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                1572864, 0, 131006,
            )
            // These checks use `or`, not `||`, so every check runs on each pass even after one has
            // already reported a change.
            val toggleInvalid = composer.f(upperLimitFlag) or composer.f(upperLimit) or composer.f(lowerLimit) or
                composer.d(hazardType.ordinal) or composer.g(latched) or composer.f(upperThresholdState) or
                composer.f(lowerThresholdState) or composer.h(state) or composer.f(upperLimitText) or
                composer.h(config) or composer.h(thresholdConfig) or composer.f(thresholdLabel) or
                composer.f(lowerThresholdValue) or composer.f(upperThresholdValue)
            var limitsToggle = composer.Q()
            val emptyMarker = Z.n_2.a
            // A new toggle handler is built when any checked input changed or nothing is stored
            // yet. Otherwise the stored one is reused.
            if (toggleInvalid || limitsToggle === emptyMarker) {
                limitsToggle = LimitsToggle(
                    onClear, upperLimitFlag, upperLimit, hazardType, latched, lowerLimit, upperThresholdState,
                    lowerThresholdState, state, upperLimitText, config, thresholdConfig, thresholdLabel,
                    lowerThresholdValue, upperThresholdValue,
                )
                composer.m0(limitsToggle)
            }
            Toggles.toggle(limitsEnabled, limitsToggle as (Boolean) -> Unit, null, false, false, composer, 0, 28)
            // Closes the header node opened at f0.
            composer.p(true)

            // Описание нарушения и кнопка сброса.
            if (!state.hasLowerViolation() && !state.hasUpperViolation()) {
                composer.c0(-1874412166)
                composer.p(false)
            } else {
                composer.c0(-1875774864)
                val gap = 8f
                B.c_2.h(composer, M0_2.g(modifier, gap))
                // Both messages show together when both thresholds are violated.
                if (state.hasLowerViolation()) {
                    composer.c0(-1875712926)
                    val text = Localized.text(StringKey.HAZARD_LOWER_VIOLATION, arrayOf<Any>(), composer)
                    val style = (composer.j(typography) as i4_2).l
                    V3_2.b(
                        text, null, Components.colors(composer).violation, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.p(false)
                } else {
                    composer.c0(-1875522214)
                    composer.p(false)
                }
                if (state.hasUpperViolation()) {
                    composer.c0(-1875458974)
                    val text = Localized.text(StringKey.HAZARD_UPPER_VIOLATION, arrayOf<Any>(), composer)
                    val style = (composer.j(typography) as i4_2).l
                    V3_2.b(
                        text, null, Components.colors(composer).violation, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.p(false)
                } else {
                    composer.c0(-1875268262)
                    composer.p(false)
                }
                val analysis = device
                // The analysis line is drawn only when device is non-null.
                if (analysis == null) {
                    composer.c0(-1875233140)
                    composer.p(false)
                } else {
                    composer.c0(-1875233139)
                    val text = LatchFormatter.format(analysis, lowerLimitTitle)
                    val style = (composer.j(typography) as i4_2).l
                    V3_2.b(
                        text, null, Components.colors(composer).hint, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.p(false)
                }
                val clearLabel = Localized.pick("Сбросить нарушение", "Clear violation", composer)
                // The clear handler is rebuilt only when config, sourceId or label changes.
                val clearInvalid = composer.h(config) or composer.f(sourceId) or composer.f(label)
                var clearHandler = composer.Q()
                if (clearInvalid || clearHandler === emptyMarker) {
                    clearHandler = a1_2(config, upperLimitTitle, sourceId, label, 11)
                    composer.m0(clearHandler)
                }
                Components.secondaryButton(clearLabel, clearHandler as () -> Unit, null, false, 0.0f, composer, 0, 28)
                // An empty upperLimitTitle hides this line. Any non-empty value is shown under the
                // clear button.
                if (upperLimitTitle.value.length > 0) {
                    composer.c0(-1874567011)
                    val message = upperLimitTitle.value
                    val style = (composer.j(typography) as i4_2).o
                    V3_2.b(
                        message, null, Components.colors(composer).hint, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131066,
                    )
                    composer.p(false)
                } else {
                    composer.c0(-1874463750)
                    composer.p(false)
                }
                B.c_2.h(composer, M0_2.g(modifier, gap))
                composer.p(false)
            }

            // Редакторы порогов показываются только при включённых порогах.
            if (limitsEnabled) {
                // The editors and the write button exist only while limitsEnabled is true. Turning
                // it off drops the whole group.
                composer.c0(-1874322173)
                val upperTitle = Localized.text(StringKey.HAZARD_UPPER_LIMIT, arrayOf<Any>(), composer)
                val upperOn = upperLimit.value
                val upperInvalid = composer.f(upperLimit) or composer.f(lowerLimit) or
                    composer.d(hazardType.ordinal) or composer.g(latched) or composer.f(upperThresholdState) or
                    composer.f(lowerThresholdState) or composer.f(upperLimitFlag) or composer.h(state) or
                    composer.f(upperLimitText) or composer.h(config) or composer.h(thresholdConfig) or
                    composer.f(thresholdLabel) or composer.f(lowerThresholdValue) or composer.f(upperThresholdValue)
                var upperToggle = composer.Q()
                if (upperInvalid || upperToggle === emptyMarker) {
                    // This instance gets 0 and the lower editor's gets 1. They also differ in
                    // which states they hold.
                    upperToggle = LimitEnableToggle(
                        hazardType, latched, onClear, upperLimit, lowerLimit, upperThresholdState,
                        lowerThresholdState, upperLimitFlag, state, upperLimitText, config, thresholdConfig,
                        thresholdLabel, lowerThresholdValue, upperThresholdValue, 0,
                    )
                    composer.m0(upperToggle)
                }
                val upperTypeLabel = HazardEditors.typeLabel(hazardType, composer)
                // The upper editor reads its value from lowerLimit and its two fields from
                // upperThresholdState and lowerThresholdState.
                val upperValue = lowerLimit.value
                val upperValueChanged = composer.f(lowerLimit)
                var onUpperValue = composer.Q()
                // Each field handler is keyed only on its own state, so editing one field does not
                // rebuild the others.
                if (upperValueChanged || onUpperValue === emptyMarker) {
                    onUpperValue = FieldUpdate(lowerLimit, onClear, 13)
                    composer.m0(onUpperValue)
                }
                val upperFirst = upperThresholdState.value
                val upperFirstChanged = composer.f(upperThresholdState)
                var onUpperFirst = composer.Q()
                if (upperFirstChanged || onUpperFirst === emptyMarker) {
                    onUpperFirst = FieldUpdate(upperThresholdState, onClear, 5)
                    composer.m0(onUpperFirst)
                }
                val upperSecond = lowerThresholdState.value
                val upperSecondChanged = composer.f(lowerThresholdState)
                var onUpperSecond = composer.Q()
                if (upperSecondChanged || onUpperSecond === emptyMarker) {
                    onUpperSecond = FieldUpdate(lowerThresholdState, onClear, 6)
                    composer.m0(onUpperSecond)
                }
                HazardEditors.limitEditor(
                    upperTitle, upperOn, upperToggle as (Boolean) -> Unit, upperTypeLabel, upperValue,
                    onUpperValue as (String) -> Unit, latched, upperFirst, onUpperFirst as (String) -> Unit,
                    upperSecond, onUpperSecond as (String) -> Unit, upperLimit.value, composer, 0,
                )
                // 12 units separate the two editors; 8 separate the lower editor from the write
                // button.
                B.c_2.h(composer, M0_2.g(modifier, 12f))

                val lowerTitle = Localized.text(StringKey.HAZARD_LOWER_LIMIT, arrayOf<Any>(), composer)
                // The lower editor's switch follows upperLimitFlag, and its fields follow
                // limitValue, sensorInfo and statusText.
                val lowerOn = upperLimitFlag.value
                val lowerInvalid = composer.f(upperLimitFlag) or composer.f(limitValue) or
                    composer.d(hazardType.ordinal) or composer.g(latched) or composer.f(sensorInfo) or
                    composer.f(statusText) or composer.f(upperLimit) or composer.h(state) or
                    composer.f(upperLimitText) or composer.h(config) or composer.h(thresholdConfig) or
                    composer.f(thresholdLabel) or composer.f(lowerThresholdValue) or composer.f(upperThresholdValue)
                var lowerToggle = composer.Q()
                if (lowerInvalid || lowerToggle === emptyMarker) {
                    lowerToggle = LimitEnableToggle(
                        hazardType, latched, onClear, upperLimitFlag, limitValue, sensorInfo, statusText,
                        upperLimit, state, upperLimitText, config, thresholdConfig, thresholdLabel,
                        lowerThresholdValue, upperThresholdValue, 1,
                    )
                    composer.m0(lowerToggle)
                }
                val lowerTypeLabel = HazardEditors.typeLabel(hazardType, composer)
                val lowerValue = limitValue.value
                val lowerValueChanged = composer.f(limitValue)
                var onLowerValue = composer.Q()
                if (lowerValueChanged || onLowerValue === emptyMarker) {
                    onLowerValue = FieldUpdate(limitValue, onClear, 7)
                    composer.m0(onLowerValue)
                }
                val lowerFirst = sensorInfo.value
                val lowerFirstChanged = composer.f(sensorInfo)
                var onLowerFirst = composer.Q()
                if (lowerFirstChanged || onLowerFirst === emptyMarker) {
                    onLowerFirst = FieldUpdate(sensorInfo, onClear, 8)
                    composer.m0(onLowerFirst)
                }
                val lowerSecond = statusText.value
                val lowerSecondChanged = composer.f(statusText)
                var onLowerSecond = composer.Q()
                if (lowerSecondChanged || onLowerSecond === emptyMarker) {
                    onLowerSecond = FieldUpdate(statusText, onClear, 9)
                    composer.m0(onLowerSecond)
                }
                HazardEditors.limitEditor(
                    lowerTitle, lowerOn, lowerToggle as (Boolean) -> Unit, lowerTypeLabel, lowerValue,
                    onLowerValue as (String) -> Unit, latched, lowerFirst, onLowerFirst as (String) -> Unit,
                    lowerSecond, onLowerSecond as (String) -> Unit, upperLimitFlag.value, composer, 0,
                )
                B.c_2.h(composer, M0_2.g(modifier, 8f))

                val writeLabel = Localized.pick("Записать пороги", "Write thresholds", composer)
                val writeInvalid = composer.h(thresholdConfig) or composer.f(upperLimitFlag) or composer.h(state) or
                    composer.d(hazardType.ordinal) or composer.f(limitValue) or composer.f(statusText) or
                    composer.g(latched) or composer.f(sensorInfo) or composer.f(upperLimit) or
                    composer.f(lowerLimit) or composer.f(lowerThresholdState) or composer.f(upperThresholdState) or
                    composer.f(upperLimitText) or composer.h(config) or composer.f(thresholdLabel) or
                    composer.f(lowerThresholdValue) or composer.f(upperThresholdValue)
                var writeHandler = composer.Q()
                // The write handler captures every editor state, so it is rebuilt when any checked
                // one changes.
                if (writeInvalid || writeHandler === emptyMarker) {
                    writeHandler = ThresholdWrite(
                        thresholdConfig, violationText, state, hazardType, latched, upperLimitFlag, limitValue,
                        statusText, sensorInfo, upperLimit, lowerLimit, lowerThresholdState, upperThresholdState,
                        upperLimitText, config, onClear, thresholdLabel, lowerThresholdValue, upperThresholdValue,
                    )
                    composer.m0(writeHandler)
                }
                val operation = Operation.DeviceHazardWrite
                // The same Operation is given to both Tracking.tag and WriteFence.guard. The
                // tagged modifier is the one that gets guarded.
                Components.primaryButton(
                    writeLabel, writeHandler as () -> Unit,
                    WriteFence.guard(Tracking.tag(modifier, operation, composer), operation, false, composer, 6),
                    false, 0.0f, composer, 0, 24,
                )
                composer.p(false)
            } else {
                composer.c0(-1872362694)
                composer.p(false)
            }

            // The effect is handed the current onClear value. Its handler is rebuilt only when
            // clearAction or upperLimitText changes.
            val message = onClear.value
            val messageEffectInvalid = composer.f(clearAction) or composer.f(upperLimitText)
            var messageEffect = composer.Q()
            if (messageEffectInvalid || messageEffect === emptyMarker) {
                messageEffect = StatusEffect(clearAction, upperLimitText, onClear, null)
                composer.m0(messageEffect)
            }
            Z.i_2.g(messageEffect as (Any?, Any?) -> Any?, composer, message)

            // This works like the effect above, but for upperLimitTitle, and its handler is
            // rebuilt only when sourceId changes.
            val notice = upperLimitTitle.value
            val noticeEffectInvalid = composer.f(sourceId)
            var noticeEffect = composer.Q()
            if (noticeEffectInvalid || noticeEffect === emptyMarker) {
                noticeEffect = ScreenEffects(sourceId, upperLimitTitle, null, 3)
                composer.m0(noticeEffect)
            }
            Z.i_2.g(noticeEffect as (Any?, Any?) -> Any?, composer, notice)
        } else {
            // Runs only when the body was skipped.
            composer.W()
        }
    }
}
