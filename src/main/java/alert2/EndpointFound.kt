package alert2

/**
 * ChannelMeta case that carries the resolved SMTP endpoint.
 */
data class Ok(
    val endpoint: SmtpEndpoint,
) : ChannelMeta()
