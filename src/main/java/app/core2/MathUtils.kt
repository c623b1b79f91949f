package app.core2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.chart2.ChartState
import app.chartdata.ChannelPoints
import app.chartdata.ChartRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import app.coachmark.LocalCoachMarkController
import app.coachmark2.MenuState
import app.ui.config.ConfigSection
import app.ui.config.OnboardingCoroutine
import app.ui.datatable.Destination
import app.wizard.ReportWizardState
import app.wizard.WizardStepItem
import kotlinx.coroutines.launch

/**
 * Small shared helpers the callers reach under one name: clamping a value into a range (Kotlin's
 * coerceIn; clamp and n are the same rule) and loading a colour state list or drawable by resource id.
 */
object MathUtils {
    @JvmStatic
    fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun n(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /** The colour state list of a resource id. */
    @JvmStatic
    fun colorStateList(context: Context, resId: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, resId)

    /** The drawable of a resource id. */
    @JvmStatic
    fun drawable(context: Context, resId: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? = drawable(context, resId)

    /**
     * The chart's view (ChartLayout): for each series index in [series] (Ints), its values over the samples
     * [startIndex]..[endIndex] of the selected sessions (one before and one after, so the lines reach the edges), in
     * display units (ChartState.getValueScale), Within a pixel column of [drawWidth] (the
     * view window placing them), a point is kept only when it is the column's first or widens the column's span.
     */
    @JvmStatic
    fun computeChartRange(state: ChartState, startIndex: Int, endIndex: Int, drawWidth: Float, series: List<*>): ChartRange {
        val source = state.parent ?: state
        val sessions = source.selectedIndices.sorted().mapNotNull { source.getData().sessionOrder.getOrNull(it) }
        val count = state.getSeriesCount()
        val viewStart = state.getViewStart()
        val viewRange = state.getViewRange().takeIf { it > 0f } ?: 1f
        val from = (startIndex - 1).coerceAtLeast(0)
        val to = (endIndex + 1).coerceAtMost(count - 1)
        val channels = series.mapNotNull { it as? Int }.mapNotNull { index ->
            val channel = state.channels.getOrNull(index) ?: return@mapNotNull null
            val values = sessions.flatMap { session ->
                val array = source.getData().channelValues[session]?.getOrNull(channel.channelIndex)
                List(session.measuresCount.toInt()) { array?.getOrNull(it) ?: Double.NaN }
            }
            val scale = state.getValueScale(index)
            val xs = ArrayList<Float>()
            val ys = ArrayList<Double>()
            var column = Int.MIN_VALUE
            var low = Double.NaN
            var high = Double.NaN
            for (i in from..minOf(to, values.size - 1)) {
                val x = (i.toFloat() / (count - 1) - viewStart) / viewRange
                val y = values[i] * scale
                val pixel = (x * drawWidth).toInt()
                if (pixel != column || !y.isFinite() || !low.isFinite()) {
                    column = pixel
                    low = y
                    high = y
                    xs.add(i.toFloat())
                    ys.add(y)
                } else if (y < low || y > high) {
                    if (y < low) low = y else high = y
                    xs.add(i.toFloat())
                    ys.add(y)
                }
            }
            val finite = ys.filter { it.isFinite() }
            ChannelPoints(index, xs.toFloatArray(), ys.toDoubleArray(), finite.minOrNull() ?: Double.NaN, finite.maxOrNull() ?: Double.NaN)
        }
        return ChartRange(startIndex, endIndex, channels)
    }

    /**
     * The tour's runner in the root screen (ScreenContent): while [running], walks [steps] over the tour host's
     * [menuState] and [wizard] (OnboardingCoroutine.runOnboarding), asking [navigate] for each step's tab;
     * [highlight] and [finish] are runOnboarding's two callbacks (the end: Done or Skip). The step's data view
     * (Table, Chart) and Device page are the ones the Data and Device tabs are asked to show.
     */
    @JvmStatic
    @Composable
    fun ItemsPanel(
        running: Boolean,
        steps: List<*>,
        wizard: ReportWizardState,
        menuState: MenuState,
        navigate: (Any?) -> Any?,
        highlight: () -> Any?,
        finish: () -> Any?,
    ) {
        val controller = LocalCoachMarkController.current!!
        LaunchedEffect(running, steps) {
            if (!running) return@LaunchedEffect
            val follow = launch { snapshotFlow { wizard.selectedView.value }.collect { controller.requestedDataWorkView.value = it as Destination? } }
            val followDevice = launch { snapshotFlow { wizard.selectedDevice.value }.collect { controller.requestedDeviceSection.value = it as ConfigSection? } }
            @Suppress("UNCHECKED_CAST")
            OnboardingCoroutine().runOnboarding(true, steps as List<WizardStepItem>, menuState, wizard, controller, { highlight() }, { finish() }, { navigate(it) })
            follow.cancel()
            followDevice.cancel()
        }
    }
}
