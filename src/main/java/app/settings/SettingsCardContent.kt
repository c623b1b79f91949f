package app.settings

import app.datetime.Language
import app.datetime.PressureUnit as PressureHpa
import app.datetime.KgfPressureUnit as PressureKgf
import app.datetime.TemperatureUnit
import app.device.Device
import app.device.DeviceRecord
import app.device.StartType
import app.feedback.FeedbackHelper
import app.theme.Dimens as DimensionHelper
/* kind 1's (left out)
import app.ui.config.ComposableLambdas
import app.ui.config.ConfigScreensKt
*/
import app.chart2.StringKey
import app.chart2.StringResources
import app.settings.OptionContent as PrecisionOptionsContent

// kind 0: units settings card body, kind 1: device configuration section body
class SettingsCardContent private constructor(
    @JvmField val kind: Int,
    @JvmField val type: Any?,
    @JvmField val theme: Enum<*>?,
    @JvmField val value: Any?,
    @JvmField val config: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Units card body. config carries the precision setting, which goes only to
     * PrecisionOptionsContent.
     */
    constructor(type: TemperatureUnit, theme: PressureHpa, value: PressureKgf, config: Int) :
        this(0, type, theme, value, config)

    /**
     * Device configuration body. config is the recording period, formatted together with language
     * by formatRecordingPeriod.
     */
    constructor(type: DeviceRecord, config: Int, theme: Language, value: Device) :
        this(1, type, theme, value, config)

    /**
     * p1 is the column scope, p2 the composer s and p3 the change flags. A caller passing other
     * types fails with ClassCastException at the casts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val temperatureUnit = type as TemperatureUnit
                val pressureHpa = theme as PressureHpa
                val pressureKgf = value as PressureKgf
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val s = p2 as androidx.compose.runtime.Composer
                val intValue = p3 as Int
                // The second argument is false only when bit 4 is set and bit 0 is clear. Flags 16
                // give false, while 0, 1 or 17 give true. When s.T returns false the whole body is
                // skipped and only s.W() runs.
                if (s.T(intValue and 1, (intValue and 17) != 16)) {
                    val cardModifier = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, DimensionHelper.cardPadding.value)
                    val columnMeasurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(10f), androidx.compose.ui.Alignment.Start, s, 6)
                    val compositeKeyHash = s.T.hashCode()
                    val localMap = s.l()
                    val materializedModifier = ui.ModifierMaterializer.materialize(s, cardModifier)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    // s.k(factory) runs only when s.S is true, and s.p0() otherwise. Both must
                    // come after s.f0() and before the five Z.i_2 calls that consume the values
                    // computed above.
                    s.f0()
                    if (s.S) {
                        s.k(factory)
                    } else {
                        s.p0()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, s, columnMeasurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, s, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(s, compositeKeyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, s)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, s, materializedModifier)
                    // The title uses typography field i with c1.v_2.h, while every label below
                    // uses field n.
                    val title = StringResources.string(StringKey.SETTINGS_UNITS_SECTION, emptyArray(), s)
                    val localTypography = material.TypographyLocals.LocalTypography
                    val titleStyle = s.j(localTypography).titleSmall
                    material.Texts.b(
                        title, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, s,
                        1572864, 0, 131006
                    )
                    material.Texts.b(
                        StringResources.string(StringKey.SETTINGS_UNITS_TEMP, emptyArray(), s), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, s.j(localTypography).labelMedium, s, 0, 0, 131070
                    )
                    // The temperature and precision rows are spaced by 8f and the two pressure
                    // rows by 6f.
                    val wideSpacing = 8f
                    // Each option row passes its own constant key to h0.j_2.c. The
                    // UnitOptionsContent indexes 0, 1 and 2 follow temperature, hPa and kgf.
                    layout.FlowRows.flowRow(
                        null, layout.Arrangements.spacedBy(wideSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(449513793, UnitOptionsContent(temperatureUnit, 0), s), s, 1572912, 61
                    )
                    material.Texts.b(
                        StringResources.string(StringKey.SETTINGS_UNITS_PRESS_HPA, emptyArray(), s), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, s.j(localTypography).labelMedium, s, 0, 0,
                        131070
                    )
                    val narrowSpacing = 6f
                    layout.FlowRows.flowRow(
                        null, layout.Arrangements.spacedBy(narrowSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(1645991864, UnitOptionsContent(pressureHpa, 1), s), s, 1572912, 61
                    )
                    material.Texts.b(
                        StringResources.string(StringKey.SETTINGS_UNITS_PRESS_KGF, emptyArray(), s), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, s.j(localTypography).labelMedium, s, 0, 0,
                        131070
                    )
                    layout.FlowRows.flowRow(
                        null, layout.Arrangements.spacedBy(narrowSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(-823339655, UnitOptionsContent(pressureKgf, 2), s), s, 1572912, 61
                    )
                    material.Texts.b(
                        StringResources.string(StringKey.SETTINGS_UNITS_VALUE_PRECISION, emptyArray(), s), null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, s.j(localTypography).labelMedium, s, 0,
                        0, 131070
                    )
                    layout.FlowRows.flowRow(
                        null, layout.Arrangements.spacedBy(wideSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(1002296122, PrecisionOptionsContent(config, 0), s), s, 1572912, 61
                    )
                    // Closes what s.f0() opened, so it is reached only on the branch that called
                    // s.f0().
                    s.p(true)
                } else {
                    s.W()
                }
                return Unit
            }

            else -> {
                /* Kind 1 left out: ComposableLambdas.InfoRow, ConfigScreensKt.formatRecordingPeriod and FeedbackHelper's
                   record/start type labels are in no file; no file constructs kind 1.
                val record = type as DeviceRecord
                val language = theme as Language
                val device = value as Device
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val s = p2 as androidx.compose.runtime.Composer
                val intValue = p3 as Int
                if (s.T(intValue and 1, (intValue and 17) != 16)) {
                    // Some labels are Russian/English literal pairs picked by
                    // StringResources.localized, and others come from StringKey lookups.
                    ComposableLambdas.InfoRow(StringResources.localized("Имя", "Name", s), record.name, null, 0L, true, s, 24576, 12)
                    ComposableLambdas.InfoRow(StringResources.localized("Период записи", "Recording period", s), ConfigScreensKt.formatRecordingPeriod(config, language), null, 0L, true, s, 24576, 12)
                    ComposableLambdas.InfoRow(StringResources.string(StringKey.CONFIG_RECORD_TYPE, emptyArray(), s), FeedbackHelper.recordTypeLabel(record.recordType, s), null, 0L, true, s, 24576, 12)
                    ComposableLambdas.InfoRow(StringResources.string(StringKey.CONFIG_START_TYPE, emptyArray(), s), FeedbackHelper.startTypeLabel(record.deviceSubKind, s), null, 0L, true, s, 24576, 12)
                    // The fifth InfoRow argument is false exactly on the last row shown. That is
                    // this row when the start type is not TIME and no delay row follows, the stop
                    // row for TIME, or the delay row. Because the argument is computed here, this
                    // row passes 0 where the others pass 24576.
                    ComposableLambdas.InfoRow(
                        StringResources.string(StringKey.CONFIG_BLINKING_10S, emptyArray(), s),
                        if (record.blinking) {
                            // Each text branch opens its own keyed group with s.c0 and closes it
                            // with s.p(false) before returning the string.
                            s.c0(1501929616)
                            val str = StringResources.localized("Да", "Yes", s)
                            s.p(false)
                            str
                        } else {
                            s.c0(1501930320)
                            val str = StringResources.localized("Нет", "No", s)
                            s.p(false)
                            str
                        },
                        null, 0L, (record.deviceSubKind == StartType.TIME),
                        s, 0, 12
                    )
                    // Daily cycle, start and stop rows exist only for TIME starts.
                    if (record.deviceSubKind == StartType.TIME) {
                        s.c0(-684629152)
                        ComposableLambdas.InfoRow(
                            StringResources.string(StringKey.CONFIG_DAILY_CYCLE, emptyArray(), s),
                            if (record.dailyCycle) {
                                s.c0(1501938800)
                                val str = StringResources.localized("Да", "Yes", s)
                                s.p(false)
                                str
                            } else {
                                s.c0(1501939504)
                                val str = StringResources.localized("Нет", "No", s)
                                s.p(false)
                                str
                            },
                            null, 0L, true, s, 24576, 12
                        )
                        ComposableLambdas.InfoRow(
                            StringResources.string(StringKey.CONFIG_START_LABEL, emptyArray(), s),
                            ConfigScreensKt.formatDate(record.startTime) + " " + ConfigScreensKt.formatTime(record.startTime),
                            null, 0L, true, s, 24576, 12
                        )
                        ComposableLambdas.InfoRow(
                            StringResources.string(StringKey.CONFIG_STOP_LABEL, emptyArray(), s),
                            ConfigScreensKt.formatDate(record.stopTime) + " " + ConfigScreensKt.formatTime(record.stopTime),
                            null, 0L, false,
                            s, 24576, 12
                        )
                        s.p(false)
                    } else {
                        // The empty branch still opens and closes a group under its own key, so
                        // both branches make a matching c0/p pair.
                        s.c0(-684165950)
                        s.p(false)
                    }
                    // Requires both the device's delayEnabled flag and a BUTTON start. Because
                    // BUTTON and TIME are different values, this row and the TIME rows never show
                    // together.
                    if (device.config.delayEnabled && record.deviceSubKind == StartType.BUTTON) {
                        s.c0(-684069974)
                        // extraB is printed with toString, with no unit formatting.
                        ComposableLambdas.InfoRow(StringResources.string(StringKey.CONFIG_START_DELAY_MIN, emptyArray(), s), record.extraB.toString(), null, 0L, false, s, 24576, 12)
                        s.p(false)
                    } else {
                        s.c0(-683893150)
                        s.p(false)
                    }
                } else {
                    s.W()
                }
                */
                return Unit
            }
        }
    }
}
