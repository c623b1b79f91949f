/*
 * Registered as a Robolectric shadow, PdfRendererStandIn reads the PDF with OpenPDF in its
 * constructor and stores each page's width and height, cut to Int. The page count is the size of
 * that list. openPage builds a real PdfRenderer.Page by reflection, handing it the real renderer.
 * The Page shadow's constructor then pulls its size from the renderer's shadow through
 * Shadow.extract, so every page size comes from that single read.
 */
package app.preview

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.lowagie.text.pdf.PdfReader
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Test stand-in for Android's PDF renderer (native pdfium, which Robolectric lacks): the pages and their sizes as OpenPDF
 * reads the file; a render leaves the bitmap as it is.
 */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    /**
     * Robolectric injects the PdfRenderer this shadow belongs to; openPage passes it on to each
     * page.
     */
    @RealObject lateinit var real: PdfRenderer
    /**
     * Empty until the constructor has read the file.
     */
    var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val reader = PdfReader(FileInputStream(input.fileDescriptor))
        // OpenPDF numbers pages from 1, so list index 0 holds page 1; toInt drops the fraction,
        // e.g. 595.3 becomes 595.
        sizes = (1..reader.numberOfPages).map { reader.getPageSize(it).run { width.toInt() to height.toInt() } }
    }

    @Implementation fun getPageCount(): Int = sizes.size

    /**
     * The index is not checked here; an index out of range fails in the Page constructor's list
     * lookup.
     */
    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation fun close() {}

    @Implements(PdfRenderer.Page::class)
    class Page {
        /**
         * Stays 1 by 1 until the constructor replaces it.
         */
        private var size = 1 to 1

        @Implementation
        fun __constructor__(renderer: PdfRenderer, index: Int) {
            size = Shadow.extract<PdfRendererStandIn>(renderer).sizes[index]
        }

        @Implementation fun getWidth(): Int = size.first
        @Implementation fun getHeight(): Int = size.second
        @Implementation fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
        @Implementation fun close() {}
    }
}
