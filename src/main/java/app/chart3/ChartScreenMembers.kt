package app.chart3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import app.chart2.ChartSelectionModel
import app.chart2.ChartSeries
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.chart2.ChartState
import app.chart2.DataTableViewModel
import app.core2.DataTableRangeInput
import app.datetime.Language
import app.device.DeviceChannel
import app.device.DeviceType
import app.device2.LoadingProgress
import app.report.SanpinThresholdTemplate
import app.session.SessionInfo
import graphics.ColorValues

/*
 * The theme's and the app's members under the names ChartScreenKt reads (NAMES, i13 s9). Colours are packed
 * Longs, as its lowered Text and background calls take them.
 */
internal val Typography.body: TextStyle get() = bodyMedium
internal val Typography.caption: TextStyle get() = bodySmall
internal val Typography.label: TextStyle get() = labelLarge
internal val Typography.sectionTitle: TextStyle get() = titleMedium
internal val Typography.channelTitle: TextStyle get() = titleSmall
internal val Typography.headline: TextStyle get() = headlineSmall

internal val ColorScheme.overlay: Long get() = ColorValues.argb(scrim.toArgb())
internal val ColorScheme.hintText: Long get() = ColorValues.argb(inverseOnSurface.toArgb())
internal val ColorScheme.hintBackground: Long get() = ColorValues.argb(inverseSurface.toArgb())
internal val ColorScheme.labelColor: Long get() = ColorValues.argb(onSurfaceVariant.toArgb())
internal val Shapes.cornerShape: Shape get() = medium

/** TextStyle.copy as lowered: bit i of [defaults] = argument i (color, fontSize, fontWeight) keeps the style's. */
internal fun TextStyle.Companion.copyWith(
    style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, letterSpacing: Long,
    lineHeight: Long, textAlign: Any?, textDecoration: Any?, defaults: Int,
): TextStyle = style.copy(
    color = if (defaults and 1 == 0) androidx.compose.ui.graphics.Color(color.toULong()) else style.color,
    fontSize = if (defaults and 2 == 0) textUnitOf(fontSize) else style.fontSize,
    fontWeight = if (defaults and 4 == 0) fontWeight else style.fontWeight,
)

/** A packed TextUnit (type in bits 32-39, value's float bits below) as a TextUnit. */
private fun textUnitOf(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    0x100000000L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Sp)
    0x200000000L -> TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Em)
    else -> TextUnit.Unspecified
}

/* The chart's viewport as its effect keys read it: the visible window, its width (zoom), the per-channel offsets,
 * the width of one sample, the pinned cursor and the state's anchor index. */
internal fun ChartState.visibleStart(): Float = getViewStart()
internal fun ChartState.visibleEnd(): Float = getViewEnd()
internal fun ChartState.zoom(): Float = getViewRange()
internal fun ChartState.offsetX(): Float = channelOffsets.values.sum()
internal fun ChartState.itemWidth(): Float = getViewRange() / getSeriesCount()
internal fun ChartState.pinnedTime(): Float? = getCursorX()
internal fun ChartState.anchor(): Int? = anchorIndex

/** A channel's unit, as its chart's title shows it after the name. */
internal fun ChartState.unitLabel(index: Int, lang: Language): String = channels.getOrNull(index)?.unit.orEmpty()

internal fun ChartSeries.isVisible(): Boolean = isEnabled
internal fun ChartSeries.title(): String = displayName
internal fun ChartSeries.color(): Long = ColorValues.argb(color.toArgb())

internal val SessionInfo.pointCount: Long get() = measuresCount

internal fun SanpinThresholdTemplate.title(lang: Language): String = localizedName(lang)

/** The device's channels with their indexes (the raw index first), as the thresholds map them. */
internal fun DeviceType.channelSpecs(): List<Pair<Int, DeviceChannel>> = channels()

internal fun LoadingProgress.hasProgress(): Boolean = hasProgress

/* The chart's retained state (the table model): its threshold rows (ChartEffect 1's `entries`, the table's limits), the picked threshold template, thresholds read from the logger. */
internal val DataTableViewModel.sessionSelection: List<Any?> get() = chartSeries
internal fun DataTableViewModel.templateId(): String? = chartTemplateId.value
/**
 * Whether thresholds are held to take "from the logger" (the thresholds store, which LoadEffect fills with the selected
 * logger's own thresholds): the thresholds dialog's flag that shows that button (PanelContent's fourth slot). Guess.
 */
internal fun DataTableViewModel.hasDeviceThresholds(): Boolean =
    appstate.AppState.STORES.thresholds.store.thresholds.value.isNotEmpty()

/* A threshold row's texts as its fields edit them. */
internal val DataTableRangeInput.label: String get() = title
internal val DataTableRangeInput.minText: State<String> get() = derivedStateOf { loState }
internal val DataTableRangeInput.maxText: State<String> get() = derivedStateOf { hiState }

internal fun androidx.compose.ui.unit.Density.value(): Float = density

/** The tour runs (a step is chosen), as the chart's menu reads it. */
internal val app.wizard.WizardState.active: State<Boolean> get() = derivedStateOf { selectedStep.value != null }

/* The chart screen's cache (ChartScreenKt's `cache` = its screens, the ChartSelectionModel) under its names: its selection state's slots. */
internal var ChartSelectionModel.cacheKey: String?
    get() = selectionState.cacheKey
    set(value) { selectionState.cacheKey = value }
internal var ChartSelectionModel.chartState: ChartState?
    get() = selectionState.chartState
    set(value) { selectionState.chartState = value }
internal var ChartSelectionModel.cachedData: Any?
    get() = selectionState.cacheStore
    set(value) { selectionState.cacheStore = value }
internal val ChartSelectionModel.splitStates: SnapshotStateMap<Int, ChartState> get() = selectionState.splitCharts
internal val ChartSelectionModel.catalogSelection: SnapshotStateList<Int> get() = selectionState.selection
internal val ChartSelectionModel.syncWheel: MutableState<Boolean> get() = selectionState.keepAllSeries
internal fun ChartSelectionModel.isCatalogMode(): Boolean = selectionState.isEnabled()

/** The chart's retained state: the selection model's table controller. */
internal val ChartSelectionModel.retained: DataTableViewModel get() = controller
