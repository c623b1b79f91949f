/*
 * Defines two no-op Map receiver lambdas, for values and Throwables.
 */
package app.util.callbacks

val CLEAR_MAP_ACTION: Map<*, *>.(Any?) -> Unit = {}
val ERROR_MAP_ACTION: Map<*, *>.(Throwable) -> Unit = {}
