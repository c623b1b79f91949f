/*
 * Measures and places children for three layouts chosen by kind: one sized straight from the
 * constraints, a two-thumb range slider, and a single-thumb slider that runs horizontally or
 * vertically. The slider branches find their parts by layout id and measure the thumbs first, so
 * the track gets the room the thumbs leave. They then place each part from the track size and the
 * state's value fractions. Both slider branches store the measured width in their state, the
 * single-thumb one stores the height too, and the range branch also refreshes its pixel bounds and
 * thumb offsets.
 */
package app.editor.input

import app.feedback.FeedbackHelper
import app.intent.ConstraintsHelper
import app.intent.OffsetHelper
import app.selection.LayoutIdHelper
import app.selection.Measurable
import app.selection.MeasurePolicy
import app.selection.MeasureResult
import app.selection.MeasureScope
import app.ui.callbacks.ContentLambda
import app.ui2.Orientation
import app.ui2.PlaceCallback
import app.ui2.RangePart
import app.ui2.SessionState
import app.ui2.SliderComposable
import app.ui2.SliderPart
import app.ui2.SliderState
import app.ui2.VerticalPlacement
import kotlin.jvm.internal.Ref

/**
 * target must be a SliderState for kind 1 and a SessionState for any kind other than 0 and 1, or
 * the cast in measure throws; kind 0 never reads it.
 */
