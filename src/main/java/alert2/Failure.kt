/*
 * A failed SendResult that carries a file name and an error message.
 */
package alert2

data class Failure(val fileName: String, val message: String) : SendResult()
