/*
 * Starts a GreenMail SMTPS server on a free local port with the key from LocalTls, and points the
 * app's quick-mail settings at it. start must run before pointQuickMailAtIt, which reads the
 * server's port. stop undoes the process-wide SSL and provider changes and clears every
 * mobile.mail setting.
 */
package com.garvimex.androidApp

import alert2.AlertSettings
import app.navigation.SettingsNavigator
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import java.security.Security
import javax.net.ssl.SSLContext
import navigation.SettingsRoute

/** Test helper: the local SMTPS server (GreenMail) that the quick mail is pointed at, and the undoing of both. */
class QuickMailServer {
    private val defaultSsl = SSLContext.getDefault()
    /**
     * Null when no provider of that name is installed, and then stop has nothing to put back.
     */
    private val conscrypt = Security.getProvider("Conscrypt")
    lateinit var mail: GreenMail

    fun start() {
        // Taken out for the server's run; stop reinserts it at the first position.
        Security.removeProvider("Conscrypt")
        System.setProperty("greenmail.tls.keystore.file", LocalTls.keyStoreFile.path)
        // The default context now trusts the local key, so the app's mail client accepts the
        // server's certificate.
        SSLContext.setDefault(LocalTls.clientContext())
        mail = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)).apply { start() }
        mail.setUser("sender@example.org", "secret")
    }

    /** The quick-mail settings for this server (after the app has started). */
    fun pointQuickMailAtIt() {
        AlertSettings.setCachedBoolean("mobile.mail.fast", true)
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", true)
        // SMTPS is encrypted from the first byte, so STARTTLS is turned off.
        AlertSettings.setCachedBoolean("mobile.mail.smtpStartTls", false)
        AlertSettings.setMailUser("sender@example.org")
        AlertSettings.setMailPassword("secret")
        AlertSettings.settings.putString("mobile.mail.smtpHost", "localhost")
        AlertSettings.settings.putInt("mobile.mail.smtpPort", mail.smtps.port)
        AlertSettings.setMailRecipients(listOf("boss@example.org"))
    }

    fun stop() {
        mail.stop()
        SSLContext.setDefault(defaultSsl)
        conscrypt?.let { Security.insertProviderAt(it, 1) }
        System.clearProperty("greenmail.tls.keystore.file")
        AlertSettings.settings.keys.filter { it.startsWith("mobile.mail.") }.forEach { AlertSettings.settings.remove(it) }
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }
}
