package app.ui3

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ProgressBar

/**
 * ProgressBar factory — handles initial creation and later updates.
 *
 * Mode 0 creates the bar from a context, using the values as tint, background tint and progress.
 * Any other mode updates an existing bar, using the values as progress, tint and background tint.
 */
internal class ProgressBarFactory(
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val context = p1 as Context
                return ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                    // Progress is in thousandths: with max 1000, progress 500 is half full.
                    max = 1000
                    isIndeterminate = false
                    progressTintList = ColorStateList.valueOf(first)
                    progressBackgroundTintList = ColorStateList.valueOf(second)
                    progress = third
                }
            }
            else -> {
                (p1 as ProgressBar).apply {
                    // This is the same scale as creation; ProgressBar clamps progress outside
                    // 0..1000.
                    max = 1000
                    isIndeterminate = false
                    progress = first
                    progressTintList = ColorStateList.valueOf(second)
                    progressBackgroundTintList = ColorStateList.valueOf(third)
                }
                // Update mode returns Unit; only creation returns the bar.
                return Unit
            }
        }
    }
}
