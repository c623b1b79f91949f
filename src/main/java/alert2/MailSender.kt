/*
 * Sends one SMTP message whose sender, password, recipients and server all come from
 * AlertSettings. send runs deliver and wraps any exception in an IllegalStateException that
 * carries the described error chain. It logs the failure with passwords masked. deliver checks the
 * settings first, then resolves the endpoint and sets up JavaMail. It then builds a multipart
 * message from the text body and any attachments that exist, sends it, and returns the endpoint it
 * used.
 */
package alert2

import javax.activation.DataHandler as FileDataHandler
import javax.activation.FileDataSource
import app.logging.Logger2
import java.util.Properties
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

class MailSender(
    private val subject: String,
    private val attachments: List<MailAttachment>,
    private val body: String
) {
    /**
     * recoverCatching rethrows, so the Result stays a failure, but its exception becomes an
     * IllegalStateException whose cause is the original throwable.
     */
    fun send(): Result<SmtpEndpoint> = runCatching { deliver() }.recoverCatching { throwable ->
        throw IllegalStateException(
            NotificationService.describeErrorChain(throwable),
            throwable
        )
    }.onFailure { throwable ->
        Logger2.warn("Mail", "send failed: ${with(NotificationService) { throwable.message.maskPasswords() }}", null)
    }

    private fun deliver(): SmtpEndpoint {
        // The order of these checks decides which error code is reported; for example, a missing
        // password is reported before a badly formatted sender.
        if (!AlertSettings.isFastMail()) throw IllegalStateException("fast_mail_disabled")
        val from = NotificationService.normalizeEmail(AlertSettings.getMailUser())
        val password = AlertSettings.getMailPassword()
        if (from.isEmpty() || password.isEmpty()) throw IllegalStateException("mail_credentials_missing")
        if (!NotificationService.isValidEmail(from)) throw IllegalStateException("bad_email_format")
        // Invalid recipient addresses are dropped without any error; the list is empty only when
        // no address is valid.
        val recipients = NotificationService.normalizeRecipients(AlertSettings.getMailRecipients())
            .filter { NotificationService.isValidEmail(it) }
        if (recipients.isEmpty()) throw IllegalStateException("mail_recipients_missing")
        if (recipients.any { !NotificationService.isValidEmail(it) }) throw IllegalStateException("bad_email_format")
        // STARTTLS is off when the setting is not cached. A HostRequired result becomes the
        // smtp_host_required error.
        val endpoint = when (val provider = NotificationService.createSmtpProvider(AlertSettings.getCachedBoolean("mobile.mail.smtpStartTls", false), from, AlertSettings.getSmtpHost(), AlertSettings.getSmtpPort())) {
            is EndpointFound -> provider.endpoint
            is HostRequired -> throw IllegalStateException("smtp_host_required")
        }
        val properties = Properties().apply {
            put("mail.transport.protocol", "smtp")
            put("mail.smtp.host", endpoint.host)
            put("mail.smtp.port", endpoint.port.toString())
            put("mail.smtp.auth", "true")
            // Timeouts are in milliseconds: 20 s to connect, and 25 s for each read or write.
            put("mail.smtp.connectiontimeout", "20000")
            put("mail.smtp.timeout", "25000")
            put("mail.smtp.writetimeout", "25000")
            put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.3")
            // With STARTTLS the connection starts in plain text and must upgrade; required=true
            // makes it fail when the server offers no STARTTLS. Otherwise TLS is used from the
            // moment of connecting.
            if (endpoint.startTls) {
                put("mail.smtp.starttls.enable", "true")
                put("mail.smtp.starttls.required", "true")
                put("mail.smtp.ssl.enable", "false")
                put("mail.smtp.ssl.checkserveridentity", "true")
            } else {
                put("mail.smtp.ssl.enable", "true")
                put("mail.smtp.ssl.checkserveridentity", "true")
            }
        }
        val session = Session.getInstance(properties)
        val message = MimeMessage(session).apply {
            setFrom(InternetAddress.parse(from, false).first())
            recipients.forEach {
                addRecipient(Message.RecipientType.TO, InternetAddress.parse(it, false).first())
            }
            setSubject(this@MailSender.subject)
        }
        MimeMultipart().apply {
            addBodyPart(MimeBodyPart().apply { setText(body, "utf-8") })
            attachments.forEach { attachment ->
                if (attachment.file.exists() && attachment.file.isFile) {
                    addBodyPart(MimeBodyPart().apply {
                        dataHandler = FileDataHandler(FileDataSource(attachment.file))
                        // encodeText lets non-ASCII display names survive in the MIME header.
                        fileName = MimeUtility.encodeText(attachment.displayName, "UTF-8", null)
                    })
                }
            }
            message.setContent(this)
        }
        // saveChanges updates the message headers before it is handed to the transport.
        message.saveChanges()
        // use closes the transport even when connect or sendMessage throws.
        session.getTransport("smtp").use { transport ->
            transport.connect(endpoint.host, endpoint.port, from, password)
            transport.sendMessage(message, message.allRecipients)
        }
        Logger2.info("Mail", "sent provider=${endpoint.providerClass} host=${endpoint.host}:${endpoint.port} attachments=${attachments.size}")
        return endpoint
    }
}
