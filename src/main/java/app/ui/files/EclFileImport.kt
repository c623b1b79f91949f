package app.ui.files

import app.chart2.ChartScreen

/** The connect prompt's "Open .ecl file": the document picker AppActivity registers (ChartScreen.openLauncher). */
object EclFileImport {
    fun isAvailable(): Boolean = ChartScreen.openLauncher != null

    fun requestOpen() {
        ChartScreen.openLauncher?.launch(arrayOf("*/*"))
    }
}
