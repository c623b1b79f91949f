package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.core2.AppHelpers

/**
 * [LeadingMarginSpan] without a margin. When the last line of the layout is ellipsized, it shifts
 * the drawing by the sum of that line's left and right ellipsis offsets.
 */
internal class EllipsisMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        c: Canvas?, p: Paint?, x: Int, dir: Int, top: Int, baseline: Int,
        bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        if (layout == null || p == null) return
        val line = layout.getLineForOffset(start)
        // Only the layout's last line can shift. Any other line, or a last line with no ellipsis,
        // draws unchanged.
        if (line != layout.lineCount - 1) return
        if (layout.getEllipsisCount(line) <= 0) return
        val ellipsisLeftX = AppHelpers.getEllipsisLeftOffset(layout, line, p)
        // The shift is the left offset plus the right offset. For example, left 4f and right 10f
        // translate by 14f.
        val ellipsisRightX = ellipsisLeftX + AppHelpers.getEllipsisRightOffset(layout, line, p)
        // A zero total means there is nothing to move, so the canvas is left untouched.
        if (ellipsisRightX == 0f) return
        c!!.translate(ellipsisRightX, 0f)
    }
}
