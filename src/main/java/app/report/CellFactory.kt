/*
 * Builds PDF table cells that share one font, border color and padding and never wrap their text.
 * Background color comes from the row kind, and right alignment applies only to numeric cells when
 * the factory was built with rightAlignNumbers true.
 */
package app.report

import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Phrase
import com.lowagie.text.pdf.PdfPCell
import java.awt.Color

class CellFactory(
    private val font: Font,
    private val rightAlignNumbers: Boolean,
) {
    val borderColor = Color(229, 231, 235)
    private val errorRowColor = Color(255, 238, 238)
    val rowColor = Color(249, 250, 251)
    val headerColor = Color.WHITE

    val accentColor = Color(209, 213, 219)
    private val naPhrase = Phrase("n/a", font)
    val emptyPhrase = Phrase("", font)

    fun createCell(
        text: String,
        isHeader: Boolean,
        errorRow: Boolean = false,
        numeric: Boolean = false,
    ): PdfPCell {
        // The exact texts "n/a" and "" reuse the two phrases built once per factory; any other
        // text gets a new Phrase.
        val phrase = when (text) {
            "n/a" -> naPhrase
            "" -> emptyPhrase
            else -> Phrase(text, font)
        }
        val cell = PdfPCell(phrase)
        // errorRow is checked before isHeader, so a header cell flagged as an error row gets the
        // error color.
        cell.backgroundColor = when {
            errorRow -> errorRowColor
            isHeader -> headerColor
            else -> rowColor
        }
        cell.borderColor = borderColor
        cell.setPadding(1.2f)
        if (numeric && rightAlignNumbers) {
            cell.horizontalAlignment = Element.ALIGN_RIGHT
        }
        cell.isNoWrap = true
        return cell
    }
}
