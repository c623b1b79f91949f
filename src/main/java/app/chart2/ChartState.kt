/*
 * Holds the observable state of one session chart: the current session summary, which sessions are
 * selected, the horizontal view window, per-channel vertical zoom and offset, and display settings
 * read from Settings when the state is built. Compose readers observe the mutable and derived
 * states, so writing a value is enough to trigger recomposition. setData replaces the summary,
 * bumps the revision and remaps the selection onto the new session list. A state with a parent
 * forwards data updates to it and reads the parent's series. getChannelRange combines auto
 * padding, zoom, offset, typed bounds and pinned bounds into one axis range.
 */
package app.chart2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.channels.ChannelKeys
import app.datetime.ChartPalette
import app.chart2.ChartLayout as NamedSeries
import app.datetime.Language
import app.datetime.Platform
import app.datetime.PressureUnit
import app.datetime.UnitSettings
import app.device.ChannelType
import app.session.SessionSummary
import app.util.CompatHelper
import app.util.label
import com.russhwolf.settings.Settings
import java.time.Instant

/**
 * When parent is set, setData is forwarded to the parent and getSeries prefers the parent's series
 * over this state's own.
 */
class ChartState(initialData: SessionSummary, channels: List<ChartSeries>?,
                 val anchorIndex: Int? = null,
                 var parent: ChartState? = null) {
  val dataState = mutableStateOf(initialData)
  val selectedIndices: SnapshotStateList<Int>
  /**
   * Bumped on every setData, including the parent path, so readers can tell that the data was
   * replaced even when the new summary equals the old one.
   */
  val revisionState = mutableStateOf(0L)
  /**
   * Channels listed here keep their stored scale and offset when getChannelRange is asked with
   * highlight set. highlightChannels adds entries and removeChannels drops them.
   */
  val zoomedChannels = linkedSetOf<Int>()
  val dirtyState: MutableState<Boolean> = mutableStateOf(false)
  val hoverPoint: MutableState<Float?> = mutableStateOf(null)
  val imageSourceState = derivedStateOf { ChartImageSource(this) }
  /**
   * Recomputed whenever a snapshot state read by SeriesData.from changes.
   */
  val seriesState = derivedStateOf { SeriesData.from(parent, this) }
  val channels: List<ChartSeries>
  /**
   * Fractions of the series, where 0 to 1 is the whole series. zoom can move them outside that
   * interval.
   */
  val viewStartState = mutableStateOf(0f)
  val viewEndState = mutableStateOf(1f)
  val showCursorState = mutableStateOf(true)
  val cursorSnapToPointState: MutableState<Boolean> = mutableStateOf(true)
  val cursorXState: MutableState<Float?> = mutableStateOf(null)
  val layoutModeState: MutableState<NamedSeries> = mutableStateOf(NamedSeries.SPLIT)
  val axisTextSizeState = mutableStateOf(10f)
  val cursorTextSizeState = mutableStateOf(10f)
  val valueDecimalsState = mutableStateOf(UnitSettings.getValueDecimals())
  val xGridLinesState = mutableStateOf(8)
  val yGridLinesState = mutableStateOf(8)
  val smoothCurvesState = mutableStateOf(false)
  val channelScales = SnapshotStateMap<Int, Float>()
  val channelOffsets = SnapshotStateMap<Int, Float>()

  init {
    val deviceType = initialData.deviceType
    selectedIndices = SnapshotStateList()
    val order = initialData.sessionOrder
    // Starts with the newest session selected. An empty session list leaves the selection empty.
    if (order.isNotEmpty()) {
      selectedIndices.add(order.size - 1)
    }
    // With no channel list given, builds one series per device channel, labelled in the current
    // language.
    this.channels = channels ?: deviceType.channels().mapIndexed { index, (channelIndex, channel) ->
      val language = app.datetime.NavCheckpoint.getLanguage()
      ChartSeries(ChannelKeys.timestampFor(channelIndex, channel.channelType, index, channel.channelName), channel.label(language),
        CompatHelper.getUnitLabel(deviceType, channelIndex, language), channelIndex, channelIndex, channel.channelName) }
    // Runs only after this.channels is assigned, because it receives the whole state.
    ChartPalette.migratePalette(this)
    // Stored values override the field defaults, and sizes and counts are clamped. For example, a
    // stored axis size of 25 becomes 18, and 2 grid lines become 3.
    showCursorState.value = Settings().getBoolean("chart.display.showCursor", true)
    cursorSnapToPointState.value = Settings().getBoolean("chart.display.cursorSnapToPoint", true)
    smoothCurvesState.value = Settings().getBoolean("chart.display.smoothCurves", false)
    axisTextSizeState.value = Settings().getFloat("chart.display.axisTextSizeSp", 13f).coerceIn(9f, 18f)
    cursorTextSizeState.value = Settings().getFloat("chart.display.cursorTextSizeSp", 12f).coerceIn(9f, 18f)
    xGridLinesState.value = Settings().getInt("chart.display.xGridLines", 8).coerceIn(3, 14)
    yGridLinesState.value = Settings().getInt("chart.display.yGridLines", 8).coerceIn(3, 14)
    // Any stored string other than COMBINED, including an unknown one, gives SPLIT.
    layoutModeState.value = when (Settings().getString("chart.display.layoutMode", "SPLIT")) {
      "COMBINED" -> NamedSeries.COMBINED
      else -> NamedSeries.SPLIT
    }
    this.channels.forEach { plot ->
      val enabled = plot.isEnabled
      // A stored visibility flag wins, and the series' current flag is only the default.
      plot.isEnabled = Settings().getBoolean(ChartPalette.visibleKey(plot.name), enabled)
      plot.colorState.value = androidx.compose.ui.graphics.Color(ChartPalette.getLongSetting(ChannelKeys.keyOf(plot), plot.getTimestamp()).toULong())
    }
  }

  fun setData(data: SessionSummary) {
    val newOrder = data.sessionOrder
    // A child passes the data to its parent and mirrors it, but does not remap its own selection
    // or mark itself dirty.
    parent?.let {
      it.setData(data)
      dataState.value = data
      incrementRevision()
      return
    }
    val oldOrder = getData().sessionOrder
    // The selection is copied before the list is cleared below, so the old indices are still
    // available for the remap.
    val selected = selectedIndices.toList()
    dataState.value = data
    incrementRevision()

    // Map the previous selection onto the new session list
    val selectedIndices = this.selectedIndices
    selectedIndices.clear()
    // Each old index is resolved to its old session, then found in the new list by equality, or
    // else by a matching timestamp and endAddress. Indices with no match are dropped.
    selected.forEach { index ->
      oldOrder.getOrNull(index)?.let { session ->
        val newIndex = newOrder.indexOfFirst {
          it == session
        }.takeIf { it != -1 } ?: newOrder.indexOfFirst {
          it.timestamp == session.timestamp && it.endAddress == session.endAddress
        }
        if (newIndex >= 0) selectedIndices.add(newIndex)
      }
    }
    // If nothing carried over, picks the new session whose timestamp is nearest the last selected
    // one, or the last session when there was none. For example, an old timestamp of 1000 s
    // against new ones of 900, 1050 and 2000 selects index 1.
    if (selectedIndices.isEmpty() && data.sessionOrder.isNotEmpty()) {
      val timestamps = selected.mapNotNull {
        oldOrder.getOrNull(it)?.timestamp
      }
      val newIndex = timestamps.lastOrNull()?.let { timestamp ->
        newOrder.indices.minByOrNull {
          kotlin.math.abs(newOrder[it].timestamp.epochSecond - timestamp.epochSecond)
        }
      } ?: newOrder.lastIndex
      selectedIndices.add(newIndex)
    }
    markDirty()
  }

  fun markDirty() {
    dirtyState.value = true
  }

  private fun incrementRevision() {
    revisionState.value += 1
  }

  fun getData(): SessionSummary = dataState.value

  fun getRevision(): Long = revisionState.value

  fun getChannelName(index: Int, language: Language): String {
    // An unknown index gives an empty string. A negative channelIndex or a blank unit label falls
    // back to the series name.
    val plot = channels.getOrNull(index) ?: return ""
    if (plot.channelIndex < 0) return plot.name
    val name = CompatHelper.getUnitLabel(getData().deviceType, plot.channelIndex, language)
    if (name.isBlank()) return plot.name
    return name
  }

  /** Factor applied to pressure channels for the selected pressure unit, 1.0 for every other channel. */
  fun getValueScale(index: Int): Double {
    val channelIndex = channels.getOrNull(index)?.channelIndex ?: -1
    if (channelIndex >= 0) {
      val channel = getData().deviceType.channelInfos().getOrNull(channelIndex)
      if (channel != null && channel.channelType == ChannelType.PRESSURE) {
        return when (UnitSettings.getPressureUnit()) {
          PressureUnit.HPA -> 1.0
          PressureUnit.KPA -> 0.1
          PressureUnit.MMHG -> 0.75006168270417
        }
      }
    }
    return 1.0
  }

  /** Returns the visible value range of a channel, padded and adjusted by its zoom, offset and user-set bounds. */
  fun getChannelRange(index: Int, min: Double, max: Double, highlight: Boolean): Pair<Double, Double> {
    val plot = channels.getOrNull(index) ?: return 0.0 to 1.0
    // Pads each side by 8% of the span, with a minimum span of 0.1. For min 10 and max 20, the
    // amount is 0.8, giving 9.2 to 20.8.
    val amount = (max - min).coerceAtLeast(0.1) * 0.08
    val protectedMin = min - amount
    val protectedMax = max + amount

    // Apply vertical zoom (centered on midpoint)
    val scale = if (highlight && !zoomedChannels.contains(index)) 1f else channelScales[index] ?: 1f
    val mid = (protectedMin + protectedMax) / 2.0
    // Half-span times scale: for 9.2 to 20.8 (mid 15), a scale of 2 gives a half-span of 11.6 and
    // an auto range of 3.4 to 26.6.
    val range = (protectedMax - protectedMin) / 2.0 * scale

    val offset = if (highlight && !zoomedChannels.contains(index)) {
      0.0
    } else {
      (channelOffsets[index] ?: 0f) * range * 2.0
    }

    val autoMin = mid - range + offset
    val autoMax = mid + range + offset

    // Parsed typed bounds replace the auto bounds. The max is kept at least 1e-9 above the min, so
    // the span is never zero or negative.
    val minY = ChartSeries.parseNumber(plot.minInput.value) ?: autoMin
    var maxY = ChartSeries.parseNumber(plot.maxInput.value) ?: autoMax
    if (maxY < minY + 1e-9) maxY = minY + 1e-9

    var finalMin = minY
    var finalMax = maxY

    // widen to the pinned bounds and pad
    val pinnedRange = plot.isPinnable() && plot.pinned.value
    // Pinned bounds can only widen the range, and the result then gains 4% padding per side. For
    // example, 0 to 10 becomes -0.4 to 10.4.
    if (pinnedRange) {
      val min2 = ChartSeries.parseNumber(plot.pinnedMinInput.value)
      val max2 = ChartSeries.parseNumber(plot.pinnedMaxInput.value)
      if (min2 != null) finalMin = minOf(finalMin, min2)
      if (max2 != null) finalMax = maxOf(finalMax, max2)
    }
    if (pinnedRange) {
      val pad = (finalMax - finalMin).coerceAtLeast(1e-9) * 0.04
      finalMin -= pad
      finalMax += pad
    }

    return finalMin to finalMax
  }

  fun formatValue(value: Double, index: Int): String {
    // NaN and infinities print as n/a instead of going through the number formatters.
    if (!value.isFinite()) return "n/a"
    val channelIndex = channels.getOrNull(index)?.channelIndex ?: -1
    if (channelIndex < 0) return CompatHelper.formatNumber(value)
    return CompatHelper.formatForDisplay(value, getData().deviceType, channelIndex)
  }

  fun getShowCursor(): Boolean = showCursorState.value
  fun getCursorSnapToPoint(): Boolean = cursorSnapToPointState.value
  fun getCursorX(): Float? = cursorXState.value
  fun getSmoothCurves(): Boolean = smoothCurvesState.value
  fun getAxisTextSize(): Float = axisTextSizeState.value
  fun getCursorTextSize(): Float = cursorTextSizeState.value
  fun getXGridLines(): Int = xGridLinesState.value
  fun getYGridLines(): Int = yGridLinesState.value
  /** Copies every display setting except the layout mode from another state. */
  fun copySettingsFrom(template: ChartState) {
    smoothCurvesState.value = template.getSmoothCurves()
    showCursorState.value = template.getShowCursor()
    cursorSnapToPointState.value = template.getCursorSnapToPoint()
    axisTextSizeState.value = template.getAxisTextSize()
    cursorTextSizeState.value = template.getCursorTextSize()
    setValueDecimals(template.valueDecimalsState.value)
    xGridLinesState.value = template.getXGridLines()
    yGridLinesState.value = template.getYGridLines()
  }
  fun getSeries(): SeriesData = parent?.seriesState?.value ?: seriesState.value
  /**
   * At least 2, so (count - 1) in the index maths and the divisor in zoom are never zero.
   */
  fun getSeriesCount(): Int = getSeries().timestamps.size.coerceAtLeast(2)

  fun getXValues(): List<Instant?> = getSeries().xValues
  fun getYValues(): List<Instant?> = getSeries().yValues
  fun getTimestamp(index: Int): Instant? = getSeries().timestamps.getOrNull(index)?.let(Instant::ofEpochMilli)
  fun getLayoutMode(): NamedSeries = layoutModeState.value
  fun setViewStart(v: Float) { viewStartState.value = v }
  fun getViewStart(): Float = viewStartState.value
  fun setViewEnd(v: Float) { viewEndState.value = v }
  fun getViewEnd(): Float = viewEndState.value
  fun getViewRange(): Float = getViewEnd() - getViewStart()
  /**
   * Maps the start fraction to a point index. A start of 0.5 with 11 points gives 5, and clamping
   * keeps out-of-range fractions inside the series.
   */
  fun getStartIndex(): Int {
    val s = getViewStart().coerceAtLeast(0f)
    return (s * (getSeriesCount() - 1)).toInt().coerceIn(0, getSeriesCount() - 1)
  }
  fun getEndIndex(): Int {
    val e = getViewEnd().coerceAtMost(1f)
    return (e * (getSeriesCount() - 1)).toInt().coerceIn(0, getSeriesCount() - 1)
  }

  fun zoom(factor: Float, anchor: Float) {
    val currentRange = getViewRange()
    // The window never shrinks below two points. With 100 points, the minimum range is 0.02.
    val minRange = 2f / getSeriesCount().coerceAtLeast(2) // Min 2 data points
    val newRange = (currentRange * factor).coerceIn(minRange, 50f)

    // Keeps the data position under the anchor fixed. Start 0, range 1, anchor 0.5 and factor 0.5
    // give an anchor of 0.5, a new range of 0.5 and a new view of 0.25 to 0.75.
    val anchorData = getViewStart() + currentRange * anchor.coerceIn(0f, 1f)
    val newStart = (anchorData - newRange * anchor).coerceIn(-10000f, 1f - newRange + 10_000)
    setViewStart(newStart)
    setViewEnd(newStart + newRange)
  }

  fun highlightChannels(factor: Float, seriesIndices: Collection<Int>) {
    // Scales multiply and are clamped to 0.2 to 30, so a channel at 20 zoomed by 2 stops at 30.
    zoomedChannels.addAll(seriesIndices)
    seriesIndices.forEach { index ->
      channelScales[index] = ((channelScales[index] ?: 1f) * factor).coerceIn(0.2f, 30f)
    }
  }

  /**
   * Restores the full view, clears the hover point and drops zoom and offset for every channel.
   * Display settings, selection and data stay untouched.
   */
  fun reset() {
    setViewStart(0f)
    setViewEnd(1f)
    hoverPoint.value = null
    removeChannels(channels.indices.toList())
  }

  fun removeChannels(seriesIndices: Collection<Int>) {
    seriesIndices.forEach { i ->
      channelScales.remove(i)
      channelOffsets.remove(i)
      zoomedChannels.remove(i)
    }
  }

  fun setValueDecimals(value: Int) {
    valueDecimalsState.value = value
  }
}
