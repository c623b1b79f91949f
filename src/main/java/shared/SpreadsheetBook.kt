package shared

import org.apache.poi.ss.util.WorkbookUtil
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import java.io.Closeable
import java.io.OutputStream

/**
 * The XLSX workbook the report exporter fills (Apache POI's XSSFWorkbook): sheets of text and number
 * cells and PNG pictures; [finish] writes it to [out].
 */
class SpreadsheetBook(private val out: OutputStream) : Closeable {
    private val book = XSSFWorkbook()
    private val styles = HashMap<String, org.apache.poi.xssf.usermodel.XSSFCellStyle>()

    fun newSheet(name: String): Sheet = Sheet(book.createSheet(WorkbookUtil.createSafeSheetName(name)))

    fun finish() = book.write(out)

    override fun close() = book.close()

    inner class Sheet(private val sheet: XSSFSheet) {
        fun cell(row: Int, col: Int): Cell = Cell(row, col)

        fun setText(row: Int, col: Int, text: String) { cell(row, col).value = text }

        /** A number shown with the Excel format [pattern] ("0.0"). */
        fun setNumber(row: Int, col: Int, value: Double, pattern: String) {
            val c = poiCell(row, col)
            c.setCellValue(value)
            c.cellStyle = styles.getOrPut(pattern) { book.createCellStyle().apply { dataFormat = book.createDataFormat().getFormat(pattern) } }
        }

        /** A PNG picture anchored at [row]/[col], [rows] rows high and [cols] columns wide. */
        fun addPicture(png: ByteArray, row: Int, col: Int, rows: Int, cols: Int) {
            val anchor = book.creationHelper.createClientAnchor().apply { setCol1(col); setRow1(row); setCol2(col + cols); setRow2(row + rows) }
            sheet.createDrawingPatriarch().createPicture(anchor, book.addPicture(png, XSSFWorkbook.PICTURE_TYPE_PNG))
        }

        private fun poiCell(row: Int, col: Int) = (sheet.getRow(row) ?: sheet.createRow(row)).let { it.getCell(col) ?: it.createCell(col) }

        inner class Cell(private val row: Int, private val col: Int) {
            var value: String?
                get() = sheet.getRow(row)?.getCell(col)?.stringCellValue
                set(v) { poiCell(row, col).setCellValue(v) }
        }
    }
}
