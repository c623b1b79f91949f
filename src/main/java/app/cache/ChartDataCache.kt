package app.cache

import app.report.DataRow

/**
 * Chart rows per key, least recently used first; holds at most [capacity] keys and drops the
 * oldest when more are put.
 */
class ChartDataCache(val capacity: Int) {
    val target: LinkedHashMap<Any?, List<DataRow>> = object : LinkedHashMap<Any?, List<DataRow>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, List<DataRow>>?): Boolean = size > capacity
    }
}
