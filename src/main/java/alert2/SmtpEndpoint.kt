/*
 * Host, port, STARTTLS flag and provider class for one SMTP connection.
 */
package alert2

data class SmtpEndpoint(
    val host: String,
    val port: Int,
    val startTls: Boolean,
    val providerClass: String,
)
