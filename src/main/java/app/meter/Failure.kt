/*
 * A failed request result carrying two message strings, messageRu and messageEn.
 */
package app.meter

data class Failure(val messageRu: String, val messageEn: String) : RequestResult()
