package app.ui.datatable

import androidx.compose.runtime.MutableFloatState
import app.chart2.DataTableViewModel
import app.core2.DataTablePipelineResult
import java.time.Instant

// RangeBoundUpdater's names: DataScreenKt's instantOf/boundFraction, the slider state's value.
internal fun toInstant(seconds: Long): Instant = seconds.instantOf()
internal fun timeFraction(min: Long, max: Long, value: Long): Float = boundFraction(min, max, value)
internal fun MutableFloatState.snapTo(fraction: Float) { floatValue = fraction }

// CacheLoadCoroutine's pipeline cache: the table model's cachedBytes (ChartSelectionModel reads its values as pipeline results).
@Suppress("UNCHECKED_CAST")
internal val DataTableViewModel.channelCache: MutableMap<String, DataTablePipelineResult>
    get() = cachedBytes as MutableMap<String, DataTablePipelineResult>
