/*
 * Wraps a resolved SMTP endpoint as one case of SmtpEndpointResolution.
 */
package alert2

data class EndpointFound(
    val endpoint: SmtpEndpoint,
) : SmtpEndpointResolution()
