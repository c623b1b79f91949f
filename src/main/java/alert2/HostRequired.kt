/*
 * A resolution case carrying only a reason, with a fixed default.
 */
package alert2

data class HostRequired(
    val reason: String = "custom_smtp_required",
) : SmtpEndpointResolution()
