package app.datetime

import app.chart2.ChartSelectionModel
import java.lang.ref.WeakReference

/** The chart selection models registered by HolderEffect while their screen is shown (weakly held). */
val sharedModelRegistry: MutableList<WeakReference<ChartSelectionModel>> = mutableListOf()
