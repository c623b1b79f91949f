/*
 * Draws a "page N of M" footer on each PDF page, although M is unknown until the document closes.
 * Each page writes its own number text, then places one shared template after it. On close that
 * template receives the total, so every page shows the final count. onOpenDocument must run before
 * any onEndPage, because onEndPage dereferences the template with !!.
 */
package app.report

import com.lowagie.text.Document
import com.lowagie.text.Font
import com.lowagie.text.Phrase
import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.ColumnText
import com.lowagie.text.pdf.PdfPageEventHelper
import com.lowagie.text.pdf.PdfTemplate
import com.lowagie.text.pdf.PdfWriter
import java.awt.Color

internal class PageNumberFooter(private val font: BaseFont) : PdfPageEventHelper() {
    // Receives the total page count once the document is closed
    private var template: PdfTemplate? = null
    private val fontSize = 8f
    private val phraseFont: Lazy<Font> = lazy {
        val f = Font(font, fontSize)
        f.color = Color.DARK_GRAY
        f
    }

    override fun onOpenDocument(writer: PdfWriter, document: Document) {
        // The template is 30 points wide and two points taller than the font size, which leaves
        // room for the total's digits.
        template = writer.directContent.createTemplate(30f, fontSize + 2f)
    }

    override fun onEndPage(writer: PdfWriter, document: Document) {
        val cb = writer.directContent
        val pageSize = document.pageSize
        val x = (pageSize.left + pageSize.right) / 2f
        val y = pageSize.bottom + 20f
        val text = "Страница " + writer.pageNumber + " из "
        val textWidth = font.getWidthPoint(text, fontSize)
        val phrase = Phrase(text, phraseFont.value)
        // Only the "Страница N из " text is centred on x, and the template holding the total is
        // appended at its right edge.
        ColumnText.showTextAligned(cb, 0, phrase, x - textWidth / 2f, y, 0f)
        cb.addTemplate(template!!, x + textWidth / 2f, y)
    }

    override fun onCloseDocument(writer: PdfWriter, document: Document) {
        template?.beginText()
        template?.setFontAndSize(font, fontSize)
        // When the document closes, the writer's page number has already moved past the last page,
        // so one is subtracted to give the total.
        template?.showText((writer.pageNumber - 1).toString())
        template?.endText()
    }
}
