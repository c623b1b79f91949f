@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import app.datetime.Language
import app.datetime.PressureUnit
import app.datetime.KgfPressureUnit
import app.datetime.TemperatureUnit
import app.device.Device
import app.device.DeviceRecord
import app.device.StartType
import app.feedback.FeedbackHelper
import app.report.screen.DimensionHelper
import app.ui.config.ComposableLambdas
import app.ui.config.ConfigScreensKt
import app.chart2.StringKey
import app.chart2.StringResources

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
    constructor(type: TemperatureUnit, theme: PressureUnit, value: KgfPressureUnit, config: Int) :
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
                val pressureHpa = theme as PressureUnit
                val pressureKgf = value as KgfPressureUnit
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val s = p2 as androidx.compose.runtime.Composer
                val intValue = p3 as Int
                // The second argument is false only when bit 4 is set and bit 0 is clear. Flags 16
                // give false, while 0, 1 or 17 give true. When s.compositeKeyHashCode returns false the whole body is
                // skipped and only s.skipToGroupEnd() runs.
                if (s.shouldExecute((intValue and 17) != 16, intValue and 1)) {
                    val cardModifier = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, DimensionHelper.cardPadding)
                    val columnMeasurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(10f), androidx.compose.ui.Alignment.Start, s, 6)
                    val compositeKeyHash = s.compositeKeyHashCode.hashCode()
                    val localMap = s.currentCompositionLocalMap
                    val materializedModifier = ui.ModifierMaterializer.materialize(s, cardModifier)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    // s.createNode(factory) runs only when s.inserting is true, and s.useNode() otherwise. Both must
                    // come after s.startReusableNode() and before the five Z.i_2 calls that consume the values
                    // computed above.
                    s.startReusableNode()
                    if (s.inserting) {
                        s.createNode(factory)
                    } else {
                        s.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, s, columnMeasurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, s, localMap)
                    app.dialogs.StateFactory.setCompositeKeyHash(s, compositeKeyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, s)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, s, materializedModifier)
                    // The title uses typography field i with androidx.compose.ui.text.font.FontWeight.Bold, while every label below
                    // uses field n.
                    val title = StringResources.string(StringKey.SETTINGS_UNITS_SECTION, emptyArray(), s)
                    val localTypography = material.TypographyLocals.LocalTypography
                    val titleStyle = (s.consume(localTypography) as androidx.compose.material3.Typography).titleSmall
                    material.Texts.text(
                        title, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, s,
                        1572864, 0, 131006
                    )
                    material.Texts.text(
                        StringResources.string(StringKey.SETTINGS_UNITS_TEMP, emptyArray(), s), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, (s.consume(localTypography) as androidx.compose.material3.Typography).labelMedium, s, 0, 0, 131070
                    )
                    // The temperature and precision rows are spaced by 8f and the two pressure
                    // rows by 6f.
                    val wideSpacing = 8f
                    // Each option row passes its own constant key to lambdas.ComposableLambdas.remember. The
                    // UnitOptionsContent indexes 0, 1 and 2 follow temperature, hPa and kgf.
                    B.c_2.c(
                        null, layout.Arrangements.spacedBy(wideSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(449513793, UnitOptionsContent(temperatureUnit, 0), s), s, 1572912, 61
                    )
                    material.Texts.text(
                        StringResources.string(StringKey.SETTINGS_UNITS_PRESS_HPA, emptyArray(), s), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, (s.consume(localTypography) as androidx.compose.material3.Typography).labelMedium, s, 0, 0,
                        131070
                    )
                    val narrowSpacing = 6f
                    B.c_2.c(
                        null, layout.Arrangements.spacedBy(narrowSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(1645991864, UnitOptionsContent(pressureHpa, 1), s), s, 1572912, 61
                    )
                    material.Texts.text(
                        StringResources.string(StringKey.SETTINGS_UNITS_PRESS_KGF, emptyArray(), s), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, (s.consume(localTypography) as androidx.compose.material3.Typography).labelMedium, s, 0, 0,
                        131070
                    )
                    B.c_2.c(
                        null, layout.Arrangements.spacedBy(narrowSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(-823339655, UnitOptionsContent(pressureKgf, 2), s), s, 1572912, 61
                    )
                    material.Texts.text(
                        StringResources.string(StringKey.SETTINGS_UNITS_VALUE_PRECISION, emptyArray(), s), null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (s.consume(localTypography) as androidx.compose.material3.Typography).labelMedium, s, 0,
                        0, 131070
                    )
                    B.c_2.c(
                        null, layout.Arrangements.spacedBy(wideSpacing), null, null, 0, 0,
                        lambdas.ComposableLambdas.remember(1002296122, PrecisionOptionsContent(config, 0), s), s, 1572912, 61
                    )
                    // Closes what s.startReusableNode() opened, so it is reached only on the branch that called
                    // s.startReusableNode().
                    s.endNode()
                } else {
                    s.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val record = type as DeviceRecord
                val language = theme as Language
                val device = value as Device
                val columnScope = p1 as androidx.compose.foundation.layout.ColumnScope
                val s = p2 as androidx.compose.runtime.Composer
                val intValue = p3 as Int
                if (s.shouldExecute((intValue and 17) != 16, intValue and 1)) {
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
                            // with s.endReplaceGroup() before returning the string.
                            s.startReplaceGroup(1501929616)
                            val str = StringResources.localized("Да", "Yes", s)
                            s.endReplaceGroup()
                            str
                        } else {
                            s.startReplaceGroup(1501930320)
                            val str = StringResources.localized("Нет", "No", s)
                            s.endReplaceGroup()
                            str
                        },
                        null, 0L, (record.deviceSubKind == StartType.TIME),
                        s, 0, 12
                    )
                    // Daily cycle, start and stop rows exist only for TIME starts.
                    if (record.deviceSubKind == StartType.TIME) {
                        s.startReplaceGroup(-684629152)
                        ComposableLambdas.InfoRow(
                            StringResources.string(StringKey.CONFIG_DAILY_CYCLE, emptyArray(), s),
                            if (record.dailyCycle) {
                                s.startReplaceGroup(1501938800)
                                val str = StringResources.localized("Да", "Yes", s)
                                s.endReplaceGroup()
                                str
                            } else {
                                s.startReplaceGroup(1501939504)
                                val str = StringResources.localized("Нет", "No", s)
                                s.endReplaceGroup()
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
                        s.endReplaceGroup()
                    } else {
                        // The empty branch still opens and closes a group under its own key, so
                        // both branches make a matching c0/p pair.
                        s.startReplaceGroup(-684165950)
                        s.endReplaceGroup()
                    }
                    // Requires both the device's delayEnabled flag and a BUTTON start. Because
                    // BUTTON and TIME are different values, this row and the TIME rows never show
                    // together.
                    if (device.config.delayEnabled && record.deviceSubKind == StartType.BUTTON) {
                        s.startReplaceGroup(-684069974)
                        // extraB is printed with toString, with no unit formatting.
                        ComposableLambdas.InfoRow(StringResources.string(StringKey.CONFIG_START_DELAY_MIN, emptyArray(), s), record.extraB.toString(), null, 0L, false, s, 24576, 12)
                        s.endReplaceGroup()
                    } else {
                        s.startReplaceGroup(-683893150)
                        s.endReplaceGroup()
                    }
                } else {
                    s.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
