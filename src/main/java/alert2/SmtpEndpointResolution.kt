package alert2

/**
 * Result of choosing an SMTP server: EndpointFound or HostRequired.
 */
sealed class SmtpEndpointResolution
