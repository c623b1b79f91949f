package app.report

import com.lowagie.text.pdf.BaseFont

/** A PDF report font: its base font and size (in no file; TaskDispatcher's last branch makes the grey text font from it). */
class PdfFontSpec(val font: BaseFont, val fontSize: Float)
