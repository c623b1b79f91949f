/*
 * Pairs channel arrays with how many leading points in them are already loaded.
 */
package app.session

data class SessionIncrementalPrefix(
    val channels: List<DoubleArray>,
    val loadedPoints: Int,
)