class SliderMeasurePolicy(
    val target: Any,
    val kind: Int
) : MeasurePolicy {

    override fun measure(
        scope: MeasureScope,
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        return when (kind) {
            // Lays out every measurable within the constraints
            0 -> {
                // The layout takes its size from the constraints alone, whatever the children
                // measure to; the children are handed on to ContentLambda together with this
                // policy.
                val width = ConstraintsHelper.width(constraints)
                val height = ConstraintsHelper.height(constraints)
                scope.layout(
                    width,
                    height,
                    emptyMap(),
                    ContentLambda(measurables, 10, this)
                )
            }

            // Range slider: start thumb, end thumb and the track between them
            1 -> {
                val state = target as SliderState
                val start = state.startValueState
                val end = state.endValueState
                val active = state.totalWidthState
                val steps = state.tickFractions
                val max = state.maxPxState
                val min = state.minPxState

                // first throws NoSuchElementException when no child carries the id, so the start
                // thumb, end thumb and track must all be present; the thumbs are measured with the
                // full constraints.
                val startPlaceable = measurables.first {
                    LayoutIdHelper.layoutId(it) == RangePart.STARTTHUMB
                }.measure(constraints)

                val endPlaceable = measurables.first {
                    LayoutIdHelper.layoutId(it) == RangePart.ENDTHUMB
                }.measure(constraints)

                // The track's horizontal room shrinks by half of both thumb widths combined: with
                // 40 px thumbs and a 400 px maximum the offset is -40, so the track may take up to
                // 360 px.
                val trackConstraints =
                    ConstraintsHelper.copy(
                        OffsetHelper.offset(
                            -(startPlaceable.width + endPlaceable.width) / 2,
                            0,
                            constraints,
                            2
                        ),
                        0, 0, 0, 0, 11
                    )

                val trackPlaceable = measurables.first {
                    LayoutIdHelper.layoutId(it) == RangePart.TRACK
                }.measure(trackConstraints)

                // The total width adds that same half-thumb sum back, so 40 px thumbs and a 360 px
                // track give 400; the height is that of the tallest part.
                val width =
                    (startPlaceable.width + endPlaceable.width) / 2 + trackPlaceable.width
                val height =
                    maxOf(trackPlaceable.height, startPlaceable.height, endPlaceable.height)

                active.set(width)

                // The width just stored is read back here. The upper bound sits half an end thumb
                // in from the right edge, clamped at zero, and the lower bound is half a start
                // thumb, capped so it never exceeds the upper bound: width 400 with 40 px thumbs
                // gives 20 to 380.
                val offScreenRange = active.get() - state.endThumbWidthState.get() / 2f

                val newRangeMax =
                    maxOf(offScreenRange, 0f)

                val newRangeMin =
                    minOf(state.startThumbWidthState.get() / 2f, newRangeMax)

                // Bounds and offsets are only rewritten while no drag is in progress, so a
                // relayout during a drag leaves the stored offsets as they are.
                if (!state.draggingState.value) {
                    if (min.get() != newRangeMin ||
                        max.get() != newRangeMax ||
                        end.get() != start.get()
                    ) {

                        // The new bounds are set before scaleToOffset runs, because both offsets
                        // are computed from min.get() and max.get().
                        min.set(newRangeMin)
                        max.set(newRangeMax)

                        val newStartOffset = state.scaleToOffset(
                            min.get(),
                            max.get(),
                            start.get()
                        )
                        state.startOffsetState.set(newStartOffset)

                        val newEndOffset = state.scaleToOffset(
                            min.get(),
                            max.get(),
                            end.get()
                        )
                        state.endOffsetState.set(newEndOffset)
                    }
                }

                val startFraction = state.startFraction()
                if (startFraction != steps.firstOrNull()) {
                    startFraction == steps.lastOrNull()
                }

                val endFraction = state.endFraction()
                if (endFraction != steps.firstOrNull()) {
                    endFraction == steps.lastOrNull()
                }

                val startHalfPx = startPlaceable.width / 2

                trackPlaceable.get(SliderComposable.trackAlignmentLine)

                // Thumb offsets scale the track width by the value fraction and round to whole
                // pixels: a 360 px track and a start fraction of 0.25 give 90.
                val startOffsetPx =
                    FeedbackHelper.roundFloatToInt(
                        trackPlaceable.width * startFraction
                    )

                // Half the difference between the thumb widths is added to the end offset only: a
                // 48 px start thumb and a 40 px end thumb add 4, so 0.75 of a 360 px track becomes
                // 274.
                val thumbWidthDiff = (startPlaceable.width - endPlaceable.width) / 2

                val endOffsetPx =
                    FeedbackHelper.roundFloatToInt(
                        trackPlaceable.width * endFraction + thumbWidthDiff
                    )

                // Each part is centered on the cross axis within the tallest height: a 4 px track
                // in a 48 px row starts at 22.
                val trackY = (height - trackPlaceable.height) / 2
                val startY = (height - startPlaceable.height) / 2
                val endY = (height - endPlaceable.height) / 2

                return scope.layout(
                    width,
                    height,
                    emptyMap(),
                    PlaceCallback(
                        trackPlaceable,
                        startHalfPx,
                        trackY,
                        startPlaceable,
                        startOffsetPx,
                        startY,
                        endPlaceable,
                        endOffsetPx,
                        endY
                    )
                )
            }

            // Single-thumb slider, laid out horizontally or vertically
            else -> {
                val behavior = target as SessionState
                val stepCount = behavior.steps
                val optionsArr = behavior.tickFractions
                val tracker = behavior.orientation

                // As in the range branch, first throws when no child has the id; the thumb gets
                // the full constraints.
                val thumb = measurables.first { LayoutIdHelper.layoutId(it) == SliderPart.THUMB }
                val thumbPlaceable = thumb.measure(constraints)

                val track = measurables.first { LayoutIdHelper.layoutId(it) == SliderPart.TRACK }
                val isVertical = tracker == Orientation.Vertical
                // The track loses the whole thumb size on the main axis (height when vertical,
                // width otherwise), unlike the range branch, which removes half of two thumbs.
                val trackPlaceable =
                    if (isVertical) {
                        track.measure(
                            ConstraintsHelper.copy(
                                OffsetHelper.offset(
                                    0,
                                    -thumbPlaceable.height,
                                    constraints,
                                    1
                                ),
                                0, 0, 0, 0, 14
                            )
                        )
                    } else {
                        track.measure(
                            ConstraintsHelper.copy(
                                OffsetHelper.offset(
                                    -thumbPlaceable.width,
                                    0,
                                    constraints,
                                    2
                                ),
                                0, 0, 0, 0, 11
                            )
                        )
                    }

                // Thumb offset along the cross axis, read later by the placement block
                val thumbY = Ref.IntRef()

                val valueFraction = behavior.valueFraction()
                // A value at the first or last tick fraction counts as an end of the track; with
                // no tick fractions both lookups are null and no value is at an end.
                val isAtEndOfTrack =
                    valueFraction == optionsArr.firstOrNull() ||
                        valueFraction == optionsArr.lastOrNull()

                // Int.MIN_VALUE from the alignment-line lookup is replaced with 0, which removes
                // the inset from the thumb formulas below.
                val baseline = trackPlaceable.get(
                    SliderComposable.trackAlignmentLine
                )
                    .let { alignmentLinePosition ->
                        if (alignmentLinePosition != Int.MIN_VALUE) alignmentLinePosition else 0
                    }

                val width: Int
                val height: Int
                val trackX: Int
                val trackY: Int
                val thumbX: Int

                // Vertical: the width fits the wider part, the height stacks thumb and track, both
                // parts are centered horizontally and the track starts half a thumb down.
                if (isVertical) {
                    width = maxOf(
                        trackPlaceable.width,
                        thumbPlaceable.width
                    )
                    height = thumbPlaceable.height + trackPlaceable.height
                    trackX = (width - trackPlaceable.width) / 2
                    trackY = thumbPlaceable.height / 2
                    thumbX = (width - thumbPlaceable.width) / 2

                    // With steps and a value away from both ends, the fraction spans the track
                    // minus the inset at each end and is then shifted by the inset: a 300 px
                    // track, inset 10 and fraction 0.5 give 140 + 10 = 150.
                    thumbY.element =
                        if (stepCount > 0 && !isAtEndOfTrack) {
                            FeedbackHelper.roundFloatToInt(
                                (trackPlaceable.height - baseline * 2) * valueFraction
                            ) + baseline
                        } else {
                            FeedbackHelper.roundFloatToInt(
                                trackPlaceable.height * valueFraction
                            )
                        }
                } else {
                    // Horizontal: the width adds thumb and track, the height fits the taller part
                    // and the track starts half a thumb in from the left.
                    width =
                        thumbPlaceable.width + trackPlaceable.width
                    height = maxOf(
                        trackPlaceable.height,
                        thumbPlaceable.height
                    )
                    trackX = thumbPlaceable.width / 2
                    trackY =
                        (height - trackPlaceable.height) / 2

                    // Same rule along the width: a 200 px track, inset 8 and fraction 0.25 give 46
                    // + 8 = 54, while an end value of 1.0 gives the full 200.
                    thumbX =
                        if (stepCount > 0 && !isAtEndOfTrack) {
                            FeedbackHelper.roundFloatToInt(
                                (trackPlaceable.width - baseline * 2) * valueFraction
                            ) + baseline
                        } else {
                            FeedbackHelper.roundFloatToInt(
                                trackPlaceable.width * valueFraction
                            )
                        }

                    thumbY.element =
                        (height - thumbPlaceable.height) / 2
                }

                // The size is written to the state before the layout is returned, so readers of
                // widthState and heightState see this measure's values.
                behavior.widthState.set(width)
                behavior.heightState.set(height)

                return scope.layout(
                    width,
                    height,
                    emptyMap(),
                    VerticalPlacement(
                        trackPlaceable,
                        trackX,
                        trackY,
                        thumbPlaceable,
                        thumbX,
                        thumbY
                    )
                )
            }
        }
    }
}
