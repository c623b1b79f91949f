/*
 * Renders one page of a PDF document into a white-filled bitmap of a given width. It holds the
 * document's guard mutex for the whole open, render and close sequence, so renders that share that
 * mutex never overlap.
 */
package app.preview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer

internal class PdfPageRenderer(
    private val session: PdfDocument,
    private val pageIndex: Int,
    private val targetWidth: Int
) {

    suspend fun render(): Bitmap {
        val mutex = session.guard
        mutex.lock()
        try {
            // An index outside 0 until pageCount and a failing openPage both lead to the same
            // exception, which reports a one-based page number.
            val page = if (pageIndex >= 0 && pageIndex < session.pageCount) {
                runCatching { session.renderer.openPage(pageIndex) }.getOrNull()
            } else {
                null
            }
            if (page == null) {
                throw IllegalStateException("Не удалось открыть страницу ${pageIndex + 1} из ${session.pageCount}")
            }
            try {
                val ratio = session.pageAspectRatios
                    .getOrElse(pageIndex) { 0.7070707f }
                // Height is width divided by the aspect ratio, never below 1; for example, width
                // 1000 with ratio 0.5 gives 2000.
                val height = (targetWidth / ratio).toInt().coerceAtLeast(1)
                val bitmap = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(-1)
                page.render(
                    bitmap,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )
                return bitmap
            } finally {
                runCatching { page.close() }
            }
        } finally {
            mutex.unlock()
        }
    }
}
