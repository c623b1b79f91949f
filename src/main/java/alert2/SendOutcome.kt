/*
 * One send attempt's result, with an optional error code and provider class.
 */
package alert2

data class SendOutcome(
    val ok: Boolean,
    val errorCode: String? = null,
    val providerClass: String? = null,
)
