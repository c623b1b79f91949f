/*
 * A successful SendResult that carries only a file name.
 */
package alert2

data class Success(val fileName: String) : SendResult()
